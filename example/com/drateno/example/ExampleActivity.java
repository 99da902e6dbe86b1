/*
 * Ties the game activity to the Unity bridge. onCreate registers the application with Yodo1Advert,
 * turns logging on and initialises the SDK with APP_KEY. Every other lifecycle callback forwards
 * to the matching UnityYodo1SDK call after the base class has run. The one exception is onDestroy,
 * which reaches the bridge before the base class.
 */
package com.drateno.example;

import android.app.Activity;
import android.os.Bundle;

import com.drateno.advert.open.Yodo1Advert;
import com.drateno.advert.unity.UnityYodo1SDK;

/**
 * A Unity game's activity, as a game that uses the SDK writes it.
 */
public class ExampleActivity extends Activity {

    public static final String APP_KEY = "exampleAppKey";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Yodo1Advert.createApp(getApplication());
        UnityYodo1SDK.setLogEnable(true);
        UnityYodo1SDK.initSDK(this, APP_KEY);
    }

    @Override
    protected void onStart() {
        super.onStart();
        UnityYodo1SDK.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UnityYodo1SDK.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        UnityYodo1SDK.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        UnityYodo1SDK.onStop();
    }

    @Override
    protected void onDestroy() {
        // Called ahead of super.onDestroy, the reverse of the other callbacks, so the bridge sees
        // the activity before its base teardown runs.
        UnityYodo1SDK.onDestroy();
        super.onDestroy();
    }
}
