/*
 * Reports on each broadcast whether the device is offline, on Wi-Fi or on another network, for a
 * subclass to act on.
 */
package ru.pelraro.mailbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Reads the network state from the connectivity manager on each connectivity broadcast.
 */
public abstract class NetworkStateReceiver extends BroadcastReceiver {

    public enum NetworkState {
        NONE, WIFI, MOBILE
    }

    private final ConnectivityManager mConnectivityManager;

    public NetworkStateReceiver(Context context) {
        // The manager is fetched once, from the context given at construction, and reused for
        // every broadcast.
        mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's extras are not read; the state is whatever the manager reports when the
        // broadcast arrives.
        NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            onNetworkStateChanged(NetworkState.NONE);
        } else {
            // Any connected type other than Wi-Fi, such as Ethernet, counts as MOBILE.
            onNetworkStateChanged(info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkState.WIFI : NetworkState.MOBILE);
        }
    }

    protected abstract void onNetworkStateChanged(NetworkState networkState);
}
