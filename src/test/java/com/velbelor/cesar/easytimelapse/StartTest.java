/*
 * Checks under Robolectric that the application object is the app's own singleton, and that
 * launching from the manifest on a freshly prepared device shows the camera screen with its three
 * readouts at their starting values.
 */
package com.velbelor.cesar.easytimelapse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.velbelor.cesar.easytimelapse.Activitys.CameraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start, as the README runs it: MyApplication first, then the launcher CameraActivity
 * with its HUD.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensCameraScreenWithHud() throws Exception {
        assertTrue(TestApp.app() instanceof MyApplication);
        // assertSame compares identity, so this fails if getInstance returns any object other than
        // the one Robolectric created for this test.
        assertSame(TestApp.app(), MyApplication.getInstance());
        // This runs before launch, so the activity starts on the cameras, the flash flag, the
        // granted permissions and the cleared statics that freshDevice sets up.
        TestApp.freshDevice(true);

        // The explicit type argument is needed because launch infers T only from its target; get()
        // returns the activity after setup has taken it through create, start and resume.
        CameraActivity activity = TestApp.<CameraActivity>launch().get();

        // Each check matches the whole text, units included, so any change to the wording or to
        // the starting speed, interval or duration fails here.
        assertEquals("Speed: 24 f/s", ((TextView) activity.findViewById(R.id.txt_velocidad)).getText().toString());
        assertEquals("Interval: 2 Sec", ((TextView) activity.findViewById(R.id.txt_intervalo)).getText().toString());
        assertEquals("Duration: 10 Sec", ((TextView) activity.findViewById(R.id.txt_duracion)).getText().toString());
        System.out.println("Camera screen up: " + activity.getComponentName().flattenToShortString());
    }
}
