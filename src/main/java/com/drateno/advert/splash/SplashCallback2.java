package com.drateno.advert.splash;

public interface SplashCallback2 {

    /**
     * @param status     0.关闭 / 无广告
     *                   2.点击
     *                   3.错误
     *                   4.展示
     */
    void onSplashResult(int status, String statusDesc);


    /**
     * This variant adds advertCode so the receiver can tell which channel produced the status. The
     * status codes are the same as in onSplashResult.
     */
    void onSplashResultWithSource(int status, String statusDesc, String advertCode);
}
