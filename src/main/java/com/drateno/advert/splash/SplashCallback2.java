package com.drateno.advert.splash;

public interface SplashCallback2 {

    /**
     * @param status     0.关闭 / 无广告
     *                   2.点击
     *                   3.错误
     *                   4.展示
     */
    void onSplashResult(int status, String advertCode);


    /**
     * A failure of the channel's splash, with its message. The status codes are the same as in
     * onSplashResult.
     */
    void onSplashResultWithSource(int status, String errorMsg, String advertCode);
}
