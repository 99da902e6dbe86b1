/*
 * A singleton that logs each connectivity change. init registers one broadcast receiver on the
 * application context, and release unregisters it. A second init while the receiver is registered
 * does nothing, and release without init does nothing, so a release followed by init registers
 * again.
 */
package com.drateno.base.network.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.drateno.utils.log.Logger;

/**
 * Logs every connectivity change between init and release.
 */
public class NetworkManager {

    private static final NetworkManager instance = new NetworkManager();

    /**
     * The application context, kept so the singleton never holds an activity alive; release
     * unregisters from this same context.
     */
    private Context context;
    private BroadcastReceiver receiver;

    private NetworkManager() {
    }

    public static NetworkManager getInstance() {
        return instance;
    }

    /**
     * Registers the receiver on the application context; later calls do nothing until release.
     */
    public void init(Context context) {
        if (receiver != null) {
            return;
        }
        this.context = context.getApplicationContext();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // Evaluated at each broadcast, so the log shows the state after the change.
                NetworkInfo info = manager.getActiveNetworkInfo();
                if (info != null && info.isConnected()) {
                    Logger.info("Network connected: " + info.getTypeName());
                } else {
                    Logger.info("Network disconnected");
                }
            }
        };
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // The flag parameter exists only from API 33, so older versions use the two-argument call.
        if (Build.VERSION.SDK_INT >= 33) {
            this.context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            this.context.registerReceiver(receiver, filter);
        }
    }

    public void release() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            // Cleared so a second release is harmless and a later init can register again.
            receiver = null;
        }
    }
}
