/*
 * Central singleton that drives interstitial, video, banner, splash and native ads by passing
 * lifecycle calls to the adapters held in AdapterRegistry and by choosing which adapter code to
 * show from per-type playlists. init stores the activity and app key. It then starts ad setup at
 * once when Config already has local data, or waits for the online-config broadcast. Setup runs
 * initAdverts on the UI thread, which builds the playlists from OnlineConfig control lists and
 * preloads interstitial and video adapters. Each show method tries the playlist head and, on
 * error, walks forward through the same list before reporting failure; after a display,
 * onAdShowEnd bumps play counters and sortAdvertPlaylist reorders that shared playlist. Results
 * reach the caller's callback, AnalyticsManager and a local broadcast.
 */
package com.drateno.advert.helper;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.TextUtils;

import com.drateno.base.network.monitor.NetworkManager;
import com.drateno.advert.AdvertAdapter;
import com.drateno.advert.AdvertLifecycle;
import com.drateno.advert.registry.AdapterRegistry;
import com.drateno.advert.registry.AdapterRegistry.AdapterType;
import com.drateno.advert.banner.BannerAdapter;
import com.drateno.advert.banner.BannerCallback2;
import com.drateno.advert.callback.BannerCallback;
import com.drateno.advert.callback.InterstitialCallback;
import com.drateno.advert.callback.NativeCallback;
import com.drateno.advert.callback.SplashCallback;
import com.drateno.advert.callback.VideoCallback;
import com.drateno.advert.config.AdvertEntry;
import com.drateno.advert.config.OnlineConfig;
import com.drateno.advert.config.OnlineConfig.AdType;
import com.drateno.advert.entity.AdErrorCode;
import com.drateno.advert.interstitial.InterstitialAdapter;
import com.drateno.advert.interstitial.InterstitialAdCallback;
import com.drateno.advert.interstitial.InterstitialLoadCallback;
import com.drateno.advert.nativead.NativeAdapter;
import com.drateno.advert.nativead.NativeAdapterCallback;
import com.drateno.advert.splash.SplashAdapter;
import com.drateno.advert.splash.SplashCallback2;
import com.drateno.advert.util.AppsflyerReporter;
import com.drateno.advert.util.OnlineConfigUtils;
import com.drateno.advert.util.PermissionHelper;
import com.drateno.advert.video.VideoAdvertAdapter;
import com.drateno.advert.video.VideoLoadCallback;
import com.drateno.advert.video.VideoShowCallback;
import com.drateno.advert.open.Yodo1Advert;
import com.drateno.analytics.core.event.report.AnalyticsManager;
import com.drateno.config.Config;
import com.drateno.common.util.ManifestReader;
import com.drateno.utils.log.Logger;
import com.drateno.common.util.PropertiesReader;
import com.drateno.common.util.FileUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements AdvertLifecycle so the host can route application and activity lifecycle calls
 * through one object; most of those methods loop over every AdapterType and call the same method
 * on each non-null adapter the registry returns for it.
 */
public class AdvertHelper implements AdvertLifecycle {

    /**
     * Created lazily by getInstance and kept for the whole process, so all playlist and counter
     * fields below are shared by every caller.
     */
    private static AdvertHelper instance;
    /**
     * Set by the first init call only; initAdverts logs an error and stops setup when it is still
     * empty.
     */
    private String appKey = "";

    /**
     * Ordered adapter codes for interstitial shows: index 0 is tried first and later entries are
     * fallbacks. initAdvertList fills it and sortAdvertPlaylist clears and refills the same list
     * object, so callbacks that hold an index read whatever order is current.
     */
    private ArrayList<String> interstitialPlaylist = new ArrayList<>();
    /**
     * Per-code counters and weights for interstitials in config order; unlike the playlist it is
     * never cleared, so a code dropped from the playlist for reaching its cap still keeps its
     * counts here.
     */
    private ArrayList<AdvertItem> interstitialAds = new ArrayList<>();
    /**
     * Total interstitial displays since the last initAdverts; sortAdvertPlaylist divides each
     * code's playedCount by this to get its played share.
     */
    private int interstitialPlayCount = 0;
    /**
     * Time of the last interstitial display event; 0 means none yet, so the first request always
     * passes the interval check in showInterstitialAd.
     */
    private long lastInterstitialShowTime = 0;

    /**
     * The video and banner playlist/item pairs follow the same rules as the interstitial pair
     * above.
     */
    private ArrayList<String> videoPlaylist = new ArrayList<>();
    private ArrayList<AdvertItem> videoAds = new ArrayList<>();
    private ArrayList<String> bannerPlaylist = new ArrayList<>();
    private ArrayList<AdvertItem> bannerAds = new ArrayList<>();
    /**
     * Splash has no item list or in-memory counters; buildSplashPlaylist rebuilds this from
     * persisted counts on every showSplashAd call.
     */
    private ArrayList<String> splashPlaylist = new ArrayList<>();
    /**
     * Reset to zero together with interstitialPlayCount in initAdverts; each is the denominator
     * for its own type's share calculation.
     */
    private int videoPlayCount = 0;
    private int bannerPlayCount = 0;
    /**
     * Latest activity passed to init; the config receiver and startInitAdverts read it, and init
     * overwrites it on every call, including repeated ones that return early.
     */
    private Activity activity;

    /**
     * Guards loadAdvertPlayList; initAdvertList appends to the lists, so a second fill would
     * duplicate every code and break the index pairing between items and playlists.
     */
    private boolean advertListLoaded = false;
    /**
     * True only while onlineConfigReceiver is registered, so onDestroy unregisters it at most once
     * and never when init took the local-data path.
     */
    private boolean receiverRegistered = false;
    /**
     * Persisted total of splash displays, read in buildSplashPlaylist and written back plus one
     * when a splash displays; 0 makes every code keep config order.
     */
    private int splashAllShowTimes = 0;
    /**
     * Runs deferred setup when online config arrives for an app that had no local config at init
     * time, repeating the local-data branch of init and then resuming adapters, which onResume
     * skipped while no local data existed.
     */
    private BroadcastReceiver onlineConfigReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.debug("Yodo1OnlineConfig  接收到广播，初始化广告");
            Logger.verbose("Yodo1AdvertHelper  在线参数已经获取，初始化广告");
            /*检测中文开关，如果为true 只有中文环境下才打开*/
            if (OnlineConfigUtils.isChineseLocaleSwitchOn(activity)) {
                Logger.verbose("Yodo1Advert   中文环境下广告打开 非中文不初始化");
                return;
            }
            /*如果权限开关打开，则请求权限*/
            if (OnlineConfigUtils.isPermissionRequestEnabled()) {
                Logger.verbose("Yodo1Advert   权限开关已经打开  即将请求权限");
                PermissionHelper.requestRequiredPermissions(activity);
            }
            // Setup is posted to the UI thread, so it runs after this receiver returns.
            startInitAdverts();

