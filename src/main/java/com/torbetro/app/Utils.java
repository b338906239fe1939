/*
 * Static helpers that check email format, test whether a status string is "1", and report whether
 * any network is connected, showing a toast when none is.
 */
package com.torbetro.app;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.Toast;

/**
 * Utility class
 */

public class Utils {


    public static final boolean isValidEmail(CharSequence target) {
        // Null or empty input returns false before matching. matches() requires the whole sequence
        // to fit the pattern.
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    public static boolean isStatusSuccess(String status) {
        // Null gives false, and "1" gives true. A non-numeric string such as "ok", or " 1", makes
        // parseInt throw NumberFormatException instead of returning false.
        if (status != null && Integer.parseInt(status) == 1)
            return true;
        else
            return false;
    }

    public static boolean isConnectingToInternet(Context context){
        ConnectivityManager connectivity = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // API 21 and later scan getAllNetworks; older versions use getAllNetworkInfo. The first
        // CONNECTED entry returns true.
        if (Build.VERSION.SDK_INT >= 21) {
            final Network[] allNetworks = connectivity.getAllNetworks();
            for (Network network : allNetworks) {
                final NetworkInfo networkInfo = connectivity.getNetworkInfo(network);
                if (networkInfo != null && networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                    return true;
                }
            }
        } else {
            if (connectivity != null) {
                NetworkInfo[] info = connectivity.getAllNetworkInfo();
                if (info != null) {
                    for (NetworkInfo netInfo : info) {
                        if (netInfo.getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
        }
        // Reached only when no network is connected, so callers get the error toast without
        // showing their own message.
        Toast.makeText(context,context.getString(R.string.InternetErrorMsg),Toast.LENGTH_SHORT).show();
        return false;
    }


}
