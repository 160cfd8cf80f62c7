/*
 * A lazily created single instance is shared by every screen. checkPermission must run before
 * dialogToSetting, because the dialog and the settings launch both use the activity stored there.
 * Permission results are reduced to one boolean and passed to the tracker.
 */
package com.velbelor.cesar.easytimelapse.Managers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.velbelor.cesar.easytimelapse.Interfaces.PermissionTracker;
import com.velbelor.cesar.easytimelapse.R;

/**
 * One instance for the whole app. dialogToSetting uses the activity that last checked a
 * permission, and reinicioApp tells that activity to recreate when it comes back from the
 * settings screen.
 */
public class PermissionManager {
    private static final String TAG = "PermissionManager";
    private static PermissionManager instance;

    /**
     * Set true on the dialog's OK; the camera screen tests find it false again once the activity
     * has recreated.
     */
    public boolean reinicioApp = false;
    private Activity activity;

    public static PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    public boolean checkPermission(Activity activity, String permission) {
        this.activity = activity;
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                           PermissionTracker tracker) {
        // Only the first permission counts; an empty result array, as when the request is
        // interrupted, counts as refused.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        Crashlytics.log(Log.DEBUG, TAG, "--->onRequestPermissionsResult " + requestCode + " " + granted);
        tracker.onResult(granted, requestCode);
    }

    public void dialogToSetting(String message) {
        // Not cancelable, so the dialog closes only through OK.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Set before the settings screen opens, so it is already true when the
                        // activity resumes.
                        reinicioApp = true;
                        // A package: URI pointing at this app's own details page.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                }).create().show();
    }
}
