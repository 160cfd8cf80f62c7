/*
 * Stand-in for Crashlytics (a crash-report service that no registry here serves): only the
 * log call the app makes, written to android.util.Log instead of a crash report.
 */
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    public static void log(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
    }
}
