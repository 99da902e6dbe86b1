package com.drateno.advert.entity;

/**
 * Why a show did not happen, as reported to the game's callbacks.
 */
public enum AdErrorCode {
    /**
     * Passed to the game through each callback's ShowFailed method.
     */
    ADVERT_ERROR_NETWORK,
    ADVERT_ERROR_NO_SUPPORT,
    ADVERT_ERROR_SWITCHCLOSE,
    ADVERT_ERROR_MISS_INTERVAL,
    ADVERT_ERROR_NO_ADLIST,
    ADVERT_ERROR_LOADED_FAILED
}
