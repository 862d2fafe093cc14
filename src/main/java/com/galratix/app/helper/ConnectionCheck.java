/*
 * Tells whether the device has a connected network, asking the system connectivity service afresh
 * on each call.
 */
package com.galratix.app.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Class ConnectionCheck
 * it tells whether a network is connected
 */
public class ConnectionCheck {

    Context context;

    public ConnectionCheck(Context context) {
        this.context = context;
    }

    public boolean checkInternetCnnection() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null active network, as when none is up, counts as not connected.
        return info != null && info.isConnected();
    }
}
