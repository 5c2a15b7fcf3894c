/*
 * Sorts the device's connectivity into one of four states using the ConnectivityManager system
 * service. It checks the active network first. If that is not connected, it probes the mobile
 * network and then the Wi-Fi network in turn. The type of the network it finds is then mapped to a
 * state.
 */
package com.telmetec.commons.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    /**
     * isConnected is true only for MOBILE and WI_FI, so UNKNOWN counts as disconnected even when a
     * network of some other type is up.
     */
    public enum NetworkState {
        UNKNOWN, MOBILE, WI_FI, NO_CONNECTION;

        public boolean isConnected() {
            return this == MOBILE || this == WI_FI;
        }
    }

    public static NetworkState getNetworkState(Context cx) {

        ConnectivityManager connectivityManager =
                (ConnectivityManager) cx.getSystemService(Context.CONNECTIVITY_SERVICE);

        // A missing service gives UNKNOWN rather than NO_CONNECTION.
        if (connectivityManager == null) return NetworkState.UNKNOWN;

        NetworkInfo ni = connectivityManager.getActiveNetworkInfo();

        NetworkState networkState = NetworkState.UNKNOWN;

        // The active network also counts when it is only reported as available, a looser test than
        // the two fallbacks below use.
        boolean isConnected = ni != null && (ni.isConnectedOrConnecting() || ni.isAvailable());

        if(!isConnected){
            ni = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            isConnected = ni != null && ni.isConnectedOrConnecting();
            if(!isConnected){
                ni = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                isConnected = ni != null && ni.isConnectedOrConnecting();
            }
        }

        // ni is non-null here, because every assignment that sets isConnected to true also
        // requires ni != null.
        if(isConnected) {
            switch (ni.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    networkState = NetworkState.MOBILE;
                    break;

                // WiMAX and Ethernet are reported as WI_FI too, so WI_FI means any non-mobile
                // network that is not metered by type.
                case ConnectivityManager.TYPE_WIMAX:
                case ConnectivityManager.TYPE_WIFI:
                case ConnectivityManager.TYPE_ETHERNET:
                    networkState = NetworkState.WI_FI;
                    break;

                default:
                    networkState = NetworkState.UNKNOWN;
            }
        } else {
            networkState = NetworkState.NO_CONNECTION;
        }

        return networkState;
    }

}
