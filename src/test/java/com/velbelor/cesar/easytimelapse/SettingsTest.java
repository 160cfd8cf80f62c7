/*
 * Opens the camera screen's settings menu and walks each of its six entries: the calculator
 * dialog, the interval, duration and timer wheels, the speed list and the storage folder. Each
 * test checks what the entry stores through Utils and what the heads-up text views show
 * afterwards. Helpers open the menu, pick an entry and read the dialog it opened. Circle pickers
 * are driven by a synthetic tap at a given angle, followed by the dialog's confirm button.
 */
package com.velbelor.cesar.easytimelapse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.Adapter;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jesusm.holocircleseekbar.lib.HoloCircleSeekBar;
import com.velbelor.cesar.easytimelapse.Activitys.CameraActivity;
import com.velbelor.cesar.easytimelapse.Activitys.GalleryActivity;
import com.velbelor.cesar.easytimelapse.Utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The settings menu and its six entries.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private CameraActivity activity;

    @Before
    public void setUp() throws Exception {
        TestApp.freshDevice(true);
        activity = TestApp.<CameraActivity>launch().get();
    }

    private AlertDialog openMenu() {
        activity.findViewById(R.id.btn_setting).performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Picks the menu entry at that position and returns the dialog it opens. */
    private AlertDialog open(int position) {
        // Idling after the click lets the entry open its own dialog before the latest one is read.
        shadowOf(openMenu()).clickOnItem(position);
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private String hud(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A finger put down on the picker's wheel at that angle, clockwise from the top, and lifted. */
    private static void touch(HoloCircleSeekBar picker, double degrees) {
        // Laying the picker out at 400x400 puts the wheel's centre at (200, 200). Radius 150 then
        // lands on the wheel: 90 degrees gives x = 350 and y = 200, and 0 degrees gives the top, x
        // = 200 and y = 50.
        picker.layout(0, 0, 400, 400);
        float x = (float) (200 + 150 * Math.sin(Math.toRadians(degrees)));
        float y = (float) (200 - 150 * Math.cos(Math.toRadians(degrees)));
        long now = SystemClock.uptimeMillis();
        // Down and up share one position and timestamp, so this is a tap at the chosen angle, not
        // a drag.
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Opens the picker at that menu position, picks the value at that angle and goes back. */
    private void pick(int position, double degrees) {
        AlertDialog dialog = open(position);
        touch((HoloCircleSeekBar) dialog.findViewById(R.id.picker), degrees);
        // btn_item confirms the picked value and stores it.
        dialog.findViewById(R.id.btn_item).performClick();
    }

    @Test
    public void menuListsSixEntriesWithIcons() {
        Adapter adapter = shadowOf(openMenu()).getAdapter();
        String[] entries = {"Calculator", "Interval", "Video speed", "Video duration", "Timer", "Storage folder"};
        int[] icons = {R.drawable.calculadora, R.drawable.intervalo, R.drawable.velocidad,
                R.drawable.duracion, R.drawable.temporizador, R.drawable.almacenamiento};
        assertEquals(6, adapter.getCount());
        for (int i = 0; i < 6; i++) {
            TextView entry = (TextView) adapter.getView(i, null, null);
            assertEquals(entries[i], entry.getText().toString());
            // Each entry's icon is its left compound drawable, checked by the resource it was made
            // from.
            assertEquals(icons[i], shadowOf(entry.getCompoundDrawables()[0]).getCreatedFromResId());
        }
    }

    @Test
    public void calculatorFollowsBarsClampsAndAppliesToHud() {
        AlertDialog calculator = open(0);
        // Defaults: 24 fps and 240 frames, that is 24 fps times 10 seconds.
        assertEquals("24 Fps", text(calculator, R.id.txt_fps_calculadora));
        assertEquals("240 Frames", text(calculator, R.id.txt_cuadros_necesarios));
        SeekBar speed = calculator.findViewById(R.id.materialSeekBarVelocidad);
        SeekBar duration = calculator.findViewById(R.id.materialSeekBarDuracion);
        SeekBar interval = calculator.findViewById(R.id.materialSeekBarIntervalo);

        // The interval does not change the frame count, only the time: 240 frames times 5 s is
        // 1200 s, shown as 20.0 Min.
        interval.setProgress(5);
        assertEquals("240 Frames", text(calculator, R.id.txt_cuadros_necesarios));
        assertEquals("20.0 Min", text(calculator, R.id.txt_tiempo_terminar));

        // Progress values under the minimums are clamped, so the duration shows 10 Sec and an
        // interval of 0 shows 1 Sec.
        duration.setProgress(4);
        assertEquals("10 Sec", text(calculator, R.id.txt_duracion_calculadora));
        interval.setProgress(0);
        assertEquals("1 Sec", text(calculator, R.id.txt_intervalo_calculadora));

        speed.setProgress(6);
        duration.setProgress(120);
        interval.setProgress(60);
        // 3600 frames over 120 s is 30 fps, and 3600 frames times 60 s is 216000 s, shown as 60.0
        // Hrs.
        assertEquals("3600 Frames", text(calculator, R.id.txt_cuadros_necesarios));
        assertEquals("60.0 Hrs", text(calculator, R.id.txt_tiempo_terminar));

        ((Button) calculator.findViewById(R.id.btn_aplicar_cambios)).performClick();
        // Applying stores the fps multiplied by 1000, so 30 fps is 30000, then refreshes the three
        // HUD texts and closes the dialog.
        assertEquals(30000, Utils.getFpsfromPreference());
        assertEquals(120, Utils.getDuracionfromPreference());
        assertEquals(60, Utils.getIntervaloEntreCuadros());
        assertEquals("Speed: 30 f/s", hud(R.id.txt_velocidad));
        assertEquals("Interval: 60 Sec", hud(R.id.txt_intervalo));
        assertEquals("Duration: 120 Sec", hud(R.id.txt_duracion));
        assertFalse(calculator.isShowing());
    }

    @Test
    public void intervalPickerStoresPickedValueAndZeroAsOne() {
        // A quarter turn on the interval wheel gives 15.
        pick(1, 90);
        assertEquals(15, Utils.getIntervaloEntreCuadros());
        assertEquals("Interval: 15 sec", hud(R.id.txt_intervalo));

        // The top of the wheel gives 0, which is stored as 1.
        pick(1, 0);
        assertEquals(1, Utils.getIntervaloEntreCuadros());
    }

    @Test
    public void speedListStoresChoiceAndBackStoresNothing() {
        AlertDialog list = open(2);
        // The first list item writes no FPS key, and the fps read falls back to 24000.
        shadowOf(list).clickOnItem(0);
        assertEquals(24000, Utils.getFpsfromPreference());
        assertFalse(activity.getSharedPreferences("MyPreferences", 0).contains("FPS"));

        list = open(2);
        // The fourth item stores 26000 and shows 26 f/s on the HUD.
        shadowOf(list).clickOnItem(3);
        assertEquals(26000, Utils.getFpsfromPreference());
        assertEquals("Speed: 26 f/s", hud(R.id.txt_velocidad));
    }

    @Test
    public void durationPickerStoresAtLeastTen() {
        // 15 degrees on the duration wheel gives less than ten, which is stored as 10, and half a
        // turn gives 60.
        pick(3, 15);
        assertEquals(10, Utils.getDuracionfromPreference());

        pick(3, 180);
        assertEquals(60, Utils.getDuracionfromPreference());
        assertEquals("Duration: 60 sec", hud(R.id.txt_duracion));
    }

    @Test
    public void timerPickerStoresItsValue() {
        // 30 degrees on the timer wheel gives 5.
        pick(4, 30);
        assertEquals(5, Utils.getTemporizadorfromPreference());
    }

    @Test
    public void storageFolderOpensGallery() {
        // The storage folder entry starts GalleryActivity instead of opening a dialog.
        open(5);
        assertEquals(GalleryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