            // Handler() binds to the looper of the thread running onReceive; 500 ms later every
            // adapter gets onResume and analytics resumes, which lets the setup posted just above
            // run first.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AdvertHelper.this.resumeAdverts(activity);
                    AnalyticsManager.onResume(activity);
                }
            }, 500);
        }
    };

    /**
     * Private so instances come only from getInstance.
     */
    private AdvertHelper() {
    }

    /**
     * Synchronized so two threads calling at once cannot create two helpers with separate
     * playlists.
     */
    public static synchronized AdvertHelper getInstance() {
        if (instance == null) {
            instance = new AdvertHelper();
        }
        return instance;
    }

    @Override
    public void onCreateApplication(Application application) {
        AnalyticsManager.onCreateApplication(application);
        Config.getInstance().init(application, "");
        if (Config.getInstance().hasLocalData()) {
            AdapterRegistry.getInstance().registerAdapters(application);
        }
        for (AdapterType adapterType : AdapterType.values()) {
            for (Map.Entry<String, AdvertAdapter> entry : AdapterRegistry.getInstance().getAdapters(adapterType).entrySet()) {
                if (entry.getValue() != null) {
                    entry.getValue().onCreateApplication(application);
                }
            }
        }
    }

    /**
     * Makes init run its setup once per process; later calls only refresh the stored activity.
     */
    private boolean initialized = false;
    public void init(Activity activity, String appKey) {

        // Assigned before the guard so the receiver and posted setup always use the most recent
        // activity, even after a repeated init.
        this.activity = activity;
        if (initialized) {
            Logger.verbose("Yodo1Advert 已初始化完成 ");
            return;
        }
        initialized = true;

        this.activity = activity;
        this.appKey = appKey;

        // The SDK version is only logged; an empty property falls back to "1.0.0".
        String sdkVersion = PropertiesReader.getInstance().getProperty(activity, "version.properties", "versionname");
        if (TextUtils.isEmpty(sdkVersion)) {
            sdkVersion = "1.0.0";
        }
        Logger.info("Yodo1Advert 当前SDK版本号为 ： " + sdkVersion);

        /* 网络状态回调和初始化 */
        NetworkManager.getInstance().init(activity);

        /* 判断以下.yodo1文件中是否打开Yodo1Log, 打开本地测试模式 */
        String yodo1Config = FileUtils.readFile(".drateno");
        // When the local file's text contains "openYodo1Log", debug and general logging are turned
        // on and Yodo1Advert.openLog is set, which later makes initAdverts validate every adapter
        // on a worker thread.
        if (!TextUtils.isEmpty(yodo1Config) && yodo1Config.contains("openYodo1Log")) {
            Logger.setDebugEnabled(true);
            Logger.setLogEnabled(true);
            Yodo1Advert.openLog = true;
            Logger.debug("开启Yodo1Log，打开测试模式");
        }


        /*在获取在线参数之前，优先注册广播 如果本地有数据 则注册无效*/
        Config.getInstance().init(activity, appKey);
        // Without local config data the helper cannot build playlists yet, so it registers
        // onlineConfigReceiver and lets the broadcast trigger setup; the receiver must be
        // registered before config fetching can send that broadcast.
        if (!Config.getInstance().hasLocalData()) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("cn.drateno.broadcastreceiverregister.OnlineConfig");
            // Highest priority so this receiver is ordered first when the broadcast is sent as an
            // ordered one.
            filter.setPriority(Integer.MAX_VALUE);
            activity.registerReceiver(onlineConfigReceiver, filter);
            receiverRegistered = true;
        } else {
            // Local config exists, so the same checks as onlineConfigReceiver run immediately
            // instead of waiting for a broadcast.
            Logger.debug("Yodo1OnlineConfig 本地有相关数据，初始化广告");

            /*检测中文开关，如果为true 只有中文环境下才打开*/
            if (OnlineConfigUtils.isChineseLocaleSwitchOn(activity)) {
                // Returning here skips setup entirely while initialized stays true, so a later
                // init call will not retry it.
                Logger.verbose("Yodo1Advert   中文环境下广告打开 非中文不初始化");
                return;
            }

            /*如果权限开关打开，则请求权限*/
            if (OnlineConfigUtils.isPermissionRequestEnabled()) {
                Logger.verbose("Yodo1Advert   权限开关已经打开  即将请求权限");
                PermissionHelper.requestRequiredPermissions(activity);
            }

            startInitAdverts();
        }
    }

    /**
     * The worker thread only posts initAdverts back to the UI thread, so setup always runs later
     * on the UI thread and never inside the caller's stack.
     */
    private void startInitAdverts() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initAdverts();
                    }
                });
            }
        }).start();
    }

    /**
     * Builds playlists and creates adapters; it needs activity and appKey already set by init, and
     * every adapter call it makes happens on the UI thread because startInitAdverts posts it
     * there.
     */
    private void initAdverts() {
        // An empty key stops setup before analytics or adapters are touched.
        if (TextUtils.isEmpty(appKey)) {
            Logger.error("gameAppkey is null...");
            return;
        }
        AnalyticsManager.init(activity, appKey);
        /*init Ad plugins*/
        AdapterRegistry.getInstance().initAdapters(activity);
        // One init event per ad type is logged regardless of which adapters exist.
        AnalyticsManager.onEvent("InterstitialAdInit", "", "");
        AnalyticsManager.onEvent("VideoAdInit", "", "");
        AnalyticsManager.onEvent("BannerAdInit", "", "");
        // Counters restart at zero on every setup while item playedCount values do not, so played
        // shares computed later can exceed 1 after a repeated setup.
        interstitialPlayCount = 0;
        videoPlayCount = 0;
        bannerPlayCount = 0;
        // Playlists are filled before adapters preload; because of the advertListLoaded guard a
        // repeated setup keeps the existing lists.
        loadAdvertPlayList(activity);
        // Every registered adapter gets onCreate; interstitial and video adapters then start a
        // preload, while banners are only logged because showBannerAdByChannel checks
        // hasLoadBanner at show time.
        for (AdapterType adapterType : AdapterType.values()) {
            for (Map.Entry<String, AdvertAdapter> entry : AdapterRegistry.getInstance().getAdapters(adapterType).entrySet()) {
                if (entry.getValue() != null) {
                    entry.getValue().onCreate(activity);
                    Logger.debug("Yodo1AdvertHelper  初始化广告  : " + adapterType.name() + "  " + entry.getValue().getAdvertCode());
                    if (entry.getValue() instanceof InterstitialAdapter) {
                        AnalyticsManager.onEvent("InterstitialAdInitChannel", entry.getKey(), "");
                        reloadInterstitialAd((InterstitialAdapter) entry.getValue(), activity, entry.getKey());
                    } else if (entry.getValue() instanceof VideoAdvertAdapter) {
                        AnalyticsManager.onEvent("VideoAdInitChannel", entry.getKey(), "");
                        reloadVideoAd((VideoAdvertAdapter) entry.getValue(), activity, entry.getKey());
                    } else if (entry.getValue() instanceof BannerAdapter) {
                        AnalyticsManager.onEvent("BannerAdInitChannel", entry.getKey(), "");
                    }
                }
            }
        }
        // Validation runs on a separate thread only when logging was enabled from the local file
        // in init.
        if (Yodo1Advert.openLog) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    validateAdapters(activity);
                }
            }).start();
        }
    }

    /**
     * Asks each non-null registered adapter to validate itself; a null activity skips every
     * adapter rather than failing.
     */
    public void validateAdapters(Activity activity) {
        for (AdapterType adapterType : AdapterType.values()) {
            for (Map.Entry<String, AdvertAdapter> entry : AdapterRegistry.getInstance().getAdapters(adapterType).entrySet()) {
                if (entry.getValue() != null) {
                    if (activity != null) {
                        entry.getValue().validateAdsAdapter(activity);
                    }
                }
            }
        }
    }

    /**
     * Adapters receive onCreate from initAdverts once setup runs, not from the activity's own
     * onCreate.
     */
    @Override
    public void onCreate(Activity activity) {

    }

    /**
     * Passed to each non-null adapter of every type.
     */
    @Override
    public void onStart(Activity activity) {
        for (AdapterType adapterType : AdapterType.values()) {
            for (Map.Entry<String, AdvertAdapter> entry : AdapterRegistry.getInstance().getAdapters(adapterType).entrySet()) {
                if (entry.getValue() != null) {
                    entry.getValue().onStart(activity);
                }
            }
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (Config.getInstance().hasLocalData()) {
            resumeAdverts(activity);
            AnalyticsManager.onResume(activity);
        }
        Config.getInstance().onResume(activity);
    }

    /**
     * Posted to the UI thread so it can be called from the receiver's delayed runnable or any
     * other thread.
     */
    public void resumeAdverts(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (AdapterType adapterType : AdapterType.values()) {
                    for (Map.Entry<String, AdvertAdapter> entry : AdapterRegistry.getInstance().getAdapters(adapterType).entrySet()) {
                        if (entry.getValue() != null) {
                            entry.getValue().onResume(activity);
                        }
                    }
                }
            }
        });
    }

    /**
     * Adapters pause before analytics does.
     */
    @Override
    public void onPause(Activity activity) {
        for (AdapterType adapterType : AdapterType.values()) {
            for (Map.Entry<String, AdvertAdapter> entry : AdapterRegistry.getInstance().getAdapters(adapterType).entrySet()) {
                if (entry.getValue() != null) {
                    entry.getValue().onPause(activity);
                }
            }
        }
        AnalyticsManager.onPause(activity);
    }

    /**
     * Passed to each non-null adapter of every type.
     */
    @Override
    public void onStop(Activity activity) {
        for (AdapterType adapterType : AdapterType.values()) {
            for (Map.Entry<String, AdvertAdapter> entry : AdapterRegistry.getInstance().getAdapters(adapterType).entrySet()) {
                if (entry.getValue() != null) {
                    entry.getValue().onStop(activity);
                }
            }
        }
    }

    /**
     * Destroys adapters, unregisters the config receiver if init registered it, then shuts down
     * analytics and network monitoring.
     */
    @Override
    public void onDestroy(Activity activity) {
        for (AdapterType adapterType : AdapterType.values()) {
            for (Map.Entry<String, AdvertAdapter> entry : AdapterRegistry.getInstance().getAdapters(adapterType).entrySet()) {
                if (entry.getValue() != null) {
                    entry.getValue().onDestroy(activity);
                }
            }
        }
        /*取消注册广播*/
        if (receiverRegistered) {
            // The flag is cleared first so a second onDestroy does not unregister again.
            receiverRegistered = false;
            activity.unregisterReceiver(onlineConfigReceiver);
        }

        AnalyticsManager.onDestroy();
        NetworkManager.getInstance().release();
    }

    /**
     * Fills the interstitial, video and banner lists once per process.
     */
    public void loadAdvertPlayList(Context context) {
        Logger.debug("Yodo1AdvertHelper, loadAdvertPlayList call ...");
        if (advertListLoaded) {
            Logger.debug("Yodo1AdvertHelper, loadAdvertPlayList 确保广告列表只初始化一次");
            return;
        } else {
            advertListLoaded = true;
        }
        // A type whose online switch is off at this point keeps an empty playlist for the rest of
        // the process, since this method runs its body only once.
        initAdvertList(AdType.Platform_InterstitialAd);
        initAdvertList(AdType.Platform_VideoAd);
        initAdvertList(AdType.Platform_BannerAd);
    }

    /**
     * Runs checks in order (network, registered adapters, online switch, minimum interval,
     * non-empty playlist) and reports the first failing one through the callback; otherwise starts
     * a show and returns true, with the result arriving later through the callback.
     */
    public boolean showInterstitialAd(final Activity activity, final InterstitialCallback callback) {
        Logger.debug("Yodo1AdvertHelper, showInterstitialAd call ...");
        AnalyticsManager.onEvent("InterstitialAdShow", "", "");
        /*检查网络状态*/
        if (!isNetworkAvailable(activity)) {
            Logger.info("Yodo1AdvertHelper, 当前网络不可用");
            AnalyticsManager.onEvent("InterstitialAdShow", "", "fail");
            callback.onInterstitialShowFailed(AdErrorCode.ADVERT_ERROR_NETWORK);
            return false;
        }
        // Registry check: no interstitial adapters means ADVERT_ERROR_NO_SUPPORT.
        if (AdapterRegistry.getInstance().getAdapters(AdapterType.Interstitial) == null || AdapterRegistry.getInstance().getAdapters(AdapterType.Interstitial).size() == 0) {
            Logger.info("Yodo1AdvertHelper, 播放中断， 请检查本地引用");
            AnalyticsManager.onEvent("InterstitialAdShow", "", "fail");
            callback.onInterstitialShowFailed(AdErrorCode.ADVERT_ERROR_NO_SUPPORT);
            return false;
        }
        if (!OnlineConfigUtils.isInterstitialEnabled()) {
            Logger.info("Yodo1AdvertHelper, 播放中断， 在线参数开关关闭");
            AnalyticsManager.onEvent("InterstitialAdShow", "", "fail");
            callback.onInterstitialShowFailed(AdErrorCode.ADVERT_ERROR_SWITCHCLOSE);
            return false;
        }
        final long intervalMs = OnlineConfigUtils.getInterstitialIntervalMs();
        // Example: with an interval of 30000 ms and a display recorded 10000 ms ago, 10000 < 30000
        // so the request fails with ADVERT_ERROR_MISS_INTERVAL; at 30000 ms or more it proceeds.
        if (System.currentTimeMillis() - lastInterstitialShowTime < intervalMs) {
            Logger.info("Yodo1AdvertHelper, 播放中断, 未达到指定的时间间隔");
            AnalyticsManager.onEvent("InterstitialAdShow", "", "fail");
            callback.onInterstitialShowFailed(AdErrorCode.ADVERT_ERROR_MISS_INTERVAL);
            return false;
        }
        if (interstitialPlaylist == null || interstitialPlaylist.size() <= 0) {
            Logger.debug("Yodo1AdvertHelper, 播放失败, 播放列表为空");
            callback.onInterstitialShowFailed(AdErrorCode.ADVERT_ERROR_NO_ADLIST);
            return false;
        }
        // The head of the sorted playlist is tried first.
        final String advertCode = interstitialPlaylist.get(0);
        AnalyticsManager.onEvent("InterstitialAdShowChannel", advertCode, "");
        Logger.verbose("Yodo1AdvertHelper, playlist_intersital  " + interstitialPlaylist.toString() + "   " + advertCode);
        showInterstitialAdByChannel(activity, advertCode, new InterstitialAdCallback() {
            // Position in interstitialPlaylist of the code being tried; it only grows, so each
            // code is tried at most once per request.
            private int index = 0;
            private boolean completed = false;

            @Override
            public void onInterstitialEvent(int event, String advertCode) {
                Logger.debug("Yodo1AdvertHelper, showInterstitialAd callback, event = " + event + ", advertCode = "
                        + advertCode);
                // Event 0 is close, 2 is click and 4 is display; other values are ignored.
                switch (event) {
                    case 0:
                        AdvertHelper.this.sendAdvertBroadcast(activity, "Close", advertCode);
                        callback.onInterstitialClosed();
                        AnalyticsManager.onEvent("InterstitialAdShowResultChannel", advertCode, "close");
                        AnalyticsManager.onEvent("InterstitialAdShow", advertCode, "close");
                        AppsflyerReporter.reportEvent(activity, "APPSFLYER_INTERSTITIAL", advertCode, "close");
                        break;
                    case 2:
                        AdvertHelper.this.sendAdvertBroadcast(activity, "Click", advertCode);
                        callback.onInterstitialClicked();
                        AnalyticsManager.onEvent("InterstitialAdShowResultChannel", advertCode, "click");
                        break;
                    case 4:
                        // The interval clock starts at the display event, not at the request, so a
                        // request whose every code fails does not block the next one.
                        lastInterstitialShowTime = System.currentTimeMillis();
                        callback.onInterstitialShowSucceeded();
                        Logger.info("Yodo1AdvertHelper, showInterstitialAd " + advertCode + "   插屏广告展示成功");
                        AdvertHelper.this.sendAdvertBroadcast(activity, "DisPlay", advertCode);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onInterstitialError(int errorCode, String errorMsg, String advertCode) {
                AdvertHelper.this.sendAdvertBroadcast(activity, "ShowFailed", advertCode);
                AnalyticsManager.onEvent("InterstitialAdShowResultChannel", advertCode, "fail");
                /* 当前播放失败 判断列表中是否还有其他的广告，有的话继续播放 */
                if (index < interstitialPlaylist.size() - 1) {
                    index++;
                    String nextCode = interstitialPlaylist.get(index);
                    Logger.debug("Yodo1AdvertHelper, nextCode == " + nextCode);
                    AnalyticsManager.onEvent("InterstitialAdShowChannel", nextCode, "");
                    showInterstitialAdByChannel(activity, nextCode, this);
                } else {
                    Logger.debug("Yodo1AdvertHelper, 插屏广告展示失败 ...");
                    if (callback != null) {
                        callback.onInterstitialShowFailed(AdErrorCode.ADVERT_ERROR_LOADED_FAILED);
                    }
                }
            }
        });
        // True means a show attempt started, not that an ad was displayed.
        return true;
    }

    /**
     * Looks up the adapter by code and shows it on the UI thread; its wrapper callback forwards
     * every event and error to the caller's callback and adds counting and preloading.
     */
    private void showInterstitialAdByChannel(final Activity activity, final String advertCode, final InterstitialAdCallback callback) {
        Logger.debug("Yodo1AdvertHelper, showInterstitialAdByChannel call ...");
        final InterstitialAdapter adapter = (InterstitialAdapter) AdapterRegistry.getInstance().getAdapters(AdapterType
                .Interstitial).get(advertCode);
        if (adapter != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.showIntersititalAdvert(activity, new InterstitialAdCallback() {

                        @Override
                        public void onInterstitialEvent(int event, final String advertCode) {
                            Logger.debug("Yodo1AdvertHelper, showInterstitialAdByChannel callback, event = " + event + ", advertCode = " + advertCode);
                            // The event is forwarded before onAdShowEnd re-sorts the playlist, so
                            // the outer callback handles close with the old order.
                            callback.onInterstitialEvent(event, advertCode);
                            if (event == 0) {
                                Logger.debug("Yodo1AdvertHelper,   播放完成，预加载下一次  当前展示广告为： " + advertCode);
                                // A close counts as one finished show and triggers a preload of
                                // the same code for the next request.
                                AdvertHelper.this.onAdShowEnd(AdapterType.Interstitial, advertCode);
                                // 播放完毕预加载
                                reloadInterstitialAd(adapter, activity, advertCode);
                            }
                        }

                        @Override
                        public void onInterstitialError(int errorCode, String errorMsg, String advertCode) {
                            Logger.info("Yodo1AdvertHelper, " + advertCode + "的插屏广告展示失败, 错误原因可能为: " + errorMsg + ", errorCode = " + errorCode);
                            callback.onInterstitialError(errorCode, errorMsg, advertCode);
                            // A failed show also preloads the same code again, after the outer
                            // callback has already moved on to the next code.
                            reloadInterstitialAd(adapter, activity, advertCode);
                        }
                    });
                }
            });
        } else {
            Logger.info("Yodo1AdvertHelper, error, advertCode为" + advertCode + "的广告没有引入");
            // Error 11 from a missing adapter goes through the same error path, so the outer
            // callback falls back to the next code.
            callback.onInterstitialError(11, "advertPlugin is null", advertCode);
        }
    }

    /**
     * Starts a background load for one adapter when the network is available; results 0 (fail) and
     * 1 (success) are only logged and counted in analytics, and nothing is returned to the caller.
     */
    public void reloadInterstitialAd(final InterstitialAdapter adapter, final Activity activity, final String
            advertCode) {
        AnalyticsManager.onEvent("InterstitialAdReloadChannel", advertCode, "");
        Logger.debug("Yodo1AdvertHelper, reloadInterstitialAdvert ： " + advertCode);
        // Offline, no load is attempted and no result event is logged.
        if (!isNetworkAvailable(activity)) {
            Logger.info("Yodo1AdvertHelper, " + "当前网络不可用");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.reloadInterstitialAdvert(activity, new InterstitialLoadCallback() {
                    @Override
                    public void onLoadResult(int resultCode, String advertCode) {
                        switch (resultCode) {
                            case 0:
                                AnalyticsManager.onEvent("InterstitialAdReloadResultChannel", advertCode, "fail");
                                Logger.verbose("Yodo1AdvertHelper, reloadInterstitialAdvert 预加载失败, callback, resultCo " + resultCode + ", advertCode = " + advertCode);
                                break;
                            case 1:
                                AnalyticsManager.onEvent("InterstitialAdReloadResultChannel", advertCode, "success");
                                Logger.debug("Yodo1AdvertHelper, reloadInterstitialAdvert 预加载完毕, callback, resultCode = " + resultCode + ", advertCode = " + advertCode);
                                break;
                            default:
                                break;
                        }

                    }
                });
            }
        });
    }

    /**
     * Returns true when at least one code in the playlist reports a loaded ad; every code that is
     * not loaded gets a reload as a side effect, even after one loaded code was found.
     */
    public boolean isInterstitialAdLoaded(Activity activity) {
        if (!OnlineConfigUtils.isInterstitialEnabled()) {
            return false;
        }
        // Empty playlist, for example because the switch was off when lists were built, reports
        // false.
        if (interstitialPlaylist == null || interstitialPlaylist.size() <= 0) {
            Logger.info("Yodo1AdvertHelper,插屏广告列表为空");
            return false;
        }
        boolean ret = false;
        for (int j = 0; j < interstitialPlaylist.size(); j++) {
            String advertCode = interstitialPlaylist.get(j);
            Logger.debug("Yodo1AdvertHelper, adverts_interstitial advertCode  ： " + advertCode);
            InterstitialAdapter adapter = (InterstitialAdapter) AdapterRegistry.getInstance().getAdapters
                    (AdapterType.Interstitial).get(advertCode);
            if (adapter != null) {
                if (adapter.interstitialAdvertIsLoaded(activity)) {
                    Logger.debug("Yodo1AdvertHelper,interstitial 预加载完成 " + advertCode);
                    ret = true;
                } else {
                    Logger.debug("Yodo1AdvertHelper,interstitial 预加载失败 " + advertCode);
                    // reloadInterstitialAd itself skips the load when offline.
                    reloadInterstitialAd(adapter, activity, advertCode);
                }
            }
        }
        return ret;
    }


    /**
     * Same flow as showInterstitialAd but without the network and interval checks; returns true
     * once a show attempt started.
     */
    public boolean showVideoAd(final Activity activity, final VideoCallback callback) {
        AnalyticsManager.onEvent("VideoAdShow", "", "");
        Logger.debug("Yodo1AdvertHelper, showVideoAd call ...");
        if (AdapterRegistry.getInstance().getAdapters(AdapterType.Video) == null || AdapterRegistry.getInstance().getAdapters(AdapterType.Video).size() == 0) {
            Logger.info("Yodo1AdvertHelper, 播放中断， 请检查本地引用");
            AnalyticsManager.onEvent("VideoAdShow", "", "fail");
            callback.onVideoShowFailed(AdErrorCode.ADVERT_ERROR_NO_SUPPORT);
            return false;
        }
        if (!OnlineConfigUtils.isVideoEnabled()) {
            Logger.info("Yodo1AdvertHelper, 播放中断， 在线参数开关关闭");
            AnalyticsManager.onEvent("VideoAdShow", "", "fail");
            callback.onVideoShowFailed(AdErrorCode.ADVERT_ERROR_SWITCHCLOSE);
            return false;
        }
        // The head of the sorted video playlist is tried first.
        if (videoPlaylist != null && videoPlaylist.size() > 0) {
            /*List 第一个为当前应显示的广告*/
            final String advertCode = videoPlaylist.get(0);
            AnalyticsManager.onEvent("VideoAdShowChannel", advertCode, "");
            Logger.debug("Yodo1AdvertHelper, playlist_video  " + videoPlaylist.toString() + "   " + advertCode);
            showVideoAdByChannel(activity, advertCode, new VideoShowCallback() {
                // Set by event 5 and read later by the delayed close handler to decide between a
                // finished and a closed view.
                private boolean finished = false;
                private int index = 0;

                @Override
                public void onVideoStatus(int event, final String advertCode) {
                    Logger.debug("Yodo1AdvertHelper, showVideoAd callback, event = " + event + ", advertCode = " + advertCode);
                    switch (event) {
                        case 4:
                            AdvertHelper.this.sendAdvertBroadcast(activity, "DisPlay", advertCode);
                            callback.onVideoShow();
                            Logger.info("Yodo1AdvertHelper, showVideoAd " + advertCode + "   视频广告展示成功");
                            break;
                        // Event 5 marks the video as watched to the end; the outcome is reported
                        // when the close event arrives.
                        case 5:
                            finished = true;
                            Logger.debug("Video  ad  finish ");
                            break;
                        case 0:
                            Logger.debug("Video  ad  close ");
                            // Close is reported 500 ms later, so a finish event that arrives
                            // within that time after close still makes the result "finished".
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (finished) {
                                        callback.onVideoClosed(true);
                                        AdvertHelper.this.sendAdvertBroadcast(activity, "Finish", advertCode);
                                        Logger.debug("Yodo1AdvertHelper video  统计  finish ");
                                        Logger.info("Yodo1AdvertHelper, " + advertCode + "   广告播放完成");
                                        AnalyticsManager.onEvent("VideoAdShowResultChannel", advertCode, "finish");
                                        AnalyticsManager.onEvent("VideoAdShow", advertCode, "finish");
                                        AppsflyerReporter.reportEvent(activity, "APPSFLYER_VIDEO", advertCode, "finish");
                                    } else {
                                        callback.onVideoClosed(false);
                                        AdvertHelper.this.sendAdvertBroadcast(activity, "Close", advertCode);
                                        Logger.debug("Yodo1AdvertHelper video  统计  close ");
                                        Logger.info("Yodo1AdvertHelper, " + advertCode + "   广告关闭  播放未完成");
                                        AnalyticsManager.onEvent("VideoAdShowResultChannel", advertCode, "close");
                                        AnalyticsManager.onEvent("VideoAdShow", advertCode, "close");
                                        AppsflyerReporter.reportEvent(activity, "APPSFLYER_VIDEO", advertCode, "close");
                                    }
                                }
                            }, 500);
                            break;
                        case 2:
                            AdvertHelper.this.sendAdvertBroadcast(activity, "Click", advertCode);
                            AnalyticsManager.onEvent("VideoAdShowResultChannel", advertCode, "click");
                            callback.onVideoClicked();
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onVideoStatusDetail(int errorCode, String errorMsg, String advertCode) {
                    AdvertHelper.this.sendAdvertBroadcast(activity, "ShowFailed", advertCode);
                    AnalyticsManager.onEvent("VideoAdShowResultChannel", advertCode, "fail");
                    // Same fallback walk as interstitials: the next code in videoPlaylist is tried
                    // until the last one fails, then ADVERT_ERROR_LOADED_FAILED is reported.
                    if (index < videoPlaylist.size() - 1) {
                        index++;
                        String nextCode = videoPlaylist.get(index);
                        Logger.debug("Yodo1AdvertHelper, nextCode : " + nextCode);
                        showVideoAdByChannel(activity, nextCode, this);
                    } else {
                        Logger.info("Yodo1AdvertHelper, 视频广告展示失败 ...");
                        if (callback != null) {
                            callback.onVideoShowFailed(AdErrorCode.ADVERT_ERROR_LOADED_FAILED);
                        }
                    }
                }
            });
            // True means a show attempt started; the outcome comes through the callback.
            return true;
        } else {
            Logger.info("Yodo1AdvertHelper, 播放失败, 播放列表为空");
            callback.onVideoShowFailed(AdErrorCode.ADVERT_ERROR_NO_ADLIST);
            return false;
        }
    }

    /**
     * Looks up the video adapter by code and shows it on the UI thread, forwarding all events and
     * errors to the caller's callback.
     */
    private void showVideoAdByChannel(final Activity activity, final String advertCode, final VideoShowCallback
            callback) {
        Logger.debug("Yodo1AdvertHelper, showVideoAdByChannel call ...");
        final VideoAdvertAdapter adapter = (VideoAdvertAdapter) AdapterRegistry.getInstance().getAdapters(AdapterType
                .Video).get(advertCode);
        if (adapter != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.debug("Yodo1AdvertHelper, showVideoAdByChannel showVideoAdvert ： " + advertCode);
                    adapter.showVideoAdvert(activity, new VideoShowCallback() {
                        @Override
                        public void onVideoStatus(int event, String advertCode) {
                            Logger.debug("Yodo1AdvertHelper, showVideoAdByChannel callback, event = " + event + ", advertCode = " + advertCode);
                            callback.onVideoStatus(event, advertCode);
                            // Event 5 counts the show and re-sorts videoPlaylist; event 0 preloads
                            // the same code for next time. A video closed before finishing is not
                            // counted.
                            if (event == 5) {
                                AdvertHelper.this.onAdShowEnd(AdapterType.Video, advertCode);
                            } else if (event == 0) {
                                reloadVideoAd(adapter, activity, advertCode);
                            }
                        }

                        @Override
                        public void onVideoStatusDetail(int errorCode, String errorMsg, String advertCode) {
                            Logger.info("Yodo1AdvertHelper, " + advertCode + "的视频广告展示失败, 错误原因可能为: " + errorMsg + ", errorCode = " + errorCode);
                            callback.onVideoStatusDetail(errorCode, errorMsg, advertCode);
                            // After a failed show the same code is reloaded while the outer
                            // callback moves on.
                            reloadVideoAd(adapter, activity, advertCode);
                        }
                    });
                }
            });
        } else {
            Logger.info("Yodo1AdvertHelper, error, advertCode为" + advertCode + "的广告没有引入");
            // Error 11 from a missing adapter takes the outer fallback path.
            callback.onVideoStatusDetail(11, "advertPlugin is null", advertCode);
        }
    }

    /**
     * Starts a background load on the UI thread without a network check; result 1 counts as
     * success and 2 as failure, and onLoadFailed is only logged.
     */
    public void reloadVideoAd(final VideoAdvertAdapter adapter, final Activity activity, final String advertCode) {
        AnalyticsManager.onEvent("VideoAdReloadChannel", advertCode, "");
        Logger.debug("Yodo1AdvertHelper, reloadVideoAdvert ： " + advertCode);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.reloadVideoAdvert(activity, new VideoLoadCallback() {
                    @Override
                    public void onLoadFailed(int eventCode, String advertCode) {
                        Logger.debug("Yodo1AdvertHelper, reloadVideoAdvert 开始预加载, callback, eventCode = " + eventCode + ", advertCode = " + advertCode);
                    }
                    @Override
                    public void onLoadSucceeded(int resultCode, String advertCode) {
                        switch (resultCode) {
                            case 1:
                                AnalyticsManager.onEvent("VideoAdReloadResultChannel", advertCode, "success");
                                Logger.debug("Yodo1AdvertHelper, reloadVideoAdvert 预加载完毕, callback, resultCode = " + resultCode + ", advertCode = " + advertCode);
                                break;
                            case 2:
                                AnalyticsManager.onEvent("VideoAdReloadResultChannel", advertCode, "fail");
                                Logger.debug("Yodo1AdvertHelper, reloadVideoAdvert 预加载失败, callback, resultCode = " + resultCode + ", advertCode = " + advertCode);
                                break;
                            default:
                                break;
                        }

                    }
                });
            }
        });
    }

    /**
     * Checks network and switch first, then returns true when any playlist code has a loaded
     * video; each code not loaded gets a reload as a side effect.
     */
    public boolean isVideoAdLoaded(Activity activity) {
        Logger.debug("Yodo1AdvertHelper, videoAdIsLoaded call ...");
        if (!isNetworkAvailable(activity)) {
            Logger.info("Yodo1AdvertHelper, " + "当前网络不可用");
            return false;
        }
        if (!OnlineConfigUtils.isVideoEnabled()) {
            return false;
        }
        if (videoPlaylist == null || videoPlaylist.size() <= 0) {
            Logger.info("Yodo1AdvertHelper,广告列表为空");
            return false;
        }
        boolean ret = false;
        for (int j = 0; j < videoPlaylist.size(); j++) {
            String advertCode = videoPlaylist.get(j);
            Logger.debug("Yodo1AdvertHelper, adverts_video advertCode :  " + advertCode);
            VideoAdvertAdapter adapter = (VideoAdvertAdapter) AdapterRegistry.getInstance().getAdapters
                    (AdapterType.Video).get(advertCode);
            if (adapter != null) {
                if (adapter.videoAdvertIsLoaded(activity)) {
                    Logger.debug("Yodo1AdvertHelper, Video 预加载完成 " + advertCode);
                    ret = true;
                    Logger.info("Yodo1AdvertHelper, " + advertCode + "   广告已缓存");
                } else {
                    Logger.info("Yodo1AdvertHelper, " + advertCode + "   尚未缓存完成");
                    Logger.debug("Yodo1AdvertHelper, Video 预加载失败 " + advertCode);
                    reloadVideoAd(adapter, activity, advertCode);
                }
            }
        }
        return ret;
    }


    /**
     * Passes the alignment to every banner adapter whose code is currently in bannerPlaylist, each
     * call posted to the UI thread.
     */
    public void setBannerAlign(final Activity activity, final int align) {
        if (AdapterRegistry.getInstance().getAdapters(AdapterType.Banner) == null || AdapterRegistry
                .getInstance().getAdapters(AdapterType.Banner).size() == 0) {
            Logger.info("Yodo1AdvertHelper, 播放中断， 请检查本地引用");
            return;
        }
        Logger.debug("Yodo1AdvertHelper, SetBannerAlign call ...");
        for (int j = 0; j < bannerPlaylist.size(); j++) {
            String advertCode = bannerPlaylist.get(j);
            final BannerAdapter adapter = (BannerAdapter) AdapterRegistry.getInstance().getAdapters(AdapterType.Banner).get(advertCode);
            if (adapter != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setBannerAlign(activity, align);
                    }
                });
            } else {
                Logger.debug("Yodo1AdvertHelper, error, advertCode为" + advertCode + "的广告没有引入");
            }
        }
    }

    /*  展示Banner*/
    public void showBannerAd(final Activity activity, final BannerCallback callback) {
        Logger.debug("Yodo1AdvertHelper, showBannerAd call ...");
        // Hides any banner from an earlier call before a new rotation starts. The new rotation
        // number makes an earlier rotation's timer events ignored.
        hideBannerAd(activity);
        AnalyticsManager.onEvent("BannerAdShow", "", "");
        // The captured number identifies this rotation; disposeBannerAd, suspendBannerAd and a
        // later showBannerAd all increase bannerRotation, which makes this rotation's pending
        // timer event stop.
        final int rotation = ++bannerRotation;
        if (AdapterRegistry.getInstance().getAdapters(AdapterType.Banner) == null || AdapterRegistry
                .getInstance().getAdapters(AdapterType.Banner).size() == 0) {
            Logger.info("Yodo1AdvertHelper, 播放中断， 请检查本地引用");
            callback.onBannerShowFailed(AdErrorCode.ADVERT_ERROR_NO_SUPPORT);
            return;
        }
        if (!OnlineConfigUtils.isBannerEnabled()) {
            Logger.debug("Yodo1AdvertHelper, 播放中断， 在线参数开关关闭");
            callback.onBannerShowFailed(AdErrorCode.ADVERT_ERROR_SWITCHCLOSE);
            return;
        }
        // 获取到播放列表后，取得一次轮播时间。
        final long intervalMs = OnlineConfigUtils.getBannerIntervalMs();
        if (bannerPlaylist == null || bannerPlaylist.size() <= 0) {
            callback.onBannerShowFailed(AdErrorCode.ADVERT_ERROR_NO_ADLIST);
            return;
        }
        Logger.debug("Yodo1AdvertHelper, playlist_banner = " + bannerPlaylist.toString());
        // Rotation starts at the playlist head; the callback below keeps its own position and
        // display state for the life of this rotation.
        showBannerAdByChannel(activity, bannerPlaylist.get(0), intervalMs, new BannerCallback2() {
            // Index into the live bannerPlaylist, which onAdShowEnd re-sorts after each display,
            // so the next code is taken from the current order rather than the order at start.
            private int bannerIndex = 0;
            // True after at least one timer-driven switch; lets an all-codes-failed pass restart
            // from the head instead of reporting failure.
            private boolean displayed = false;
            // Only used in log output.
            private long lastDisplayTime = 0;

            @Override
            public void onBannerEvent(int event, String advertCode) {
                Logger.debug("Yodo1AdvertHelper, ShowBanner , eventCode = " + event + ", advertCode = " + advertCode);
                switch (event) {
                    // Event 5 is produced by showBannerAdByChannel when an adapter displays; the
                    // caller sees onBannerShow for each code shown during the rotation.
                    case 5:
                        AnalyticsManager.onEvent("BannerAdShowChannel", advertCode, "success");
                        AnalyticsManager.onEvent("BannerAdShow", advertCode, "success");
                        lastDisplayTime = System.currentTimeMillis();
                        Logger.debug("Yodo1AdvertHelper，Time1 == " + lastDisplayTime + "   " + advertCode);
                        callback.onBannerShow();
                        Logger.info("Yodo1AdvertHelper, showBannerAd " + advertCode + "   Banner广告展示成功");
                        AdvertHelper.this.sendAdvertBroadcast(activity, "DisPlay", advertCode);
                        break;

                    case 2:
                        AnalyticsManager.onEvent("BannerAdClickChannel", advertCode, "");
                        callback.onBannerClicked();
                        AdvertHelper.this.sendAdvertBroadcast(activity, "Click", advertCode);
                        break;

                    // Closing hides banners but leaves bannerRotation unchanged, so a timer
                    // already posted for this rotation still switches to the next code.
                    case 0:
                        callback.onBannerClosed();
                        AdvertHelper.this.hideBannerAd(activity);
                        AdvertHelper.this.sendAdvertBroadcast(activity, "Close", advertCode);
                        break;

                    case 4:
                        // Timer events posted before suspendBannerAd, disposeBannerAd or a newer
                        // showBannerAd arrive here and end the rotation.
                        if (rotation != bannerRotation) {
                            Logger.debug("Yodo1AdvertHelper,Banner 广告隐藏或者关闭  中止循环");
                            return;
                        }
                        displayed = true;
                        Logger.debug("Yodo1AdvertHelper，Time2 == " + System.currentTimeMillis() + "   " + advertCode);
                        Logger.debug("Yodo1AdvertHelper，Time3 == " + (System.currentTimeMillis() - lastDisplayTime) + "   " + advertCode);
                        Logger.debug("Yodo1AdvertHelper，正常播放  advertCode == " + advertCode);
                        String nextCode = "";
                        // Advance with wrap-around: with codes [a, b, c] and bannerIndex 2, the
                        // index resets to 0 and a is shown next.
                        if (bannerIndex < bannerPlaylist.size() - 1) {
                            bannerIndex++;
                            nextCode = bannerPlaylist.get(bannerIndex);
                            Logger.debug("Yodo1AdvertHelper,正常播放,播放下一顺位的广告  nextCode == " + nextCode);
                        } else {
                            bannerIndex = 0;
                            nextCode = bannerPlaylist.get(bannerIndex);
                            Logger.debug("Yodo1AdvertHelper,正常播放, 全部播放完毕, 重新开始播 nextCode == " + nextCode);
                        }
                        // Every banner is hidden before the next one is shown, so only one stays
                        // visible.
                        AdvertHelper.this.hideBannerAd(activity);
                        showBannerAdByChannel(activity, nextCode, intervalMs, this);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onBannerError(int errorCode, String errorMsg, String advertCode) {
                AdvertHelper.this.sendAdvertBroadcast(activity, "ShowFailed", advertCode);
                AnalyticsManager.onEvent("BannerAdShowChannel", advertCode, "fail");
                // A failed code moves the rotation to the next index without waiting for the
                // interval.
                if (bannerIndex < bannerPlaylist.size() - 1) {
                    bannerIndex++;
                    String nextCode = bannerPlaylist.get(bannerIndex);
                    Logger.debug("Yodo1AdvertHelper, 播放异常  nextCode == " + nextCode);
                    showBannerAdByChannel(activity, nextCode, intervalMs, this);
                } else {
                    Logger.info("Yodo1AdvertHelper, 播放异常  banner展示失败 ...");
                    // Example: with codes [a, b] where b fails after the rotation has switched at
                    // least once, the index resets to 0 and a is shown again; before any switch,
                    // failure of the last code ends the rotation with ADVERT_ERROR_LOADED_FAILED.
                    if (displayed) {
                        displayed = false;
                        bannerIndex = 0;
                        String nextCode = bannerPlaylist.get(bannerIndex);
                        hideBannerAd(activity);
                        Logger.debug("Yodo1AdvertHelper, 播放异常  重头开始播 ");
                        showBannerAdByChannel(activity, nextCode, intervalMs, this);
                    } else {
                        callback.onBannerShowFailed(AdErrorCode.ADVERT_ERROR_LOADED_FAILED);
                    }
                }
            }
        });
    }

    /**
     * Shows one banner code through its adapter and turns the adapter's display event into two
     * outer events: 5 right away for the display and 4 after intervalMs to switch. Every failure
     * path reports through onBannerError so the rotation can move on.
     */
    private void showBannerAdByChannel(final Activity activity, final String advertCode, final long intervalMs,
                                       final BannerCallback2 callback) {
        Logger.debug("Yodo1AdvertHelper, showBannerAdByChannel call ..." + advertCode);
        // An empty code fails immediately with an empty code in the error.
        if (TextUtils.isEmpty(advertCode)) {
            Logger.info("Yodo1AdvertHelper, show error, 传入的advertCode为空");
            callback.onBannerError(0, "advertCode为空", "");
            return;
        }
        AnalyticsManager.onEvent("BannerAdShowChannel", advertCode, "");
        // A code whose adapter has not loaded a banner fails before the adapter is asked to show,
        // so the rotation skips unloaded codes.
        if (!isBannerLoaded(advertCode)) {
            Logger.info("Yodo1AdvertHelper, " + advertCode + "的Banner广告展示失败, 错误原因为预加载失败 ");
            callback.onBannerError(0, "预加载失败", advertCode);
            return;
        }
        final BannerAdapter adapter = (BannerAdapter) AdapterRegistry.getInstance().getAdapters(AdapterType
                .Banner).get(advertCode);
        if (adapter != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.showBanner(activity, new BannerCallback2() {
                        @Override
                        public void onBannerEvent(int event, final String advertCode) {
                            Logger.debug("Yodo1AdvertHelper, showBannerAdByChannel callback, eventCode = " + event + ", advertCode = " + advertCode);
                            switch (event) {
                                case 0:
                                    callback.onBannerEvent(0, advertCode);
                                    break;

                                case 2:
                                    callback.onBannerEvent(2, advertCode);
                                    break;

                                // The adapter's display event 4 is counted, passed on as 5, and a
                                // timer then sends 4 to drive the switch; the timer is not
                                // cancelled here, which is why the rotation number check in
                                // showBannerAd exists.
                                case 4:
                                    AdvertHelper.this.onAdShowEnd(AdapterType.Banner, advertCode);
                                    callback.onBannerEvent(5, advertCode);
                                    Logger.debug("Yodo1AdvertHelper, showBannerAdByChannel 切换时间 = " + intervalMs);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // 执行迭代的操作
                                            callback.onBannerEvent(4, advertCode);
                                        }
                                    }, intervalMs);
                                    break;

                                default:
                                    break;
                            }
                        }

                        @Override
                        public void onBannerError(int errorCode, String errorMsg, String advertCode) {
                            Logger.info("Yodo1AdvertHelper, " + advertCode + "的Banner广告展示失败, 错误原因可能为: " + errorMsg + ", errorCode = " + errorCode);
                            // The adapter's error code is replaced by 0; only the message and code
                            // reach the rotation.
                            callback.onBannerError(0, errorMsg, advertCode);
                        }
                    });
                }
            });
        } else {
            Logger.info("Yodo1AdvertHelper, error, advertCode为" + advertCode + "的广告没有引入");
            callback.onBannerError(0, "广告没有引入", advertCode);
        }
    }

    /**
     * True only when an adapter exists for the code and reports a loaded banner; an unknown code
     * gives false.
     */
    public boolean isBannerLoaded(String advertCode) {
        BannerAdapter adapter = (BannerAdapter) AdapterRegistry.getInstance().getAdapters(AdapterType.Banner).get(advertCode);
        if (adapter != null && adapter.hasLoadBanner()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The number of the current banner rotation; a timer event of another rotation ends its own.
     */
    private int bannerRotation = 0;

    /**
     * Ends the rotation before removing, so a pending rotation timer stops instead of showing the
     * next banner.
     */
    public void disposeBannerAd(Activity activity) {
        bannerRotation++;
        removeBannerAd(activity);
    }

    /**
     * Same as disposeBannerAd but only hides the banners, so a later showBannerAd starts a fresh
     * rotation with a new number.
     */
    public void suspendBannerAd(Activity activity) {
        bannerRotation++;
        hideBannerAd(activity);
    }

    /**
     * Removes banners of every code currently in bannerPlaylist; it does not change
     * bannerRotation, so disposeBannerAd wraps it when the pending timer must also stop.
     */
    public void removeBannerAd(Activity activity) {
        Logger.debug("Yodo1AdvertHelper, removeBannerAd call ...");
        if (AdapterRegistry.getInstance().getAdapters(AdapterType.Banner) == null || AdapterRegistry
                .getInstance().getAdapters(AdapterType.Banner).size() == 0) {
            Logger.info("Yodo1AdvertHelper, 播放异常, banner广告插件引入列表为空, 请检查项目引用");
            return;
        }
        for (int j = 0; j < bannerPlaylist.size(); j++) {
            String advertCode = bannerPlaylist.get(j);
            BannerAdapter adapter = (BannerAdapter) AdapterRegistry.getInstance().getAdapters(AdapterType.Banner).get(advertCode);
            if (adapter != null) {
                adapter.removeBanner(activity);
            }
        }
    }

    /**
     * Hides banners of every code currently in bannerPlaylist; showBannerAd and the rotation call
     * it before each new banner so only one is visible.
     */
    public void hideBannerAd(Activity activity) {
        Logger.debug("Yodo1AdvertHelper, HideBanner call ...");
        if (AdapterRegistry.getInstance().getAdapters(AdapterType.Banner) == null || AdapterRegistry
                .getInstance().getAdapters(AdapterType.Banner).size() == 0) {
            Logger.info("Yodo1AdvertHelper, 播放异常, banner广告插件引入列表为空, 请检查项目引用");
            return;
        }
        for (int j = 0; j < bannerPlaylist.size(); j++) {
            String advertCode = bannerPlaylist.get(j);
            BannerAdapter adapter = (BannerAdapter) AdapterRegistry.getInstance().getAdapters(AdapterType.Banner).get(advertCode);
            if (adapter != null) {
                adapter.hideBanner(activity);
            }
        }
    }

    /*native*/
    public boolean showNativeAd(final Activity activity, final float x, final float y, final float width, final float
            height, final NativeCallback callback) {
        // Native ads always use the single registry key held in advertCode; there is no playlist
        // or fallback.
        final String advertCode = "ny";
        // A closed switch returns false without calling the callback.
        if (!OnlineConfigUtils.isNativeEnabled()) {
            Logger.warn("Yodo1AdvertHelper, 播放中断， 检查到在线参数开关关闭或者没有获取到在线参数");
            return false;
        }
        final NativeAdapter adapter = (NativeAdapter) AdapterRegistry.getInstance().getAdapters(AdapterType.Native).get(advertCode);
        if (adapter != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The adapter gets an empty callback, so the caller's callback is only called
                    // when no adapter is registered under the key.
                    adapter.showNativeAd(activity, x, y, width, height, new NativeAdapterCallback() {

                    });
                }
            });
        } else {
            Logger.error("Yodo1AdvertHelper, error, advertCode为" + advertCode + "的广告没有引入");
            callback.onNativeShowFailed(AdErrorCode.ADVERT_ERROR_NO_ADLIST);
            return false;
        }
        return true;
    }

    /**
     * Removes the native ad when its adapter exists; the return value is false on both paths.
     */
    public boolean removeNativeAd(final Activity activity) {
        final String advertCode = "ny";
        Logger.verbose("Yodo1AdvertHelper, removeNativeAd call ...");
        final NativeAdapter adapter = (NativeAdapter) AdapterRegistry.getInstance().getAdapters(AdapterType.Native).get(advertCode);
        if (adapter != null) {
            adapter.removeNativeAd(activity);
        } else {
            Logger.error("Yodo1AdvertHelper, " + "播放异常,Ny  native广告未引入");
        }
        return false;
    }

    /**
     * Counts this launch in persisted storage, returns with an empty playlist until the launch
     * count reaches the configured start launch, then orders splash codes so those shown less than
     * their configured share come first.
     */
    private void buildSplashPlaylist(Activity activity) {
        // Cleared first so every early return leaves an empty playlist, which showSplashAd reports
        // as ADVERT_ERROR_NO_SUPPORT.
        splashPlaylist.clear();
        /*初始化在线参数*/
        Config.getInstance().init(activity, "");
        if (Config.getInstance().hasLocalData()) {
            AdapterRegistry.getInstance().prepareAdapters(activity);
        }
        // Persisted launch count; the first launch reads 0, assuming ManifestReader.getInt gives 0
        // for a missing key, and becomes 1 after the increment.
        int currentPlayTimes = ManifestReader.getInt(activity, "Platform_SplashAdShowFirstTimes");
        /* 统计启动次数 */
        currentPlayTimes += 1;
        /* 获取在线参数， 广告第 N 次展示开屏。 如果 N 是 4 次， 则前三次平台不展示开屏， 从第四次启动时开始展示开屏广告。 */
        String startShowTime = Config.getInstance().getValue("Platform_SplashAdShowFirstTimes", "1");
        // Integer.valueOf throws NumberFormatException for a non-numeric config value. Example: a
        // start value of 4 with 2 stored launches gives currentPlayTimes 3, and 4 > 3 returns
        // without a playlist; on the next call 4 > 4 is false and the playlist is built.
        int startNum = Integer.valueOf(startShowTime);
        // The new launch count is stored before the start check, so launches before the start
        // value still count.
        ManifestReader.putInt(activity, "Platform_SplashAdShowFirstTimes", currentPlayTimes);
        if (startNum > currentPlayTimes) {
            Logger.info("Yodo1AdvertHelper, 第" + startNum + "次启动开始展示开屏广告");
            return;
        }
        List<AdvertEntry> controlList = OnlineConfig.getControlList(AdType.Platform_SplashAd);
        // No control list for splash leaves the playlist empty.
        if (controlList == null || controlList.size() == 0) {
            Logger.warn("Yodo1AdvertHelper, 播放中断， 检查到Splash广告播放列表为空");
            return;
        }

        List<String> trailingCodes = new ArrayList<>();
        List<String> underShareCodes = new ArrayList<>();

        /*cache播放次数*/
        splashAllShowTimes = ManifestReader.getInt(activity, "Platform_SplashAdShowAllTimes");

        /*获取在线参数 Splash 比率总值*/
        int ratioTotal = 0;
        // Integer.valueOf throws here for an empty or non-numeric ratio, unlike initAdvertList
        // which skips empty ones.
        for (int i = 0; i < controlList.size(); i++) {
            int adRatio = Integer.valueOf(controlList.get(i).getRatio());
            ratioTotal += adRatio;
        }
        for (int i = 0; i < controlList.size(); i++) {
            // With no splash shown yet there is no share to compare, so every code keeps config
            // order in the trailing group.
            if (splashAllShowTimes == 0) {
                trailingCodes.add(controlList.get(i).getAdvertCode());
            } else {
                String advertCode = controlList.get(i).getAdvertCode();
                int splashAdShowTimes = ManifestReader.getInt(activity, controlList.get(i).getAdvertCode().toLowerCase());
                // Example: ratios A=1 and B=3 give shares 0.25 and 0.75; with 8 total shows, A
                // shown 1 time (0.125 < 0.25) goes to the front group and B shown 7 times (0.875
                // >= 0.75) goes to the trailing group, so the list is [A, B].
                float playedShare = ((float) splashAdShowTimes) / splashAllShowTimes;
                int ratio = Integer.valueOf(controlList.get(i).getRatio());
                float ratioShare = ((float) ratio) / ratioTotal;
                if (playedShare < ratioShare) {
                    underShareCodes.add(advertCode);
                } else {
                    trailingCodes.add(advertCode);
                }
            }
        }
        // Codes under their share come first, each group in config order.
        splashPlaylist.addAll(underShareCodes);
        splashPlaylist.addAll(trailingCodes);
        Logger.info("Yodo1AdvertHelper,Splash广告播放列表为: " + splashPlaylist.toString());
    }

    /**
     * Rebuilds the splash playlist first, so every call also counts as a launch in
     * buildSplashPlaylist, even when the switch check right after fails.
     */
    public boolean showSplashAd(final Activity activity, final SplashCallback callback) {
        buildSplashPlaylist(activity);
        Logger.debug("Yodo1AdvertHelper, showSplashAd call ...");
        if (!OnlineConfigUtils.isSplashEnabled()) {
            Logger.warn("Yodo1AdvertHelper, 播放中断， 检查到在线参数开关关闭或者没有获取到在线参数");
            callback.onSplashShowFailed(AdErrorCode.ADVERT_ERROR_NO_SUPPORT);
            return false;
        }
        // Splash shows start at the playlist head and fall back along the list like the other
        // types.
        if (splashPlaylist != null && splashPlaylist.size() > 0) {
            final String advertCode = splashPlaylist.get(0);
            Logger.debug("Yodo1AdvertHelper, showSplashAdByChannel : " + advertCode);
            showSplashAdByChannel(activity, advertCode, new SplashCallback2() {

                private int index = 0;

                @Override
                public void onSplashResult(int event, String advertCode) {
                    switch (event) {
                        // On display the per-code count, stored under the lower-cased code, is
                        // increased and the total becomes splashAllShowTimes + 1; both are read
                        // back by the next buildSplashPlaylist call.
                        case 4:
                            callback.onSplashShow();
                            Logger.debug("Yodo1AdvertHelper, showSplashAd " + advertCode + "   插屏广告展示成功");
                            /*统计一次播放*/
                            int count = ManifestReader.getInt(activity, advertCode.toLowerCase());
                            ManifestReader.putInt(activity, advertCode.toLowerCase(), count + 1);
                            /*统计splash 总播放次数*/
                            ManifestReader.putInt(activity, "Platform_SplashAdShowAllTimes", splashAllShowTimes + 1);
                            break;
                        case 2:
                            callback.onSplashClicked();
                            break;
                        case 0:
                            callback.onSplashClosed();
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onSplashResultWithSource(int errorCode, String errorMsg, String advertCode) {
                    // Each error moves to the next splash code; after the last code fails the
                    // caller gets ADVERT_ERROR_LOADED_FAILED.
                    if (index < splashPlaylist.size() - 1) {
                        index++;
                        String nextCode = splashPlaylist.get(index);
                        Logger.debug("Yodo1AdvertHelper, 播放异常  nextCode == " + nextCode);
                        showSplashAdByChannel(activity, nextCode, this);
                    } else {
                        Logger.info("Yodo1AdvertHelper, 播放异常  Splash展示失败 ...");
                        callback.onSplashShowFailed(AdErrorCode.ADVERT_ERROR_LOADED_FAILED);
                    }
                }
            });
        } else {
            callback.onSplashShowFailed(AdErrorCode.ADVERT_ERROR_NO_SUPPORT);
        }
        // Returns false on every path; the show result is reported only through the callback.
        return false;
    }

    /**
     * Looks up the splash adapter by code and shows it on the UI thread, forwarding results and
     * errors unchanged to the caller's callback.
     */
    private void showSplashAdByChannel(final Activity activity, final String advertCode, final SplashCallback2 callback) {
        Logger.debug("Yodo1AdvertHelper, showInterstitialAdByChannel call ...");
        final SplashAdapter adapter = (SplashAdapter) AdapterRegistry.getInstance().getAdapters(AdapterType
                .Splash).get(advertCode);
        if (adapter != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.showSplashAdvert(activity, new SplashCallback2() {
                        @Override
                        public void onSplashResult(int event, String advertCode) {
                            Logger.debug("Yodo1AdvertHelper, showSplashAd callback, event = " + event + ", advertCode = " + advertCode);
                            callback.onSplashResult(event, advertCode);
                        }

                        @Override
                        public void onSplashResultWithSource(int errorCode, String errorMsg, String advertCode) {
                            Logger.info("Yodo1AdvertHelper, " + advertCode + "的闪屏广告展示失败, 错误原因可能为: " + errorMsg + ", errorCode = " + errorCode);
                            callback.onSplashResultWithSource(errorCode, errorMsg, advertCode);
                        }
                    });
                }
            });
        } else {
            Logger.error("Yodo1AdvertHelper, error, advertCode为" + advertCode + "的广告没有引入");
            // Error 11 from a missing adapter makes the outer callback try the next code.
            callback.onSplashResultWithSource(11, "advertPlugin is null", advertCode);
        }
    }

    /**
     * Records one completed show for a type: increases the type's total, increases playedCount of
     * the matching item and re-sorts that type's playlist in place.
     */
    private void onAdShowEnd(AdapterType adapterType, String advertCode) {
        Logger.debug("Yodo1AdvertHelper, showEnd call ...");
        // Only the incoming code is lower-cased, so matching relies on item codes from the control
        // list being lower-case already.
        advertCode = advertCode.toLowerCase();
        if (adapterType == AdapterType.Interstitial) {
            interstitialPlayCount++;
            Logger.debug("Yodo1AdvertHelper, Interstitial总共播放了" + interstitialPlayCount + "次");
            for (int i = 0; i < interstitialAds.size(); i++) {
                if (!TextUtils.isEmpty(interstitialAds.get(i).advertCode)) {
                    if (interstitialAds.get(i).advertCode.equals(advertCode)) {
                        interstitialAds.get(i).playedCount++;
                        Logger.debug("Yodo1AdvertHelper, 当前" + advertCode + "播放了" + interstitialAds.get(i).playedCount + "次");
                    }
                }
            }
            // The total is at least 1 when sorting, so the share division in sortAdvertPlaylist
            // never divides by zero.
            sortAdvertPlaylist(interstitialAds, interstitialPlaylist, interstitialPlayCount);
        } else if (adapterType == AdapterType.Video) {
            videoPlayCount++;
            Logger.debug("Yodo1AdvertHelper, Video总共播放了" + videoPlayCount + "次");
            for (int i = 0; i < videoAds.size(); i++) {
                if (!TextUtils.isEmpty(videoAds.get(i).advertCode)) {
                    if (videoAds.get(i).advertCode.equals(advertCode)) {
                        videoAds.get(i).playedCount++;
                        Logger.debug("Yodo1AdvertHelper, 当前" + advertCode + "播放了" + videoAds.get(i).playedCount + "次");
                    }
                }
            }
            sortAdvertPlaylist(videoAds, videoPlaylist, videoPlayCount);
        } else if (adapterType == AdapterType.Banner) {
            bannerPlayCount++;
            Logger.debug("Yodo1AdvertHelper, Banner总共播放了" + bannerPlayCount + "次");
            for (int i = 0; i < bannerAds.size(); i++) {
                if (bannerAds.get(i).advertCode.equals(advertCode)) {
                    bannerAds.get(i).playedCount++;
                    Logger.debug("Yodo1AdvertHelper, 当前" + advertCode + "播放了" + bannerAds.get(i).playedCount + "次");
                }
            }
            sortAdvertPlaylist(bannerAds, bannerPlaylist, bannerPlayCount);
        }
    }

    /**
     * @param items        源列表，保存有在线参数的key 值
     * @param playList     广告播放用序列
     * @param totalPlay    总播放次数
     */
    private void sortAdvertPlaylist(ArrayList<AdvertItem> items, ArrayList<String> playList, int totalPlay) {
        Logger.debug("Yodo1AdvertHelper, sortAdvert call ...");
        // Callers pass the field lists, so clearing keeps the same list object that callbacks and
        // other methods hold.
        if (playList != null) {
            playList.clear();
        } else {
            playList = new ArrayList<>();
        }
        List<String> trailingCodes = new ArrayList<>();
        List<String> cappedCodes = new ArrayList<>();
        List<AdvertItem> weightedItems = new ArrayList<>();
        for (int j = 0; j < items.size(); j++) {
            AdvertItem item = items.get(j);
            Logger.debug("Yodo1AdvertHelper, " + item.advertCode + "   播放次数为 : " + item.playedCount);
            Logger.debug("Yodo1AdvertHelper, " + item.advertCode + "   最大播放次数为 : " + item.maxPlayCount);
            // 已播放次数达到最大播放次数的广告不再放入播放列表，最大播放次数为 -1 时不限制
            if (item.maxPlayCount != -1 && item.playedCount >= item.maxPlayCount) {
                // A capped code leaves the playlist but stays in items, so its counts survive
                // later sorts.
                cappedCodes.add(item.advertCode);
                Logger.debug("Yodo1AdvertHelper, " + item.advertCode + " 已播放至最大播放次数  播放次数为 : " + item.maxPlayCount);
            } else if (item.percentage == 0) {
                //统计无优先级的广告
                playList.add(item.advertCode);
                Logger.debug("Yodo1AdvertHelper, " + item.advertCode + " 放入对首 ");
            } else {
                //剩下的广告进入排序队列
                Logger.debug("Yodo1AdvertHelper, " + item.advertCode + " 需进入排序队列 ");
                // Every other item, including those with percentage -1, goes to the weighted pass.
                weightedItems.add(item);
            }
        }
        for (int i = 0; i < weightedItems.size(); i++) {
            AdvertItem item = weightedItems.get(i);
            // Share is this code's displays divided by the total for the type, a value from 0
            // upward.
            float playedShare = ((float) item.playedCount) / totalPlay;
            Logger.debug("Yodo1AdvertHelper, " + item.advertCode + " percentage_played : " + playedShare);
            Logger.debug("Yodo1AdvertHelper, " + item.advertCode + " bean.percentage : " + item.percentage);
            // An item with percentage -1 always lands in the trailing group, since no share is
            // below -1.
            if (playedShare < item.percentage) {
                playList.add(item.advertCode);
            } else {
                trailingCodes.add(item.advertCode);
            }
        }
        if (trailingCodes.size() > 0) {
            // Trailing codes follow the under-share codes, each group keeping items order.
            playList.addAll(trailingCodes);
        }
        if (cappedCodes.size() > 0) {
            Logger.debug("Yodo1AdvertHelper,  超过最大播放次数的广告列表 : " + cappedCodes.toString());
        }
        Logger.debug("Yodo1AdvertHelper,  排序后 playList : " + playList.toString());
    }

    /**
     * 初始化广告播放列表
     *
     * @param adType Platform_InterstitialAd、Platform_VideoAd 或 Platform_BannerAd
     */
    private void initAdvertList(AdType adType) {
        // Builds one type's item list and playlist from its online control list, in config order,
        // converting each ratio into a fraction of the type's ratio total; it returns early while
        // the type's switch is off.
        Logger.debug("Yodo1AdvertHelper, initAdvertList call ...");
        if (adType == AdType.Platform_InterstitialAd && !OnlineConfigUtils.isInterstitialEnabled()) {
            Logger.debug("Yodo1AdvertHelper 插屏广告开关关闭  不再初始化");
            return;
        }
        if (adType == AdType.Platform_VideoAd && !OnlineConfigUtils.isVideoEnabled()) {
            Logger.debug("Yodo1AdvertHelper 视屏广告开关关闭  不再初始化");
            return;
        }
        if (adType == AdType.Platform_BannerAd && !OnlineConfigUtils.isBannerEnabled()) {
            Logger.debug("Yodo1AdvertHelper Banner开关关闭  不再初始化");
            return;
        }
        List<AdvertEntry> controlList = OnlineConfig.getControlList(adType);

        ArrayList<AdvertItem> items = null;
        ArrayList<String> adPlayList = null;
        // Selects the field lists to fill, so the lists the show methods read are filled directly.
        switch (adType) {
            case Platform_InterstitialAd:
                items = interstitialAds;
                adPlayList = interstitialPlaylist;
                break;
            case Platform_VideoAd:
                items = videoAds;
                adPlayList = videoPlaylist;
                break;
            case Platform_BannerAd:
                items = bannerAds;
                adPlayList = bannerPlaylist;
                break;
            default:
                Logger.info("Yodo1AdvertHelper, 初始化播放列表异常， 传入的AdvertType不正确, advertType=" + adType);
                return;
        }
        //提前遍历获取该类型广告权重总和
        float ratioTotal = 0;
        // Empty ratios and "-1" are left out of the total. Example: ratios "30", "70" and "-1"
        // give a total of 100.
        for (int i = 0; i < controlList.size(); i++) {
            String ratio = controlList.get(i).getRatio();
            if (!TextUtils.isEmpty(ratio) && !ratio.equals("-1")) {
                ratioTotal += Float.valueOf(ratio);
            }
        }
        for (int j = 0; j < controlList.size(); j++) {
            AdvertItem item = new AdvertItem();
            item.advertCode = controlList.get(j).getAdvertCode();
            // One-based position from the control list.
            item.order = j + 1;
            // Integer.valueOf throws for an empty or non-numeric value; -1 means unlimited shows
            // in sortAdvertPlaylist.
            item.maxPlayCount = Integer.valueOf(controlList.get(j).getMaxShowTimes());
            // An empty ratio, which the total loop skips, counts as -1 (unweighted).
            float ratio = TextUtils.isEmpty(controlList.get(j).getRatio()) ? -1 : Float.valueOf(controlList.get(j).getRatio());
            if (ratio != -1) {
                // Example: with a total of 100, ratio 30 gives percentage 0.3 and ratio 70 gives
                // 0.7; a ratio of 0 gives 0, which sortAdvertPlaylist treats as unweighted.
                item.percentage = ratio / ratioTotal;
                Logger.debug("Yodo1AdvertHelper,  ratio : " + ratio + "   total :" + ratioTotal);
            } else {
                item.percentage = -1;
            }
            Logger.debug("Yodo1AdvertHelper,  bean : " + item.advertCode + "   " + item.percentage);

            items.add(item);
            // Reading items.get(j) relies on items being empty before this loop, which the
            // advertListLoaded guard ensures.
            adPlayList.add(items.get(j).advertCode);
            Logger.debug("Yodo1AdvertHelper, 初始化" + adType + "的播放列表, 序列" + (j + 1) + ":" + adPlayList.get(j));
        }
        Logger.verbose("Yodo1AdvertHelper, 初始化" + adType + "播放列表：" + adPlayList.toString());
    }

    /**
     * True only when a context is given and the active network reports available; a null context
     * or no active network gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo info = mgr.getActiveNetworkInfo();

            return info != null && info.isAvailable();
        }
        return false;
    }

    /**
     * Per-code record for one ad type: the configured weight and cap plus the running show count
     * used by sortAdvertPlaylist.
     */
    public class AdvertItem {
        public String advertCode;   //广告平台key统一使用小写
        public int order;           //广告播放顺序
        public int maxPlayCount;    //广告最大播放次数
        public int playedCount = 0; //广告已播放次数
        public float percentage;    //广告在APP中比例
    }

    /**
     * 用于统计的广播，不对外使用
     */
    private void sendAdvertBroadcast(Context context, String event, String advertCode) {
        // Sends an implicit broadcast with a fixed action whose extras hold the event label
        // (DisPlay, Click, Close, Finish or ShowFailed in this class) and the adapter code.
        Intent intent = new Intent();
        intent.setAction("com.drateno.advert.broadcast");
        intent.putExtra("event", event);
        intent.putExtra("advertCode", advertCode);
        context.sendBroadcast(intent);
    }

}
