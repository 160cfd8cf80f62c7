package com.velbelor.cesar.easytimelapse.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Camera;

/**
 * Static holder for settings kept in one private preferences file. Every accessor uses the static
 * mSharedPref, so init must run first or the call throws a NullPointerException.
 */
public class Utils {

    private Context context;

    private static String TAG_PREFERENCE = "MyPreferences";
    private static String TAG_FLASH = "Flash_Status";
    private static String TAG_AUTOFOCUS = "Auto_Focus";
    private static String TAG_CAMERA_MODE = "Camera_Mode";
    private static String TAG_INTERVALO = "Intervalo";
    private static String TAG_FPS = "FPS";
    private static String TAG_DURACION = "Duracion";
    private static String TAG_TEMPORIZADOR = "Temporizador";
    private static String TAG_MILISEGUNDOS = "Milisegundos";
    private static String TAG_COUNT = "Count";

    private static String PREF_KEY_FIRST_START = "firsttime";
    private static String TAG_DEGRESS = "Degress";

    private static SharedPreferences mSharedPref;

    /**
     * Inicializa las preferencias compartidas si aún no lo están.
     * @param context
     */
    public static void init(Context context) {
        // Only the first call opens the file. Later calls keep the existing instance and ignore
        // the context they pass.
        if (mSharedPref == null)
            mSharedPref = context.getSharedPreferences(TAG_PREFERENCE,
                    Context.MODE_PRIVATE);
    }

    /**
     * Obtenida de preferencias para persistir la última opción seleccionada
     * del flash.
     *
     * @return
     */
    private static int getConfigutarionFromFlash() {
        return mSharedPref.getInt(TAG_FLASH, 0);
    }

    /**
     * Obtenida de preferencias para persistir la última opción seleccionada
     * del modo de operación de la cámara.
     *
     * @return
     */
    public static int getConfigutarionFromCameraMode() {
        return mSharedPref.getInt(TAG_CAMERA_MODE, Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    /**
     * Obtenida de preferencias para persistir la última opción seleccionada
     * del auto foco.
     *
     * @return
     */
    public static int getConfigutarionFromAutoFocus() {
        return mSharedPref.getInt(TAG_AUTOFOCUS, 1);
    }

    /**
     * Intervalo entre cuadros reseado por el usuario.
     * @param tiempo
     */
    public static void setIntervaloEntreCuadros(int tiempo) {
        SharedPreferences.Editor editor = mSharedPref.edit();

        editor.putInt(TAG_INTERVALO, tiempo);
        // commit writes the value before returning. Every setter in this class follows the same
        // pattern.
        editor.commit();
    }

    /**
     * Leemos las preferencias para obtener el valor del
     * intervalo seteado por el usuario.
     * @return
     */
    public static int getIntervaloEntreCuadros() {
        // Returns 2 until an interval has been saved.
        return mSharedPref.getInt(TAG_INTERVALO, 2);
    }

    /**
     * Guarda en preferencias el valor de los frames por sengundo que el
     * usuario ha seleccionado
     * @param fps
     */
    public static void setFpstoPreference(int fps) {
        SharedPreferences.Editor editor = mSharedPref.edit();

        editor.putInt(TAG_FPS, fps);
        editor.commit();
    }

    /**
     * Leemos las preferencias para obtener el valor seteado
     * por el usuario para los frames por segundo
     * @return
     */
    public static int getFpsfromPreference() {
        // Returns 24000 until setFpstoPreference stores a value. A stored value is returned as is.
        return mSharedPref.getInt(TAG_FPS, 24000);
    }

    /**
     * Guarda en preferencias el valor seteado por el usuario
     * para la duración del video.
     * @param duracion
     */
    public static void setDuracionPreference(int duracion) {
        SharedPreferences.Editor editor = mSharedPref.edit();

        editor.putInt(TAG_DURACION, duracion);
        editor.commit();
    }

    /**
     * Leemos las preferencias para obtener el valor seteado
     * por el usuario para la duraccion del video
     * @return
     */
    public static int getDuracionfromPreference() {
        // Returns 10 until a duration has been saved.
        return mSharedPref.getInt(TAG_DURACION, 10);
    }

    /**
     * Guarda en preferencias el valor seteado por el usuario
     * para el temporizador.
     * @param tiempo
     */
    public static void setTemporizadorPreference(int tiempo) {
        SharedPreferences.Editor editor = mSharedPref.edit();

        editor.putInt(TAG_TEMPORIZADOR, tiempo);
        editor.commit();
    }

    /**
     * Leemos las preferencias para obtener el valor seteado
     * para el temporizador
     * @return
     */
    public static int getTemporizadorfromPreference() {
        // Returns 0 when no timer has been saved.
        return mSharedPref.getInt(TAG_TEMPORIZADOR, 0);
    }

    /**
     * Guarda en preferencias el valor seteado por el usuario
     * para los milisegundos que le quedan al temporizador.
     * @param duracion
     */
    public static void setMillisUntilFinishedPreference(long duracion) {
        SharedPreferences.Editor editor = mSharedPref.edit();

        // This key is stored as a long, so it must be read with getLong. Reading it as an int
        // throws ClassCastException.
        editor.putLong(TAG_MILISEGUNDOS, duracion);
        editor.commit();
    }

    /**
     * Leemos las preferencias para obtener el valor seteado
     * por el usuario para los milisegundos que le quedan al el temporizador.
     * @return
     */
    public static long getMillisUntilFinishedfromPreference() {
        // Returns 0 when no remaining time has been saved.
        return mSharedPref.getLong(TAG_MILISEGUNDOS, 0);
    }



    /**
     * Guarda en preferencias el valor del contador de cuadros.
     * @param count
     */
    public static void setCountPreference(int count) {
        SharedPreferences.Editor editor = mSharedPref.edit();

        editor.putInt(TAG_COUNT, count);
        editor.commit();
    }

    /**
     * Obtenemos de preferencias el contador de cuadros.
     * @return
     */
    public static int getCountfromPreference() {
        // Returns 0 until a frame count has been saved.
        return mSharedPref.getInt(TAG_COUNT, 0);
    }

    /**
     * Guardamos el valor de la preferencia que decide
     * si abrimos o no el tutorial
     * @param firstime
     */
    public static void setFirstTime(boolean firstime) {
        SharedPreferences.Editor editor = mSharedPref.edit();
        editor.putBoolean(PREF_KEY_FIRST_START, firstime);
        editor.commit();
    }

    /**
     * Entregamos el valor actual de la preferencia para decidir
     * si abrimos o no el tutorial
     * @return
     */

    public static boolean getFirsttime() {
        // Defaults to true, so a fresh install reports a first start until setFirstTime(false) is
        // saved.
        return mSharedPref.getBoolean(PREF_KEY_FIRST_START, true);
    }

    public static void setDegress(int degress) {
        SharedPreferences.Editor editor = mSharedPref.edit();
        editor.putInt(TAG_DEGRESS, degress);
        editor.commit();
    }

    public static int getDegress() {
        // Returns 0 until setDegress has been called.
        return mSharedPref.getInt(TAG_DEGRESS, 0);
    }

}
