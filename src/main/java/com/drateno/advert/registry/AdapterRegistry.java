package com.drateno.advert.registry;

import android.app.Activity;
import android.content.Context;

import com.drateno.advert.AdvertAdapter;
import com.drateno.advert.config.AdvertEntry;
import com.drateno.advert.config.OnlineConfig;
import com.drateno.utils.log.Logger;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds one adapter per channel code and ad type. The channels come from the stored control
 * lists: code c of type T is the class com.drateno.advert.&lt;t&gt;.channel.AdvertAdapter&lt;c&gt;.
 */
public class AdapterRegistry {

    /**
     * Names must stay in step with OnlineConfig.AdType ("Platform_" + name + "Ad") and with the
     * lower-case package names.
     */
    public enum AdapterType {
        Interstitial,
        Video,
        Banner,
        Native,
        Splash
    }

    private static AdapterRegistry instance;

    /**
     * Filled for every type in the constructor, so getAdapters never returns null; LinkedHashMap
     * keeps control-list order.
     */
    private final Map<AdapterType, Map<String, AdvertAdapter>> adapters = new EnumMap<>(AdapterType.class);

    private AdapterRegistry() {
        for (AdapterType adapterType : AdapterType.values()) {
            adapters.put(adapterType, new LinkedHashMap<String, AdvertAdapter>());
        }
    }

    /**
     * Synchronized so two threads asking at once still share one instance.
     */
    public static synchronized AdapterRegistry getInstance() {
        if (instance == null) {
            instance = new AdapterRegistry();
        }
        return instance;
    }

    /**
     * Never null: a type with no channel gives an empty map, keyed by lower-case channel code.
     */
    public Map<String, AdvertAdapter> getAdapters(AdapterType adapterType) {
        return adapters.get(adapterType);
    }

    public void registerAdapters(Context context) {
        for (AdapterType adapterType : AdapterType.values()) {
            register(adapterType);
        }
    }

    public void initAdapters(Activity activity) {
        registerAdapters(activity);
    }

    /**
     * Only the splash type is registered here; initAdapters registers every type. Repeating either
     * call is harmless since known codes are skipped.
     */
    public void prepareAdapters(Activity activity) {
        register(AdapterType.Splash);
    }

    /**
     * Creates, once, the adapter of each channel in the type's control list. A channel without
     * an adapter class is logged and skipped.
     */
    private synchronized void register(AdapterType adapterType) {
        // "native" is a Java keyword and cannot be a package name, so native adapters live under
        // "nativead".
        String typePackage = adapterType == AdapterType.Native ? "nativead" : adapterType.name().toLowerCase();
        Map<String, AdvertAdapter> registered = adapters.get(adapterType);
        // For Banner this looks up Platform_BannerAd; a missing AdType constant makes valueOf
        // throw IllegalArgumentException, which is not caught here.
        for (AdvertEntry entry : OnlineConfig.getControlList(OnlineConfig.AdType.valueOf("Platform_" + adapterType.name() + "Ad"))) {
            String advertCode = entry.getAdvertCode();
            // A code already present keeps its adapter, so repeated calls never create a second
            // one.
            if (registered.containsKey(advertCode)) {
                continue;
            }
            // Native with code "Abc" gives com.drateno.advert.nativead.channel.AdvertAdapterAbc;
            // the code is used as given, so its case must match the class name.
            String className = "com.drateno.advert." + typePackage + ".channel.AdvertAdapter" + advertCode;
            try {
                // The class needs an accessible no-argument constructor; a missing class, a failed
                // constructor or a wrong type all land in the catch and are skipped.
                registered.put(advertCode, (AdvertAdapter) Class.forName(className).newInstance());
                Logger.debug("AdapterRegistry, " + adapterType + " adapter registered : " + advertCode);
            } catch (Exception e) {
                Logger.error("AdapterRegistry, no " + adapterType + " adapter for " + advertCode + " : " + e);
            }
        }
    }
}
