/*
 * Stand-in for Crashlytics (a crash-report service that cannot be had here): it only logs the
 * keys the app sets. See README.md, "Stand-ins".
 */
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    public static void setString(String key, String value) {
        Log.i("Crashlytics", key + "=" + value);
    }
}
