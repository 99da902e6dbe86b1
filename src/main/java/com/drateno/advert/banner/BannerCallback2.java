package com.drateno.advert.banner;

public interface BannerCallback2 {

    /**
     * The two-argument form carries no advertising channel code.
     */
    public void onBannerEvent(int code, String type);

    public void onBannerError(int code, String type, String advertCode);
}
