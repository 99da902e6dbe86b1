/*
 * Holds the process-wide activity and message listener that the Unity bridge classes share, and
 * forwards activity lifecycle events to Yodo1Advert on the UI thread. initSDK stores the activity,
 * installs a listener that relays messages to UnityPlayer.UnitySendMessage, and then starts
 * Yodo1Advert. The lifecycle methods dereference the stored activity, so initSDK or onCreate must
 * be called before them.
 */
package com.drateno.advert.unity;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;
import com.drateno.advert.open.Yodo1Advert;
import com.drateno.utils.log.Logger;

import java.util.ArrayList;

import org.json.JSONArray;

public class UnityYodo1SDK {
	private static Activity activity = null;
	private static UnityYodo1MessageListener listener = null;

	public static void initSDK(final Activity activity, String appKey) {
		UnityYodo1SDK.activity = activity;
		// The listener is installed before Yodo1Advert.initSDK runs, so any message sent from that
		// point on reaches Unity.
		onCreate(activity, new UnityYodo1MessageListener() {
			public void unitySendMessage(String gameObject, String callbackName, String sendMsg) {
				UnityPlayer.UnitySendMessage(gameObject, callbackName, sendMsg);
			}
		});
		Yodo1Advert.initSDK(activity, appKey);

	}

	/**
	 * 将JSON数组转换为字符串列表
	 * 
	 * @param jArray
	 */
	public static ArrayList<String> getList(JSONArray jArray) {
		ArrayList<String> sdkEnabledList = new ArrayList<String>();
		// An element that getString cannot read ends the loop, and the returned list holds only
		// the elements before it; for example, a failure at index 2 returns two strings.
		try {

			for (int i = 0; i < jArray.length(); i++) {
				sdkEnabledList.add(jArray.getString(i));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sdkEnabledList;
	}

	public static void setLogEnable(boolean enable) {
		Yodo1Advert.setOnLog(enable);
	}

	/**
	 * Replaces both static fields, so a later call overrides the activity and listener that
	 * initSDK set.
	 */
	public static void onCreate(Activity activity, UnityYodo1MessageListener msgListener) {
		UnityYodo1SDK.activity = activity;
		listener = msgListener;
	}

	public static void onDestroy() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Yodo1Advert.onDestroy(activity);
			}
		});
	}

	public static void onResume() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Yodo1Advert.onResume(activity);
			}
		});
	}

	public static void onRestart() {

	}

	public static void onPause() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Yodo1Advert.onPause(activity);
			}
		});
	}

	public static void onStart() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Yodo1Advert.onStart(activity);
			}
		});
	}

	public static void onStop() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Yodo1Advert.onStop(activity);
			}
		});
	}

	public static Activity getActivity() {
		return activity;
	}

	public static void unitySendMessage(String gameObject, String callbackName, String sendMsg) {
		Logger.debug("Yodo1SDK, Android call Unity --- callname ：  " + callbackName + "   sendMsg:  " + sendMsg);
		// With no listener set, the message is logged and then dropped.
		if (listener != null) {
			listener.unitySendMessage(gameObject, callbackName, sendMsg);
		}
	}

}
