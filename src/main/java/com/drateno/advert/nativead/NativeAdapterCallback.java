/*
 * Declares no methods, so it carries no events to whoever holds it.
 */
package com.drateno.advert.nativead;

public interface NativeAdapterCallback {
}
