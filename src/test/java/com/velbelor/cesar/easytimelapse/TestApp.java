/*
 * Gives tests one place to reach the Robolectric application, to put the device and the app's
 * statics into a known starting state, and to start whatever activity the manifest marks as
 * launcher. freshDevice must run before launch, because the launched activity sees only what has
 * been set up by then. The two statics it resets by reflection are what would otherwise carry over
 * from one test to the next within the same JVM. launch reads the launcher from the manifest, so
 * renaming or moving that activity needs no change here.
 */
package com.velbelor.cesar.easytimelapse;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import com.velbelor.cesar.easytimelapse.Managers.PermissionManager;
import com.velbelor.cesar.easytimelapse.Utils.Utils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/**
 * The device the app starts on in tests and in the README's start: cameras mounted as on a phone
 * (back at 90, front at 270) and flash declared,
 * the app's statics as a fresh process has them, and the launcher activity started from the
 * manifest.
 */
public final class TestApp {

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A fresh process: the statics that outlive one test are cleared, the picture folder emptied. */
    public static void freshDevice(boolean grantPermissions) {
        // Both fields are found by name at run time, so renaming either of them breaks this only
        // when a test runs, with an error from ReflectionHelpers.
        ReflectionHelpers.setStaticField(Utils.class, "mSharedPref", null);
        ReflectionHelpers.setStaticField(PermissionManager.class, "instance", null);
        // Utils.init runs only after mSharedPref has been cleared, so whatever it sets up starts
        // from null and is bound to this test's application.
        Utils.init(app());
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        // Ids 0 and 1 list the back camera first and the front camera second.
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(1, front);
        // Only the flash feature is declared here; other camera features keep whatever Robolectric
        // reports for them.
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        // With false the three permissions stay ungranted, for tests that start without them.
        if (grantPermissions) {
            shadowOf(app()).grantPermissions(Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // mkdirs creates the folder when it is missing, so listFiles has a directory to list. Only
        // files directly inside are removed: delete does nothing to a subfolder that still holds
        // files.
        File folder = new File(Consts.rutaCarpetaTemporal);
        folder.mkdirs();
        for (File f : folder.listFiles()) {
            f.delete();
        }
    }

    /** Starts the activity that the manifest names as launcher, as the home screen would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> launch() throws ClassNotFoundException {
        // Finds the activity with the MAIN action and LAUNCHER category in the merged manifest. If
        // there is none, the result is null and the next line throws NullPointerException.
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // The cast is not checked, so a T that does not match the manifest's launcher shows up
        // only later, as a ClassCastException where the caller uses the activity.
        Class<T> activity = (Class<T>) Class.forName(launch.getComponent().getClassName());
        // Passing the launch intent keeps its action and category on the activity, as a start from
        // the home screen would.
        return Robolectric.buildActivity(activity, launch).setup();
    }
}
