/* Stand-in for the Oneway SDK's rewarded ad: loads by itself after init and after each show; a show is a placeholder video. */
package mobi.oneway.sdk;

import android.app.Activity;

import standin.Placeholder;

public class OWRewardedAd {
    private static final String PLACEMENT = "standin";
    private static OWRewardedAdListener listener;
    private static boolean ready;

    public static void init(OWRewardedAdListener listener) {
        OWRewardedAd.listener = listener;
        load();
    }

    private static void load() {
        Placeholder.post(() -> {
            ready = true;
            listener.onAdReady();
        });
    }

    public static boolean isReady() {
        return ready;
    }

    public static void show(Activity activity) {
        ready = false;
        new Placeholder(activity, Placeholder.VIDEO) {
            protected void shown() {
                listener.onAdShow(PLACEMENT);
            }

            protected void clicked() {
                listener.onAdClick(PLACEMENT);
            }

            protected void ended(boolean finished) {
                OnewayAdCloseType type = finished ? OnewayAdCloseType.COMPLETED : OnewayAdCloseType.SKIPPED;
                if (finished) {
                    listener.onAdFinish(PLACEMENT, type);
                }
                listener.onAdClose(PLACEMENT, type);
                load();
            }
        }.show(activity, Placeholder.VIDEO_MS);
    }
}
