/*
 * Drives the capture button of the launched camera screen through a whole time-lapse run on
 * Robolectric's paused main looper. Virtual time is moved forward in whole seconds, and the test
 * counts the .jpg and .mp4 files in the temporary folder. Shared fields hold the activity
 * controller and the current progress dialog, so that tests can pause or resume the lifecycle and
 * press the dialog's pause, finish and cancel buttons in the middle of a run. AsyncTasks run
 * inline unless a test swaps the executor.
 */
package com.velbelor.cesar.easytimelapse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.rongi.rotate_layout.layout.RotateLayout;
import com.velbelor.cesar.easytimelapse.Activitys.CameraActivity;
import com.velbelor.cesar.easytimelapse.Camera.CameraPreview;
import com.velbelor.cesar.easytimelapse.Utils.Utils;

import org.jcodec.common.NIOUtils;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FilenameFilter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The time-lapse run behind the capture button: timer, flash question, progress dialog, one
 * picture a tick, pause, resume, stop, cancel and the video at the end.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureTest {

    /**
     * Kept next to the activity so that tests can call pause() and resume() on the activity while
     * a run is still going.
     */
    private ActivityController<CameraActivity> controller;
    private CameraActivity activity;
    /**
     * The progress dialog of the current run. capture() sets it, or a test reads it after the
     * timer runs out, and progressText() reads from it.
     */
    private Dialog progress;

    @Before
    public void setUp() throws Exception {
        TestApp.freshDevice(true);
        // Tasks run one after the other, in order, as AsyncTask's serial executor runs them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // 24 fps for 1 s of video: 24 frames, one a second.
        Utils.setDuracionPreference(1);
        Utils.setIntervaloEntreCuadros(1);
        controller = TestApp.launch();
        activity = controller.get();
    }

    /**
     * Moves the main looper's virtual clock forward, running every delayed post that falls due in
     * that span, so one second here is one tick of the run.
     */
    private static void pass(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Lists the temporary folder by file ending only. A folder that cannot be listed makes
     * listFiles return null, so callers expect the folder to exist.
     */
    private static File[] files(final String ending) {
        return new File(Consts.rutaCarpetaTemporal).listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(ending);
            }
        });
    }

    /**
     * The dialog is read right after the click and the looper is idled only afterwards, so
     * everything the click posted runs, including the first picture when no timer delays it.
     */
    private void capture() {
        activity.findViewById(R.id.btn_takepicture).performClick();
        progress = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String progressText(int id) {
        return ((TextView) progress.findViewById(id)).getText().toString();
    }

    /**
     * Counts the frames of the MP4's video track through jcodec's demuxer, so a video can be
     * compared with the number of pictures on disk.
     */
    private static long framesIn(File video) throws Exception {
        return new MP4Demuxer(NIOUtils.readableFileChannel(video)).getVideoTrack().getFrameCount();
    }

    @Test
    public void runTakesOnePictureATickThenEncodesThemIntoVideo() throws Exception {
        Utils.setTemporizadorPreference(2);
        activity.findViewById(R.id.btn_takepicture).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Temporizador: 2", ShadowToast.getTextOfLatestToast());
        // A second tap during the delay would start a second run.
        assertFalse(activity.findViewById(R.id.btn_takepicture).isEnabled());
        // One second into the two-second timer no picture exists yet. The progress dialog appears
        // only when the second second has passed.
        pass(1);
        assertEquals(0, files(".jpg").length);
        pass(1);
        progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        // The first picture comes as soon as the run starts and one more each second, so four
        // seconds give 5 pictures. 5 of 24 is 20.8 percent, shown truncated as 20%.
        pass(4);
        assertEquals(5, files(".jpg").length);
        assertEquals("5/24", progressText(R.id.progreso_number));
        assertEquals("20%", progressText(R.id.progreso_percent));
        assertEquals(5, ((ProgressBar) progress.findViewById(R.id.progreso)).getProgress());
        ImageView thumbnail = activity.findViewById(R.id.btn_previewimage);
        // The thumbnail of the latest picture is scaled to a width of 320.
        assertEquals(320, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());

        // Thirty more seconds outlast the run. It ends with the dialog dismissed and one video
        // named "video", eight digits, an underscore and six digits. The test expects 25 pictures
        // and one frame per picture.
        pass(30);
        assertFalse(progress.isShowing());
        int pictures = files(".jpg").length;
        assertEquals(25, pictures);
        File[] videos = files(".mp4");
        assertEquals(1, videos.length);
        assertTrue(videos[0].getName().matches("video\\d{8}_\\d{6}\\.mp4"));
        assertEquals(pictures, framesIn(videos[0]));
    }

    @Test
    public void flashOnAsksFirstAndCancelStopsWithToast() {
        // Flash_Status 0 in MyPreferences makes the button ask about the flash before anything
        // starts.
        activity.getSharedPreferences("MyPreferences", 0).edit().putInt("Flash_Status", 0).commit();
        activity.findViewById(R.id.btn_takepicture).performClick();
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(question.isShowing());
        question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.process_cancel), ShadowToast.getTextOfLatestToast());
        // Five seconds later there is still no picture, so the cancelled question left no run
        // behind.
        pass(5);
        assertEquals(0, files(".jpg").length);

        // Confirming starts the run at once, and idling takes its first picture.
        activity.findViewById(R.id.btn_takepicture).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, files(".jpg").length);
    }

    @Test
    public void withoutCameraFlashTheRunStartsAtOnce() {
        // Without a flash feature no question is asked, so capture() alone yields the first
        // picture.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, false);
        capture();
        assertEquals(1, files(".jpg").length);
    }

    @Test
    public void pauseHoldsPicturesAndResumeGoesOnFromSavedCount() {
        capture();
        pass(2);
        // Two seconds in, pause freezes the count, and five more seconds add nothing.
        progress.findViewById(R.id.boton_pause).performClick();
        int taken = files(".jpg").length;
        pass(5);
        assertEquals(taken, files(".jpg").length);
        // Turning the screen off and on keeps the run paused.
        controller.pause();
        controller.resume();
        pass(5);
        assertEquals(taken, files(".jpg").length);

        // The resumed countdown takes its first picture at once, counting on from the saved count.
        progress.findViewById(R.id.boton_pause).performClick();
        pass(1);
        // Resuming adds one picture at once and one after the second, so two in all. The progress
        // number counts on from taken and does not restart.
        assertEquals(taken + 2, files(".jpg").length);
        assertEquals((taken + 2) + "/24", progressText(R.id.progreso_number));
    }

    @Test
    public void leavingAndComingBackResumesTheRun() {
        capture();
        pass(3);
        // Leaving the activity stops the ticks, so five seconds pass without a picture.
        controller.pause();
        int taken = files(".jpg").length;
        pass(5);
        assertEquals(taken, files(".jpg").length);

        controller.resume();
        // Coming back sets FLAG_KEEP_SCREEN_ON again before the run goes on.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        pass(1);
        assertEquals(taken + 2, files(".jpg").length);
    }

    @Test
    public void stopEncodesWhatWasCaptured() throws Exception {
        capture();
        pass(3);
        int taken = files(".jpg").length;
        // Finish ends the run early and encodes only the pictures taken so far.
        progress.findViewById(R.id.boton_finish).performClick();
        pass(5);
        assertFalse(progress.isShowing());
        File[] videos = files(".mp4");
        assertEquals(1, videos.length);
        assertEquals(taken, files(".jpg").length);
        assertEquals(taken, framesIn(videos[0]));
        // Pausing and resuming the activity afterwards does not restart the finished run.
        controller.pause();
        controller.resume();
        pass(5);
        assertEquals(taken, files(".jpg").length);
    }

    @Test
    public void stopBeforeTheFirstFrameEndsTheRun() {
        // Tasks are held in a list instead of run, so the finish click lands before the first
        // queued task has executed.
        List<Runnable> queued = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
        capture();
        progress.findViewById(R.id.boton_finish).performClick();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Running that held task afterwards, inline again, yields one picture but no video, even
        // after thirty seconds.
        queued.get(0).run();
        pass(30);
        assertEquals(1, files(".jpg").length);
        assertEquals(0, files(".mp4").length);
    }

    @Test
    public void cancelStopsWithoutVideo() {
        capture();
        pass(2);
        int taken = files(".jpg").length;
        // After cancel, an activity pause and resume must not bring the run back either. The count
        // stays frozen and no video is written.
        progress.findViewById(R.id.boton_cancelar).performClick();
        controller.pause();
        controller.resume();
        pass(30);
        assertFalse(progress.isShowing());
        assertEquals(taken, files(".jpg").length);
        assertEquals(0, files(".mp4").length);
    }

    @Test
    public void runCancelledWhilePausedLeavesTheNextOnePausable() {
        capture();
        // Pausing and then cancelling the same run must still leave the next run's pause button
        // working, so its count holds for five seconds.
        progress.findViewById(R.id.boton_pause).performClick();
        progress.findViewById(R.id.boton_cancelar).performClick();
        capture();
        pass(1);
        progress.findViewById(R.id.boton_pause).performClick();
        int taken = files(".jpg").length;
        pass(5);
        assertEquals(taken, files(".jpg").length);
    }

    /**
     * Reaches the activity's private orientation listener through reflection and feeds it a raw
     * angle in degrees.
     */
    private void turn(int degrees) {
        OrientationEventListener listener = ReflectionHelpers.getField(activity, "mOrientationListener");
        listener.onOrientationChanged(degrees);
    }

    /** The back camera is mounted at 90 and its sensor's frames are 1280x960. */
    @Test
    public void previewAndPicturesStandUprightByTheCameraMountAndStoredAngle() throws Exception {
        // The camera preview is the first child of the camera_preview frame, and its display
        // orientation follows the 90-degree mount.
        CameraPreview preview = (CameraPreview) ((FrameLayout) activity.findViewById(R.id.camera_preview)).getChildAt(0);
        assertEquals(90, shadowOf(preview.getmCamera()).getDisplayOrientation());
        ImageView thumbnail = activity.findViewById(R.id.btn_previewimage);

        capture();
        // With the default angle the 1280x960 frame is stored turned, as 960 wide and 1280 high.
        BufferedImage upright = ImageIO.read(files(".jpg")[0]);
        assertEquals(960, upright.getWidth());
        assertEquals(1280, upright.getHeight());
        // 426 is 320·1280/960 truncated, so the thumbnail keeps the picture's aspect at the width
        // of 320.
        assertEquals(426, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getHeight());
        // The run is cancelled and its picture deleted, so that files(".jpg")[0] is the next run's
        // picture.
        progress.findViewById(R.id.boton_cancelar).performClick();
        files(".jpg")[0].delete();

        // An orientation of 100 is stored as 90 degrees, and the next picture keeps the sensor's
        // 1280x960 shape.
        turn(100);
        capture();
        assertEquals(90, Utils.getDegress());
        BufferedImage turned = ImageIO.read(files(".jpg")[0]);
        assertEquals(1280, turned.getWidth());
        assertEquals(960, turned.getHeight());
        // 240 is 320·960/1280, the thumbnail height for the landscape picture.
        assertEquals(240, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getHeight());
    }

    @Test
    public void progressPanelTurnsLikeTheButtons() {
        // An orientation of 280 turns the buttons' animation to 90 degrees.
        turn(280);
        capture();
        RotateAnimation buttons = (RotateAnimation) activity.findViewById(R.id.btn_cambio_cam).getAnimation();
        float buttonsAngle = ReflectionHelpers.getField(buttons, "mToDegrees");
        // The progress bar's grandparent is a RotateLayout, and its first child is the panel that
        // is turned.
        View panel = ((RotateLayout) progress.findViewById(R.id.progreso).getParent().getParent()).getChildAt(0);
        assertEquals(90f, buttonsAngle, 0f);
        // The panel's rotation is normalised into 0 to 360 before it is compared, so for example
        // −270 counts as 90.
        assertEquals(buttonsAngle, (panel.getRotation() + 360) % 360, 0f);
    }
}
