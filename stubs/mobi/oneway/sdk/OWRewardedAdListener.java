/* Stand-in for the Oneway SDK's rewarded ad listener. */
package mobi.oneway.sdk;

public interface OWRewardedAdListener {
    void onAdReady();

    void onAdShow(String placementId);

    void onAdClick(String placementId);

    void onAdClose(String placementId, OnewayAdCloseType closeType);

    void onAdFinish(String placementId, OnewayAdCloseType closeType);

    void onSdkError(OnewaySdkError error, String placementId);
}
