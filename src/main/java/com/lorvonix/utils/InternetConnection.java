/*
 * Reports whether a connected network is active and shows an alert with only an OK button when
 * there is none; the check is static, while the dialog needs an instance.
 */
package com.lorvonix.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InternetConnection {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return info != null && info.isConnected();
    }

    public void showInternetDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("No Internet Connection")
                .setMessage("You are not connected to the internet. Please check your connection and try again.")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
