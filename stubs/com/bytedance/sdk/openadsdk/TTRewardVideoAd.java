/* Stand-in for the Toutiao ad SDK's reward video: shows a placeholder video. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import standin.Placeholder;

public class TTRewardVideoAd {
    private RewardAdInteractionListener listener;

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        new Placeholder(activity, Placeholder.VIDEO) {
            protected void shown() {
                listener.onAdShow();
            }

            protected void clicked() {
                listener.onAdVideoBarClick();
            }

            // onRewardVerify never fires here; the real SDK reports the reward through it.
            protected void ended(boolean finished) {
                if (finished) {
                    listener.onVideoComplete();
                }
                listener.onAdClose();
            }
        }.show(activity, Placeholder.VIDEO_MS);
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onRewardVerify(boolean verified, int amount, String name);
    }
}
