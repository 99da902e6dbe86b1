package com.drateno.advert.banner;

public interface BannerCallback2 {

    /**
     * An event of the channel's banner, with that channel's code.
     */
    public void onBannerEvent(int event, String advertCode);

    public void onBannerError(int errorCode, String errorMsg, String advertCode);
}
