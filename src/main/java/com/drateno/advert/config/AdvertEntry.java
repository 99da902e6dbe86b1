package com.drateno.advert.config;

/**
 * One channel of an ad type's control list. ratio and maxShowTimes stay "-1" (unweighted, no
 * cap) when the online config leaves them out.
 */
public class AdvertEntry {

    private String advertCode = "";
    /**
     * Kept as text, so callers parse them; toString gives e.g. "abc{ratio=30, maxShowTimes=-1}".
     */
    private String ratio = "-1";
    private String maxShowTimes = "-1";

    public String getAdvertCode() {
        return advertCode;
    }

    public void setAdvertCode(String advertCode) {
        this.advertCode = advertCode;
    }

    public String getRatio() {
        return ratio;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public String getMaxShowTimes() {
        return maxShowTimes;
    }

    public void setMaxShowTimes(String maxShowTimes) {
        this.maxShowTimes = maxShowTimes;
    }

    @Override
    public String toString() {
        return advertCode + "{ratio=" + ratio + ", maxShowTimes=" + maxShowTimes + "}";
    }
}
