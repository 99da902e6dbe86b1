/*
 * Bridges Unity calls to the Android ad layer and reports ad events back to a Unity object as
 * JSON. Each show method reads the activity stored in UnityYodo1SDK and posts the work to the UI
 * thread. It registers a callback that turns each ad event into a message sent through
 * UnityYodo1SDK.unitySendMessage to the caller's gameObject and callbackName. Banner, video and
 * interstitial calls go through Yodo1Advert, and native ads go through AdvertHelper.
 * UnityYodo1SDK.initSDK or onCreate must run first, because every public method here dereferences
 * or passes that stored activity.
 */
package com.drateno.advert.unity;

import android.app.Activity;

import com.drateno.advert.callback.BannerCallback;
import com.drateno.advert.callback.InterstitialCallback;
import com.drateno.advert.callback.NativeCallback;
import com.drateno.advert.callback.VideoCallback;
import com.drateno.advert.entity.AdErrorCode;
import com.drateno.advert.helper.AdvertHelper;
import com.drateno.advert.open.Yodo1Advert;
import com.drateno.utils.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityYodo1Advertising {

	/**
	 * Video events carry result type 1003. The code field maps a click to 2, a close to 1 when
	 * rewarded and 0 otherwise, a show to 4 and a failure to -1, so the receiver must read both
	 * fields to tell what happened.
	 */
	public static void showVideo(final String gameObject, final String callbackName) {
		Logger.debug("Yodo1SDK, Unity call Android --- showVideo ...");
		final Activity activity = UnityYodo1SDK.getActivity();
		// The activity is captured in a final local before posting, so the callback uses this
		// activity even if UnityYodo1SDK stores another one before the runnable runs.
		activity.runOnUiThread(new Runnable() {
			public void run() {

				Yodo1Advert.showVideo(activity, new VideoCallback(){

					@Override
					public void onVideoClicked() {
						UnityYodo1SDK.unitySendMessage(gameObject, callbackName,convertShowRewardToJsonStr(1003, 2, ""));
						
					}

					@Override
					public void onVideoClosed(boolean isRewarded) {
						//如果是视屏还需要判断是否播放完成，isRewarded = ture：播放完成
						if (isRewarded) {
							UnityYodo1SDK.unitySendMessage(gameObject, callbackName,convertShowRewardToJsonStr(1003, 1, ""));
						} else {
							UnityYodo1SDK.unitySendMessage(gameObject, callbackName,convertShowRewardToJsonStr(1003, 0, ""));
						}
						
					}

					@Override
					public void onVideoShow() {
						//视频播放成功
						UnityYodo1SDK.unitySendMessage(gameObject, callbackName,convertShowRewardToJsonStr(1003, 4, ""));
					}

					@Override
					public void onVideoShowFailed(AdErrorCode errorCode) {
						// The AdErrorCode is not passed on, so every failure reason reaches Unity
						// as the same code -1.
						UnityYodo1SDK.unitySendMessage(gameObject, callbackName,convertShowRewardToJsonStr(1003, -1, ""));
					}
				});
			}
		});
	}

	/**
	 * Interstitial events carry result type 1002 with the same codes as video, except that a close
	 * always sends 0 because this callback has no reward flag.
	 */
	public static void showInterstitial(final String gameObject, final String callbackName) {

		Logger.debug("Yodo1SDK, Unity call Android --- showInterstitial ...");
		final Activity activity = UnityYodo1SDK.getActivity();
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Yodo1Advert.showInterstitial(activity, new InterstitialCallback() {

					@Override
					public void onInterstitialShowFailed(AdErrorCode errorCode) {
						UnityYodo1SDK.unitySendMessage(gameObject, callbackName,convertShowRewardToJsonStr(1002, -1, ""));
						
					}

					@Override
					public void onInterstitialShowSucceeded() {
						UnityYodo1SDK.unitySendMessage(gameObject, callbackName,convertShowRewardToJsonStr(1002, 4, ""));
						
					}

					@Override
					public void onInterstitialClosed() {
						UnityYodo1SDK.unitySendMessage(gameObject, callbackName,convertShowRewardToJsonStr(1002, 0, ""));
						
					}

					@Override
					public void onInterstitialClicked() {
						UnityYodo1SDK.unitySendMessage(gameObject, callbackName,convertShowRewardToJsonStr(1002, 2, ""));
						
					}
				});
			}
		});

	}
	
	/**
	 * The position and size floats pass unchanged to AdvertHelper, and native events carry result
	 * type 1005. Unlike the other show methods, this one looks up the activity again inside the
	 * runnable, so it uses whatever UnityYodo1SDK holds when the UI thread runs it.
	 */
	public static void showNativeAd(final String gameObject,final float px,final float py,final float pw,final float ph, final String callbackName) {

		Logger.debug("Yodo1SDK, Unity call Android --- showNativeAd ...");
		UnityYodo1SDK.getActivity().runOnUiThread(new Runnable() {
			public void run() {


				AdvertHelper.getInstance().showNativeAd(UnityYodo1SDK.getActivity(), px, py,
						pw, ph, new NativeCallback() {

					@Override
					public void onNativeShowFailed(AdErrorCode errorCode) {
						UnityYodo1SDK.unitySendMessage(gameObject, callbackName,convertShowRewardToJsonStr(1005, -1, ""));
						
					}

					@Override
					public void onNativeShow() {
						UnityYodo1SDK.unitySendMessage(gameObject, callbackName,convertShowRewardToJsonStr(1005, 4, ""));
						
					}

					@Override
					public void onNativeClosed() {
						UnityYodo1SDK.unitySendMessage(gameObject, callbackName,convertShowRewardToJsonStr(1005, 0, ""));
						
					}

					@Override
					public void onNativeClicked() {
						UnityYodo1SDK.unitySendMessage(gameObject, callbackName,convertShowRewardToJsonStr(1005, 2, ""));
						
					}
				});
			}
		});
	}
	
	/**
	 * remove native advert
	 */
	public static void removeNativeAd() {

		// Runs on the calling thread rather than being posted to the UI thread as the show and
		// banner calls are.
		Logger.debug("Yodo1SDK, Unity call Android --- removeNativeAd ...");
		AdvertHelper.getInstance().removeNativeAd(UnityYodo1SDK.getActivity());
	}

	/**
	 * Banner events carry result type 1001 and use code 4 for shown, 0 for closed, 2 for clicked
	 * and -1 for failed.
	 */
	public static void ShowBanner(final String gameObject,final String callbackName) {
		Logger.debug("Yodo1SDK, Unity call Android --- showBannerAd ...");
		final Activity activity = UnityYodo1SDK.getActivity();
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Yodo1Advert.ShowBanner(activity, new BannerCallback() {

					@Override
					public void onBannerShowFailed(AdErrorCode errorCode) {
						UnityYodo1SDK.unitySendMessage(gameObject, callbackName,convertShowRewardToJsonStr(1001, -1, ""));
						
					}

					@Override
					public void onBannerShow() {
						UnityYodo1SDK.unitySendMessage(gameObject, callbackName,convertShowRewardToJsonStr(1001, 4, ""));
						
					}

					@Override
					public void onBannerClosed() {
						UnityYodo1SDK.unitySendMessage(gameObject, callbackName,convertShowRewardToJsonStr(1001, 0, ""));
						
					}

					@Override
					public void onBannerClicked() {
						UnityYodo1SDK.unitySendMessage(gameObject, callbackName,convertShowRewardToJsonStr(1001, 2, ""));
						
					}
				});
			}
		});
	}
	
	public static void SetBannerAlign(final int align) {
		Logger.debug("call Yodo1Advert setBannerAlign ...");
		final Activity activity = UnityYodo1SDK.getActivity();
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Yodo1Advert.SetBannerAlign(activity, align);
			}
		});
	}

	public static void HideBanner() {
		Logger.debug("Yodo1SDK, Unity call Android --- hideBanner ...");
		final Activity activity = UnityYodo1SDK.getActivity();
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Yodo1Advert.HideBanner(activity);
			}
		});
	}

	public static void RemoveBanner() {
		Logger.debug("Yodo1SDK, Unity call Android --- removeBanner ...");
		final Activity activity = UnityYodo1SDK.getActivity();
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Yodo1Advert.RemoveBanner(activity);
			}
		});
	}

	/**
	 * Readiness checks run synchronously on the caller's thread and return Yodo1Advert's answer
	 * directly, so Unity gets a boolean instead of a callback message.
	 */
	public static boolean videoIsReady() {
		Logger.debug("Yodo1SDK, Unity call Android --- videoReady ...");
		return Yodo1Advert.videoIsReady(UnityYodo1SDK.getActivity());
	}

	public static boolean interstitialIsReady() {
		Logger.debug("Yodo1SDK, Unity call Android --- videoReady ...");
		return Yodo1Advert.interstitialIsReady(UnityYodo1SDK.getActivity());
	}
	
	
	
	/**
	 * Builds the payload that every callback sends. For example, (1003, 1, "") gives an object
	 * with resulType 1003, code 1 and an empty advertCode; every caller in this class passes an
	 * empty advertCode. The key names, including resulType, form the message format the receiver
	 * gets, so renaming one changes what it sees.
	 */
	private static String convertShowRewardToJsonStr(int resultType,int code,String advertCode)
	{
		JSONObject object = new JSONObject();
		try {
			object.put("resulType", resultType);
			object.put("code", code);
			object.put("advertCode", advertCode);
		} catch (JSONException e) {
		}
		
		return object.toString();
	}
	
	 
}
