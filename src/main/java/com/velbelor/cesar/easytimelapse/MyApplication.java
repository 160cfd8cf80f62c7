/*
 * Keeps the single Application reachable through getInstance; onCreate fills it and then prepares
 * Utils.
 */
package com.velbelor.cesar.easytimelapse;

import android.app.Application;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.velbelor.cesar.easytimelapse.Utils.Utils;

/**
 * Opens the preferences that every Utils accessor reads before any activity is created.
 */
public class MyApplication extends Application {
    private static final String TAG = "MyApplication";
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        instance = this;
        Utils.init(this);
        Crashlytics.log(Log.DEBUG, TAG, "--->onCreate");
    }
}
