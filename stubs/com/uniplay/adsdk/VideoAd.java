/* Stand-in for the Uniplay ad SDK's video: every load fills; a play is a placeholder video in the init activity. */
package com.uniplay.adsdk;

import android.app.Activity;

import standin.Placeholder;

public class VideoAd {
    private static final VideoAd instance = new VideoAd();
    private Activity activity;
    private VideoAdListener listener;
    private boolean ready;

    public static VideoAd getInstance() {
        return instance;
    }

    public void init(Activity activity, String id, VideoAdListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void loadVideoAd() {
        Placeholder.post(() -> {
            ready = true;
            listener.onVideoAdReady();
        });
    }

    public boolean isVideoReady() {
        return ready;
    }

    public void playVideoAd() {
        ready = false;
        new Placeholder(activity, Placeholder.VIDEO) {
            protected void shown() {
                listener.onVideoAdStart();
            }

            protected void ended(boolean finished) {
                if (finished) {
                    listener.onVideoAdComplete();
                }
                listener.onVideoAdClose();
            }
        }.show(activity, Placeholder.VIDEO_MS);
    }
}
