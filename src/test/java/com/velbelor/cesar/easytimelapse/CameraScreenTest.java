/*
 * Robolectric tests that drive CameraActivity end to end. Each test starts from
 * TestApp.freshDevice(true), writes settings into the preferences file the activity reads, and
 * launches the activity through TestApp.launch. It then checks views, shadow cameras, started
 * intents, dialogs and toasts. Camera ids 0 and 1 are the platform's back and front constants, and
 * the stored keys are the ones CameraPreview and the activity read back. Dialog and recreate steps
 * run queued main-looper work by hand before asserting.
 */
package com.velbelor.cesar.easytimelapse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.OrientationEventListener;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbelor.cesar.easytimelapse.Activitys.CameraActivity;
import com.velbelor.cesar.easytimelapse.Activitys.GalleryActivity;
import com.velbelor.cesar.easytimelapse.Camera.CameraPreview;
import com.velbelor.cesar.easytimelapse.Managers.PermissionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import javax.imageio.ImageIO;

/**
 * The camera screen: HUD, permissions, preview, flash, focus, camera switch, thumbnail, drawer,
 * back and orientation.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraScreenTest {

    /**
     * The file and mode 0 the app's settings are read from; writing it before launch is how a test
     * sets the starting state.
     */
    private static final String PREFS = "MyPreferences";

    @Before
    public void setUp() {
        TestApp.freshDevice(true);
    }

    private static void store(String key, int value) {
        // commit writes synchronously, so the value is stored before the call returns.
        TestApp.app().getSharedPreferences(PREFS, 0).edit().putInt(key, value).commit();
    }

    private static int stored(String key) {
        // -1 marks a key never written, apart from the 0, 1 and 2 the tests expect.
        return TestApp.app().getSharedPreferences(PREFS, 0).getInt(key, -1);
    }

    private static int iconOf(ImageView view) {
        // Works only on a BitmapDrawable; the shadow remembers which resource the bitmap was
        // decoded from.
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return shadowOf(bitmap).getCreatedFromResId();
    }

    private static CameraPreview preview(CameraActivity activity) {
        // The preview is the frame's first child; getChildAt gives null when the frame is empty,
        // as it is while the camera is refused.
        return (CameraPreview) ((FrameLayout) activity.findViewById(R.id.camera_preview)).getChildAt(0);
    }

    @Test
    public void hudAndIconsShowStoredSettings() throws Exception {
        // Stored as 1000 times the shown rate: 27000 reads as 27 f/s.
        store("FPS", 27000);
        store("Intervalo", 5);
        store("Duracion", 30);
        // Flash 1 is auto and focus 0 is on, matching the cycle and toggle tests below.
        store("Flash_Status", 1);
        store("Auto_Focus", 0);

        CameraActivity activity = TestApp.<CameraActivity>launch().get();

        assertEquals("Speed: 27 f/s", ((TextView) activity.findViewById(R.id.txt_velocidad)).getText().toString());
        assertEquals("Interval: 5 Sec", ((TextView) activity.findViewById(R.id.txt_intervalo)).getText().toString());
        assertEquals("Duration: 30 Sec", ((TextView) activity.findViewById(R.id.txt_duracion)).getText().toString());
        ImageView flash = activity.findViewById(R.id.btn_mode_flash);
        assertEquals(R.drawable.flash_auto, shadowOf(flash.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.auto_enfoque_activado, iconOf((ImageView) activity.findViewById(R.id.btn_autoenfoque)));
    }

    @Test
    public void previewHoldsAnOpenCameraStartingOnTheStoredOne() throws Exception {
        CameraActivity activity = TestApp.<CameraActivity>launch().get();
        Camera back = preview(activity).getmCamera();
        assertFalse(shadowOf(back).isReleased());
        // With nothing stored, the preview stays on id 0, the back camera.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());

        store("Camera_Mode", Camera.CameraInfo.CAMERA_FACING_FRONT);
        // A stored front choice makes the CameraPreview constructor reopen on id 1.
        CameraActivity front = TestApp.<CameraActivity>launch().get();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertFalse(shadowOf(preview(front).getmCamera()).isReleased());
    }

    @Test
    public void flashTapsCycleOnAutoOffStoredWithTheirIcons() throws Exception {
        CameraActivity activity = TestApp.<CameraActivity>launch().get();
        ImageView flash = activity.findViewById(R.id.btn_mode_flash);
        int[] modes = {0, 1, 2};
        int[] icons = {R.drawable.flash_activado, R.drawable.flash_auto, R.drawable.flash_desactivado};
        // Three taps store 0, 1 and 2 in turn, each with its own icon: on, auto, off.
        for (int i = 0; i < 3; i++) {
            flash.performClick();
            assertEquals(modes[i], stored("Flash_Status"));
            assertEquals(icons[i], iconOf(flash));
        }
    }

    @Test
    public void focusTapFlipsStoredValueIconAndCameraFocus() throws Exception {
        CameraActivity activity = TestApp.<CameraActivity>launch().get();
        ImageView focus = activity.findViewById(R.id.btn_autoenfoque);
        // The same camera object is used throughout, because a focus tap refreshes it rather than
        // reopening it.
        Camera camera = preview(activity).getmCamera();

        focus.performClick();
        assertEquals(0, stored("Auto_Focus"));
        assertEquals(R.drawable.auto_enfoque_activado, iconOf(focus));
        // Stored 0 maps to continuous-picture focus through refreshCamera; isPreviewing shows the
        // preview restarted.
        assertEquals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE, camera.getParameters().getFocusMode());
        assertTrue(shadowOf(camera).isPreviewing());

        focus.performClick();
        assertEquals(1, stored("Auto_Focus"));
        assertEquals(R.drawable.autoenfoque, iconOf(focus));
        assertEquals(Camera.Parameters.FOCUS_MODE_AUTO, camera.getParameters().getFocusMode());
    }

    @Test
    public void switchReopensPreviewOnFrontThenBack() throws Exception {
        CameraActivity activity = TestApp.<CameraActivity>launch().get();
        Camera back = preview(activity).getmCamera();

        // Each tap flips Camera_Mode and goes through updateCameraMode: the old camera is released
        // and the new id opened.
        activity.findViewById(R.id.btn_cambio_cam).performClick();
        assertEquals(1, stored("Camera_Mode"));
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(back).isReleased());
        Camera front = preview(activity).getmCamera();
        // A new object, not the released one reused.
        assertNotSame(back, front);
        assertTrue(shadowOf(front).isPreviewing());

        activity.findViewById(R.id.btn_cambio_cam).performClick();
        assertEquals(0, stored("Camera_Mode"));
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        // Switching back releases the front camera too, so only one camera is held at a time.
        assertTrue(shadowOf(front).isReleased());
    }

    @Test
    public void frontCameraWithFixedFocusKeepsItsOwnOnSwitchAndFocusTap() throws Exception {
        store("Auto_Focus", 0);
        CameraActivity activity = TestApp.<CameraActivity>launch().get();

        activity.findViewById(R.id.btn_cambio_cam).performClick();
        Camera front = preview(activity).getmCamera();
        assertTrue(shadowOf(front).isPreviewing());
        // The shadow front camera lists no continuous focus, so refreshCamera leaves fixed focus
        // in place even with Auto_Focus 0.
        assertEquals(Camera.Parameters.FOCUS_MODE_FIXED, front.getParameters().getFocusMode());
        // Mounted at 270 and mirrored: (360 - 270) % 360.
        assertEquals(90, shadowOf(front).getDisplayOrientation());

        activity.findViewById(R.id.btn_autoenfoque).performClick();
        // The focus tap stores 1 and asks for auto focus, which this camera also lacks.
        assertEquals(Camera.Parameters.FOCUS_MODE_FIXED, front.getParameters().getFocusMode());
    }

    private static void write(String name, byte[] bytes) throws Exception {
        // The folder must already exist, because FileOutputStream does not create directories.
        FileOutputStream out = new FileOutputStream(new File(Consts.rutaCarpetaTemporal, name));
        out.write(bytes);
        out.close();
    }

    private static Bitmap thumbnail(CameraActivity activity) {
        // Works only while the thumbnail holds a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.btn_previewimage)).getDrawable()).getBitmap();
    }

    /**
     * Native graphics mode makes bitmaps really decode, so broken bytes fail to decode and a real
     * PNG succeeds.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void thumbnailShowsReadablePhotoElseDefaultAndOpensGallery() throws Exception {
        // No picture: the default, kept at its own size by getRoundedCornerBitmap.
        CameraActivity empty = TestApp.<CameraActivity>launch().get();
        assertEquals(96, thumbnail(empty).getWidth());

        // Only an unreadable picture: the default too.
        write("IMG_broken.jpg", "not a picture".getBytes());
        assertEquals(96, thumbnail(TestApp.<CameraActivity>launch().get()).getWidth());

        // A readable picture beside it: cropped round to 100 x 100.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png",
                new File(Consts.rutaCarpetaTemporal, "IMG_good.png"));
        CameraActivity activity = TestApp.<CameraActivity>launch().get();
        assertEquals(100, thumbnail(activity).getWidth());

        activity.findViewById(R.id.btn_previewimage).performClick();
        assertEquals(GalleryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static AlertDialog clickOk(AlertDialog dialog, int button) {
        // Clicks the given button and runs the main looper's queued work so any dialog it opens is
        // shown. It then returns the newest dialog, which is the same one when none opened.
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void refusedCameraLeadsToSettingsAndComingBackGrantedRecreates() throws Exception {
        shadowOf(TestApp.app()).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<CameraActivity> controller = TestApp.launch();
        CameraActivity activity = controller.get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // 6921 is the code the activity uses when asking for the camera; the storage-only test
        // below sees 6922.
        assertEquals(6921, request.requestCode);
        // No preview is built while the camera is refused.
        assertNull(preview(activity));

        activity.onRequestPermissionsResult(6921, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You need to grant access to the camera", shadowOf(refused).getMessage().toString());
        // OK on the refusal dialog leads to dialogToSetting's dialog.
        AlertDialog toSettings = clickOk(refused, DialogInterface.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.camera_if_go_setting), shadowOf(toSettings).getMessage().toString());
        clickOk(toSettings, DialogInterface.BUTTON_POSITIVE);
        // OK there starts the app's settings page through a package: URI.
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());

        shadowOf(TestApp.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Pause then resume is the return from settings, and idling lets the recreate happen.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // The flag is cleared again, the controller holds a new activity, and that activity has a
        // preview.
        assertFalse(PermissionManager.getInstance().reinicioApp);
        assertNotSame(activity, controller.get());
        assertTrue(preview(controller.get()) != null);
    }

    @Test
    public void refusedCameraExitFinishes() throws Exception {
        shadowOf(TestApp.app()).denyPermissions(Manifest.permission.CAMERA);
        CameraActivity activity = TestApp.<CameraActivity>launch().get();
        activity.onRequestPermissionsResult(6921, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        // The refusal dialog's negative button closes the screen.
        clickOk(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storageAskedAfterCameraRefusalShowsDialogGrantRecreatesWithPreview() throws Exception {
        shadowOf(TestApp.app()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<CameraActivity> controller = TestApp.launch();
        CameraActivity activity = controller.get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // With only storage refused, the request made is 6922.
        assertEquals(6922, request.requestCode);

        activity.onRequestPermissionsResult(6922, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("You need to grant access to the external storage",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        shadowOf(TestApp.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // A granted result recreates the activity, this time with a preview.
        activity.onRequestPermissionsResult(6922, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(activity, controller.get());
        assertTrue(preview(controller.get()) != null);
    }

    @Test
    public void drawerSharesAndLinksToStoreOrToastsWithoutOne() throws Exception {
        CameraActivity activity = TestApp.<CameraActivity>launch().get();
        NavigationView nav = activity.findViewById(R.id.nav_view);

        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_share));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("shared", send.getStringExtra(Intent.EXTRA_TEXT));

        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_anotherapps));
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://search?q=pub:ExampleDeveloper", market.getDataString());

        // checkActivities(true) makes startActivity fail when nothing resolves the intent, so the
        // store link falls back to a toast.
        shadowOf(TestApp.app()).checkActivities(true);
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_anotherapps));
        assertEquals("don't have playstore", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backClosesOpenDrawerElseGoesHome() throws Exception {
        CameraActivity activity = TestApp.<CameraActivity>launch().get();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Opened without animation so the drawer is fully open at once.
        drawer.openDrawer(GravityCompat.START, false);

        activity.onBackPressed();
        // The drawer slides shut: let its animation time pass, then take its next frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With the drawer shut, back sends the user home and leaves the activity running instead
        // of finishing it.
        activity.onBackPressed();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void screenStaysPortrait() throws Exception {
        ActivityInfo info = TestApp.app().getPackageManager()
                .getActivityInfo(new ComponentName(TestApp.app(), CameraActivity.class), 0);
        // Read from the manifest entry, not from the running activity.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, info.screenOrientation);
    }

    @Test
    public void buttonsAndHudTurnWithTheDevice() throws Exception {
        CameraActivity activity = TestApp.<CameraActivity>launch().get();
        // A private field read by name; renaming it in CameraActivity breaks this test.
        OrientationEventListener listener = ReflectionHelpers.getField(activity, "mOrientationListener");
        LinearLayout huds = activity.findViewById(R.id.layout_huds);

        // 100 degrees turns the buttons with a rotate animation and moves the HUD block to a top
        // margin of 250.
        listener.onOrientationChanged(100);
        assertTrue(activity.findViewById(R.id.btn_cambio_cam).getAnimation() instanceof RotateAnimation);
        assertEquals(250, ((RelativeLayout.LayoutParams) huds.getLayoutParams()).topMargin);

        // 10 degrees counts as upright again and restores the portrait margins of 35 and 30.
        listener.onOrientationChanged(10);
        RelativeLayout.LayoutParams portrait = (RelativeLayout.LayoutParams) huds.getLayoutParams();
        assertEquals(35, portrait.topMargin);
        assertEquals(30, portrait.rightMargin);
    }
}
