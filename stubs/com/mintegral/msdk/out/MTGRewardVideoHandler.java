/* Stand-in for the Mintegral SDK's reward video: every load fills; a show is a placeholder video. */
package com.mintegral.msdk.out;

import android.app.Activity;

import standin.Placeholder;

public class MTGRewardVideoHandler {
    private final Activity activity;
    private final String unitId;
    private RewardVideoListener listener;
    private boolean ready;

    public MTGRewardVideoHandler(Activity activity, String unitId) {
        this.activity = activity;
        this.unitId = unitId;
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        // Only onVideoLoadSuccess fires here; the real SDK also calls onLoadSuccess.
        Placeholder.post(() -> {
            ready = true;
            listener.onVideoLoadSuccess(unitId);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(final String rewardId) {
        ready = false;
        new Placeholder(activity, Placeholder.VIDEO) {
            protected void shown() {
                listener.onAdShow();
            }

            protected void clicked() {
                listener.onVideoAdClicked(unitId);
            }

            protected void ended(boolean finished) {
                listener.onAdClose(finished, rewardId, finished ? 1 : 0);
            }
        }.show(activity, Placeholder.VIDEO_MS);
    }
}
