/*
 * Runs a timelapse camera screen: a full-screen preview with HUD labels for speed, interval and
 * duration, settings dialogs that persist those values and the flash, focus and camera-facing
 * choices, and the capture run itself. A capture starts at the shutter button, waits out the start
 * delay in waitForTemporizador, passes the flash check in getFlashLightMode and reaches
 * initTakePictures. That method opens a progress dialog and a CountDownTimer that creates an
 * AsynctaskRunnerForTakePicture on each counted tick, while ticks that find the previous task busy
 * add time to tiempoFaltante for completarTakingPhotos to spend. When a run ends or is finished
 * early, pruebavideo hands the collected bitmaps to ArrayListToVideo. Counted ticks save the frame
 * count and remaining time through Utils, so onPause can cancel the timer and onResume or the
 * pause button can rebuild it with renaudarCountimer.
 */
package com.velbelor.cesar.easytimelapse.Activitys;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.minimize.com.seek_bar_compat.SeekBarCompat;

import com.crashlytics.android.Crashlytics;
import com.github.rongi.rotate_layout.layout.RotateLayout;
import com.velbelor.cesar.easytimelapse.Adapters.ArrayAdapterWithIcon;
import com.velbelor.cesar.easytimelapse.Camera.CameraPreview;
import com.velbelor.cesar.easytimelapse.Consts;
import com.velbelor.cesar.easytimelapse.Interfaces.AsyncTaskValues;
import com.velbelor.cesar.easytimelapse.Interfaces.AsyncTaskVideoResult;
import com.velbelor.cesar.easytimelapse.Interfaces.PermissionTracker;
import com.velbelor.cesar.easytimelapse.Managers.PermissionManager;
import com.velbelor.cesar.easytimelapse.R;
import com.velbelor.cesar.easytimelapse.Utils.ArrayListToVideo;
import com.velbelor.cesar.easytimelapse.Utils.ImageConverter;
import com.velbelor.cesar.easytimelapse.Utils.Utils;
import com.jesusm.holocircleseekbar.lib.HoloCircleSeekBar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jcodec.api.android.SequenceEncoder;

/**
 * Acts as its own click listener for the HUD buttons and as the callback target behind the
 * overridden getList, getRutaimagen, getEncoder, verifyPermission, onResult and
 * checkIfpermissionChanged, plus the navigation drawer's item listener.
 */
public class CameraActivity extends AppCompatActivity implements View.OnClickListener,
        AsyncTaskValues, PermissionTracker, AsyncTaskVideoResult, NavigationView.OnNavigationItemSelectedListener {

    /**
     * Orientation buckets in degrees, produced by the listener in onCreate; rotateButtons swaps
     * the two landscape values before animating, and initTakePictures uses them to size and rotate
     * the progress dialog.
     */
    public static final int PORTRAIT = 0;
    public static final int LANDSCAPE = 270;
    public static final int REVERSE_LANDSCAPE = 90;
    public static final int REVERSE_PORTRAIT = 180;
    private static final int THRESHOLD = 40;
    //Campos de la clase
    private static String TAG = "CameraActivity";
    /**
     * Name of the SharedPreferences file holding the flash, autofocus and camera-facing keys
     * below; fps, duration, interval, start delay and run state go through Utils instead.
     */
    private static String TAG_PREFERENCE = "MyPreferences";
    private static String TAG_FLASH = "Flash_Status";
    private static String TAG_AUTOFOCUS = "Auto_Focus";
    private static String TAG_CAMERA_MODE = "Camera_Mode";
    private View alertLayout, alertLayoutCalculate, layoutDialog;
    private Button aplicarCambiosButton;
    private TextView txt_cuadros_necesarios, txt_tiempo_terminar, txt_velocidad, txt_duracion, txt_intervalo, txt_fps_progress, txt_duracion_progress, txt_intervalo_progress;
    private ImageButton captureButton, autofocusButton, itemButton, cameraModeButton, settingButton;
    private ImageView flashButton;
    private Context context;
    private Camera.PictureCallback mPicture;
    private Camera mCamera;
    private CameraPreview mPreview;
    private CircleImageView previewImageButton;
    private String rutaImagenCapturada;
    private String ultima_imagen = "null";
    private String savetakingPicture = "true";
    /**
     * True while a run may proceed and false after the pause button is pressed; onResume only
     * rebuilds the timer while it is true, and initTakePictures resets it for each new run.
     */
    private boolean PuedoPausar = true;
    private ProgressDialog progress, progressCaptura, progressVideo;
    private LinearLayout layout_huds;
    private int currentCameraId;
    private CountDownTimer countDownTimer;
    private HoloCircleSeekBar picker;
    /**
     * Set by getFlashLightMode or by the flash warning dialog; initTakePictures starts a run only
     * when it is true and otherwise just shows the cancel toast.
     */
    private boolean accept_term_flash = false;
    /**
     * Flash mode cycled by setNewModeFlash through 0, 1 and 2; the stored default is 2.
     */
    private int flash_status = 0;
    /**
     * Autofocus toggle holding 0 or 1; getDisplayHUD shows auto_enfoque_activado for 0, and the
     * stored default is 1.
     */
    private int auto_focus = 0;
    private PermissionManager permissionmanager;
    AsynctaskRunnerForTakePicture TaskOntakePicture = null;
    private ProgressBar progreso;
    private SequenceEncoder encoder;
    private boolean first;
    TextView progreso_percent, progreso_number;
    /**
     * Milliseconds owed for ticks that found the previous picture task busy. Each such tick adds
     * one interval, and onFinish hands the total to completarTakingPhotos, which zeroes it before
     * timing the extra stretch.
     */
    private long tiempoFaltante = 0;
    private SeekBarCompat seekBarCompatVelocidad, seekBarCompatDuracion, seekBarCompatIntervalo;
    /**
     * Frames for the video. It is passed to every picture task, replaced by getList, cleared at
     * the start of each run and handed to ArrayListToVideo by pruebavideo.
     */
    private List<Bitmap> lista_imagenes = new ArrayList<>();
    /**
     * Settings menu labels filled in onCreate; their order must match icons and the position
     * switch in openSettingDialog.
     */
    String items[];
    final Integer[] icons = new Integer[]{R.drawable.calculadora,
            R.drawable.intervalo, R.drawable.velocidad, R.drawable.duracion,
            R.drawable.temporizador, R.drawable.almacenamiento};

    /**
     * Speed menu entries; position 0 is the back entry and positions 1 to 7 map to 24 to 30 fps in
     * openDialogFPS, so iconsFPS must keep the same length and order.
     */
    final String itemsFPS[] = new String[]{"back", "24 FPS", "25 FPS", "26 FPS", "27 FPS",
            "28 FPS", "29 FPS", "30 FPS"};

    final Integer[] iconsFPS = new Integer[]{R.drawable.back,
            R.drawable.velocidad, R.drawable.velocidad, R.drawable.velocidad,
            R.drawable.velocidad, R.drawable.velocidad, R.drawable.velocidad, R.drawable.velocidad};


     @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // TAG is static, so this reassignment is seen by every instance and by all later log
        // calls.
        TAG = this.getClass().getSimpleName();
        // The launch intent carries this action from here on; the pre-11 branch of recreate
        // restarts the activity with this same intent.
        getIntent().setAction("Already created");

        // The no-title feature has to be requested before setContentView, and the framework throws
        // if it comes afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_drawer_beta);

         Crashlytics.log(Log.DEBUG, TAG, "----->onCreate");

        // A new instance starts with no saved tick count or remaining time, so onResume has
        // nothing to resume from an earlier activity instance.
        Utils.setCountPreference(0);
        Utils.setMillisUntilFinishedPreference(0);

        items =new String[]{ getString(R.string.calculator),
                             getString(R.string.Interval),
                             getString(R.string.video_speed),
                             getString(R.string.video_duration),
                             getString(R.string.Timer),
                             getString(R.string.Storage_Folder)};

         Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // A single space keeps the toolbar title visually empty.
        getSupportActionBar().setTitle(" ");

        toolbar.setOverflowIcon(this.getResources().getDrawable(R.drawable.menu));
        toolbar.setNavigationIcon(R.drawable.menu);

        // Keeps the display awake while the preview is up, since a run can be long: 3600 frames at
        // a 60 s interval span 60 hours.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // syncState aligns the toggle's icon with the drawer's current open or closed state.
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        captureButton = (ImageButton) findViewById(R.id.btn_takepicture);
        autofocusButton = (ImageButton) findViewById(R.id.btn_autoenfoque);
        cameraModeButton = (ImageButton) findViewById(R.id.btn_cambio_cam);
        settingButton = (ImageButton) findViewById(R.id.btn_setting);

        txt_velocidad = (TextView) findViewById(R.id.txt_velocidad);
        txt_intervalo = (TextView) findViewById(R.id.txt_intervalo);
        txt_duracion = (TextView) findViewById(R.id.txt_duracion);

        // The inflater is kept for the settings dialogs; each dialog method inflates a fresh copy
        // of its layout and replaces these two views.
        inflater = getLayoutInflater();
        alertLayout = inflater.inflate(R.layout.circlerseekbar, null);
        alertLayoutCalculate = inflater.inflate(R.layout.dialog_calculadora, null);

        previewImageButton = (CircleImageView) findViewById(R.id.btn_previewimage);
        layout_huds = (LinearLayout) findViewById(R.id.layout_huds);
        flashButton = (ImageView) findViewById(R.id.btn_mode_flash);

        Crashlytics.log(Log.DEBUG, TAG, "--->IniciandoOncreate");

        context = this;
        // Starts the permission chain: with camera access it reaches initCameraActivity, which on
        // 6.0 and later also needs storage access before it creates the preview. The click
        // listeners below are wired whether or not the preview exists yet.
        verifyPermission(Manifest.permission.CAMERA);
        flashButton.setOnClickListener(this);
        previewImageButton.setOnClickListener(this);
        captureButton.setOnClickListener(this);
        autofocusButton.setOnClickListener(this);
        cameraModeButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        // The flash and autofocus icons and the HUD texts are restored from the stored settings.
        getflashIcon();
        getDisplayHUD();

         // Buckets each sensor angle into one of the four orientation constants and rotates the
         // HUD only when the bucket changes.
         mOrientationListener = new OrientationEventListener(this,SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int o) {
                if (o == OrientationEventListener.ORIENTATION_UNKNOWN) {
                    return;
                }

                // LANDSCAPE is the fallback and covers readings from 225 to 315. Worked: 100 gives
                // REVERSE_LANDSCAPE, 200 gives REVERSE_PORTRAIT, 300 keeps LANDSCAPE, and 20 or
                // 340 give PORTRAIT.
                degrees = LANDSCAPE;
                if (o >= 45 && o <= 315) {
                    if (o < 135) {
                        degrees = REVERSE_LANDSCAPE;
                    } else if (o < 225) {
                        degrees = REVERSE_PORTRAIT;
                    }
                } else {
                    degrees = PORTRAIT;
                }
                // lastRotatedTo starts at PORTRAIT, so readings inside the current bucket cause no
                // animation and the first non-portrait reading animates from upright.
                if (degrees != lastRotatedTo) {
                    rotateButtons(lastRotatedTo,degrees);
                    lastRotatedTo = degrees;
                }
                Crashlytics.log(Log.DEBUG, TAG, "----->Orientation changed to " + degrees);
            }
        };

        // Without a usable sensor no angles arrive, so degrees stays 0, which initTakePictures
        // treats as PORTRAIT.
        if(mOrientationListener.canDetectOrientation() == true){
            Crashlytics.log(Log.DEBUG, TAG, "----->Can detect orientation ");
            mOrientationListener.enable();
        }
        else{
            Crashlytics.log(Log.DEBUG, TAG, "----->Cannot detect orientation ");
            mOrientationListener.disable();
        }
    }

    /**
     * Animates each HUD view from one orientation bucket to another over 200 ms and moves the HUD
     * container to the position for the new bucket.
     */
    public void rotateButtons(int from,int to){

        int []buttons = {R.id.btn_cambio_cam,R.id.btn_autoenfoque,R.id.btn_mode_flash,R.id.btn_previewimage,R.id.layout_huds};

        // The views turn opposite to the device so they stay upright: a device reading of 90
        // animates to 270 and the reverse. from is the unswapped bucket too, where the views sit
        // swapped.
        if(from == REVERSE_LANDSCAPE){
            from = LANDSCAPE;
        }else if(from == LANDSCAPE){
            from = REVERSE_LANDSCAPE;
        }
        if(to == REVERSE_LANDSCAPE){
            to = LANDSCAPE;
        }else if(to == LANDSCAPE){
            to = REVERSE_LANDSCAPE;
        }

        for(int i=0;i<buttons.length;i++){
            // Each view gets its own animation pivoting on its center; setFillAfter keeps the
            // final angle on screen after the animation ends.
            RotateAnimation rotateAnimation = new RotateAnimation(from,to, RotateAnimation.RELATIVE_TO_SELF, 0.5f,RotateAnimation.RELATIVE_TO_SELF,0.5f);
            rotateAnimation.setInterpolator(new LinearInterpolator());

            rotateAnimation.setDuration(200);
            rotateAnimation.setFillAfter(true);

            // Ids missing from the current layout are skipped.
            View v = findViewById(buttons[i]);
            if(v != null){
                v.startAnimation(rotateAnimation);
            }
        }

        // Landscape buckets pin the HUD to the top right with a 250 px top margin; portrait
        // buckets use a 35 px top and 30 px right margin. The margins are raw pixels, not dp.
        if(to == REVERSE_LANDSCAPE || to == LANDSCAPE){

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.setMargins(0, 250, 0, 0);
            layout_huds.setLayoutParams(params);

            // After the swap this branch runs when the device reading was LANDSCAPE (270); it
            // gives the duration and interval labels a layout weight of 19.
            if(to == REVERSE_LANDSCAPE)
            {
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        19.0f
                );
                txt_duracion.setLayoutParams(params1);
                txt_intervalo.setLayoutParams(params1);
            }

        }else if(to == PORTRAIT || to == REVERSE_PORTRAIT){
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.setMargins(0, 35, 30, 0);

            layout_huds.setLayoutParams(params);
        }
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("Override")
    private void rotateCuadro() {
        if(progress != null){

        }
    }

    /**
     * Creates the preview around a freshly opened camera and then loads the gallery thumbnail. On
     * 6.0 and later it first needs storage access and otherwise only starts that request; below
     * 6.0 it proceeds directly.
     */
    public void initCameraActivity() {
        Crashlytics.log(Log.DEBUG, TAG, "--->initCameraActivity");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (PermissionManager.getInstance().checkPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    ) {
                // The assignment inside the call keeps the camera in mCamera as well as handing it
                // to the preview.
                mPreview = new CameraPreview(this, mCamera = getCameraInstance());
                FrameLayout preview = (FrameLayout) findViewById(R.id.camera_preview);
                preview.addView(mPreview);
                getLastPhotoTaking();
            } else {
                verifyPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            }

        } else {
            mPreview = new CameraPreview(this, mCamera = getCameraInstance());
            FrameLayout preview = (FrameLayout) findViewById(R.id.camera_preview);
            preview.addView(mPreview);
            getLastPhotoTaking();
        }

    }

    /**
     * Runs after storage access is granted; recreating the activity reruns onCreate, so the
     * permission chain builds the preview with both permissions in place.
     */
    public void initGalleryItems() {
        Crashlytics.log(Log.DEBUG, TAG, "--->initGalleryItems");
        recreate();
    }

    /**
     * Advances the stored flash mode one step, 0 to 1 to 2 and back to 0, saving it and setting
     * the matching icon: flash_auto, flash_desactivado, then flash_activado. A stored value
     * outside 0 to 2 is left as it is.
     */
    private void setNewModeFlash() {
        //0=On,1=Auto,2=Off
        flash_status = getConfigutarionFromFlash();

        if (flash_status == 0) {// estaba prendido pasa a auto
            SharedPreferences settings = getSharedPreferences(TAG_PREFERENCE, MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            flash_status++;
            editor.putInt(TAG_FLASH, flash_status);
            editor.commit();
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.flash_auto);
            flashButton.setImageBitmap(bitmap);
        } else if (flash_status == 1) {//estaba en autohora apagado
            SharedPreferences settings = getSharedPreferences(TAG_PREFERENCE, MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            flash_status++;
            editor.putInt(TAG_FLASH, flash_status);
            editor.commit();
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.flash_desactivado);
            flashButton.setImageBitmap(bitmap);
        } else if (flash_status == 2) {
            SharedPreferences settings = getSharedPreferences(TAG_PREFERENCE, MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            flash_status = 0;
            editor.putInt(TAG_FLASH, flash_status);
            editor.commit();
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.flash_activado);
            flashButton.setImageBitmap(bitmap);
        }

    }

    /**
     * The button is disabled during the toggle to ignore repeat taps. refreshCamera runs after
     * the new value is committed, so the camera's focus follows the new icon.
     */
    private void setNewModeAutoFocus() {
        autofocusButton.setEnabled(false);
        auto_focus = getConfigutarionFromAutoFocus();
        // Stored 0 becomes 1 with the autoenfoque icon, and stored 1 becomes 0 with
        // auto_enfoque_activado, matching the icons getDisplayHUD picks. Any other value skips
        // both branches.
        if (auto_focus == 0) {
            SharedPreferences settings = getSharedPreferences(TAG_PREFERENCE, MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            auto_focus = 1;
            Crashlytics.log(Log.DEBUG, TAG, "--->cambie focus a" + auto_focus);
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.autoenfoque);
            autofocusButton.setImageBitmap(bitmap);
            editor.putInt(TAG_AUTOFOCUS, auto_focus);
            editor.commit();
            mPreview.refreshCamera();

        } else if (auto_focus == 1) {
            SharedPreferences settings = getSharedPreferences(TAG_PREFERENCE, MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            auto_focus = 0;
            Crashlytics.log(Log.DEBUG, TAG, "--->cambie focus a" + auto_focus);
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.auto_enfoque_activado);
            autofocusButton.setImageBitmap(bitmap);
            editor.putInt(TAG_AUTOFOCUS, auto_focus);
            editor.commit();
            mPreview.refreshCamera();

        }
        autofocusButton.setEnabled(true);
    }

    /**
     * Flips the stored camera facing between back and front and tells the preview to switch;
     * currentCameraId ends up holding the new facing.
     */
    private void setNewCameraMode() {
        currentCameraId = getConfigutarionFromCameraMode();
        if (currentCameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
            SharedPreferences settings = getSharedPreferences(TAG_PREFERENCE, MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            Crashlytics.log(Log.DEBUG, TAG, "--->estoy en camara back cambie camera frontal" + currentCameraId);
            currentCameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
            editor.putInt(TAG_CAMERA_MODE, currentCameraId);
            editor.commit();
            // The preview is told only after the new id is committed, so a later read of the
            // preference matches what the preview shows.
            mPreview.updateCameraMode(currentCameraId);
        } else if (currentCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            SharedPreferences settings = getSharedPreferences(TAG_PREFERENCE, MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            Crashlytics.log(Log.DEBUG, TAG, "--->cambie camara trasera" + currentCameraId);
            currentCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
            editor.putInt(TAG_CAMERA_MODE, currentCameraId);
            editor.commit();

            mPreview.updateCameraMode(currentCameraId);
        }
    }

    /**
     * Off (2) is the default when nothing is stored.
     */
    private int getConfigutarionFromFlash() {
        SharedPreferences settings = getSharedPreferences(TAG_PREFERENCE, MODE_PRIVATE);
        return settings.getInt(TAG_FLASH, 2);
    }

    public int getConfigutarionFromCameraMode() {
        SharedPreferences settings = getSharedPreferences(TAG_PREFERENCE, MODE_PRIVATE);
        // The back camera is the default when nothing is stored.
        return settings.getInt(TAG_CAMERA_MODE, Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    /**
     * 1 is the default, which getDisplayHUD shows with the autoenfoque icon.
     */
    private int getConfigutarionFromAutoFocus() {
        SharedPreferences settings = getSharedPreferences(TAG_PREFERENCE, MODE_PRIVATE);
        return settings.getInt(TAG_AUTOFOCUS, 1);
    }

    /**
     * Reads the stored flash mode again for each comparison and shows its icon; an unknown value
     * leaves the icon from the layout.
     */
    private void getflashIcon() {

        if (getConfigutarionFromFlash() == 0) {
            flashButton.setImageResource(R.drawable.flash_activado);
        } else if (getConfigutarionFromFlash() == 1) {
            flashButton.setImageResource(R.drawable.flash_auto);
        } else if (getConfigutarionFromFlash() == 2) {
            flashButton.setImageResource(R.drawable.flash_desactivado);
        }

    }

    /**
     * Camera.open() without an id opens the first back-facing camera and returns null when the
     * device has none. If opening throws, System.exit(0) ends the whole process.
     */
    public static Camera getCameraInstance() {
        Camera c = null;
        try {
            c = Camera.open(); // attempt to get a Camera instance
        } catch (Exception e) {
            // Camera is not available (in use or does not exist)
            System.exit(0);
        }
        return c;
    }


    /**
     * Wraps getOutputMediaFile in a file URI; type must be one of the Consts media types.
     */
    private static Uri getOutputMediaFileUri(int type) {
        return Uri.fromFile(getOutputMediaFile(type));
    }

    /**
     * Returns null when the directory is missing and cannot be created, or when type is neither
     * MEDIA_TYPE_IMAGE nor MEDIA_TYPE_VIDEO. Names have one-second resolution.
     */
    private static File getOutputMediaFile(int type) {
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "MyCameraApp");
        File mediaFile = null;
        // The directory is created on first use; if that fails, no name is built and the method
        // returns null.
        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
            Log.d("MyCameraApp", "failed to create directory");
        } else {

            // The pattern gives a year-to-second stamp, so images are named IMG_ plus the stamp
            // with .jpg and videos VID_ plus the stamp with .mp4.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            if (type == Consts.MEDIA_TYPE_IMAGE) {
                mediaFile = new File(mediaStorageDir.getPath() + File.separator
                        + "IMG_" + timeStamp + ".jpg");
            } else if (type == Consts.MEDIA_TYPE_VIDEO) {
                mediaFile = new File(mediaStorageDir.getPath() + File.separator
                        + "VID_" + timeStamp + ".mp4");
            }

        }

        return mediaFile;
    }

    /**
     * Shows the last readable image of the temporary capture folder as a round thumbnail, or the
     * default image when the folder holds none or none decode. The folder is created first so that
     * listing it works on a first launch.
     */
    public void getLastPhotoTaking() {
        File path = new File(Consts.rutaCarpetaTemporal);
        path.mkdirs();
        boolean encontre = false;
        Crashlytics.log(Log.DEBUG, TAG, "--->getLastPhotoTaking");
        if (path.exists()) {

            File[] allFiles = path.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {

                    // Matching is case-sensitive, so a name ending in .JPG is not listed.
                    return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
                }
            });

            //AQUI ENCUENTRA TODOS LOD ARCHIVOS QUE TIENE EXTENSION .JPG.JPEG Y PNG
            // A folder that cannot be listed gives null, shown like an empty one.
            if (allFiles == null) allFiles = new File[0];

            if (allFiles.length > 0) {
                // The listing is walked from its end in the order listFiles returns, and the first
                // file that decodes becomes ultima_imagen.
                for (int pos = allFiles.length - 1; pos >= 0; pos--) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    // Each candidate is decoded in full at ARGB_8888 just to test it; a failed
                    // decode leaves outWidth and outHeight at -1.
                    Bitmap bitmap = BitmapFactory.decodeFile(allFiles[pos].getAbsolutePath(), options);
                    Crashlytics.log(Log.DEBUG, TAG, "--->optiones " + options.outWidth + "optiones " + options.outHeight);
                    if (options.outWidth == -1 || options.outHeight == -1) {
                        // imagen no legible, se prueba la anterior
                    } else {
                        Crashlytics.log(Log.DEBUG, TAG, "--->existe imagen");
                        ultima_imagen = allFiles[pos].getAbsolutePath();
                        Crashlytics.log(Log.DEBUG, TAG, "ultimaimagen--->" + ultima_imagen);
                        Crashlytics.log(Log.DEBUG, TAG, "rutatemporal--->" + Consts.rutaCarpetaTemporal);
                        Crashlytics.log(Log.DEBUG, TAG, "Environt--->" + Environment.getExternalStorageDirectory());
                        // Worked: the 35 x 35 copy goes into getCroppedBitmap with radius 100,
                        // where the smaller side 35 gives factor 0.35, so the copy is scaled back
                        // up to 100 x 100 before the circle mask is applied.
                        Bitmap circularBitmap = getCroppedBitmap(Bitmap.createScaledBitmap(bitmap, 35, 35, true), 100);
                        previewImageButton.setImageBitmap(circularBitmap);
                        encontre = true;
                        break;
                    }

                }

                if (!encontre) {// todas estan dañadas
                    Crashlytics.log(Log.DEBUG, TAG, "--->sin foto todas danada");
                    colocarImagenPorDefecto();
                }
            } else {
                Crashlytics.log(Log.DEBUG, TAG, "--->sin foto");
                colocarImagenPorDefecto();
            }

        }

    }

    /**
     * Puts the bundled no_imagen drawable, rounded by ImageConverter with 100, on the thumbnail
     * button and makes the button visible.
     */
    public void colocarImagenPorDefecto() {
        Crashlytics.log(Log.DEBUG, TAG, "--->no existe imagen");
        Bitmap circularBitmap = ImageConverter.getRoundedCornerBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.no_imagen), 100);
        previewImageButton.setImageBitmap(circularBitmap);
        previewImageButton.setVisibility(View.VISIBLE);
    }

    /**
     * Returns a radius x radius bitmap with bmp masked to a circle and outlined by a white 4 px
     * ring. bmp is first scaled so its smaller side equals radius, then its top-left radius x
     * radius square is drawn.
     */
    public static Bitmap getCroppedBitmap(Bitmap bmp, int radius) {
        Bitmap sbmp;

        if (bmp.getWidth() != radius || bmp.getHeight() != radius) {
            // escala manteniendo la proporcion, el lado menor queda en radius
            float smallest = Math.min(bmp.getWidth(), bmp.getHeight());
            // Worked: a 400 x 200 bitmap with radius 100 has factor 2 and becomes 200 x 100; the
            // square that gets drawn is its left 100 x 100.
            float factor = smallest / radius;
            sbmp = Bitmap.createScaledBitmap(bmp, (int) (bmp.getWidth() / factor),
                    (int) (bmp.getHeight() / factor), false);
        } else
            sbmp = bmp;
        Bitmap output = Bitmap.createBitmap(radius, radius,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Paint stroke = new Paint();
        final Rect rect = new Rect(0, 0, radius, radius);
        paint.setAntiAlias(true);
        stroke.setAntiAlias(true);
        paint.setFilterBitmap(true);
        stroke.setFilterBitmap(true);
        paint.setDither(true);
        stroke.setDither(true);

        // The canvas starts fully transparent, so everything outside the circle stays clear.
        canvas.drawARGB(0, 0, 0, 0);

        paint.setColor(Color.parseColor("#BAB399"));
        stroke.setColor(Color.parseColor("#ffffff"));
        stroke.setStyle(Paint.Style.STROKE);
        stroke.setStrokeWidth(4);

        // radius / 2 is integer division; for radius 100 the circle is centered at 50.7 with
        // radius 50.1. This opaque disc is the mask for the next draw.
        canvas.drawCircle(radius / 2 + 0.7f, radius / 2 + 0.7f,
                radius / 2 + 0.1f, paint);
        // SRC_IN keeps the bitmap's pixels only where the disc was drawn, which crops it to the
        // circle.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(sbmp, rect, rect, paint);
        // The ring's radius is pulled in by half the stroke width, 2 px here, so the 4 px stroke
        // lies inside the output.
        canvas.drawCircle(radius / 2 + 0.7f, radius / 2 + 0.7f,
                radius / 2 - stroke.getStrokeWidth() / 2f + 0.1f, stroke);

        return output;
    }

    /**
     * Opens GalleryActivity on top of this one; openFolder does the same.
     */
    public void openGalleryOnfolder() {
        Intent i = new Intent(this, GalleryActivity.class);
        startActivity(i);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds the path of a DCIM subfolder without creating it.
     */
    public File getAlbumStorageDir(String albumName) {
        File file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM), "/" + albumName);

        return file;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disabling the listener here stops the sensor updates once the activity is gone.
        mOrientationListener.disable();
        Crashlytics.log(Log.DEBUG, TAG, "----->onDestroy");
    }

    @Override
    protected void onPause() {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Crashlytics.log(Log.DEBUG, TAG, "----->onPause");

        // Cancelling leaves the last saved count and remaining time in Utils, and onResume
        // rebuilds the timer from them.
        if (countDownTimer != null) {
            cancelarCountTimer(countDownTimer);
        }
    }

    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    @TargetApi(11)
    @Override
    public void recreate() {
        // From API 11 the framework recreates the activity in place; earlier versions relaunch
        // with the same intent and finish this instance.
        if (Build.VERSION.SDK_INT >= 11) {
            super.recreate();
        } else {
            startActivity(getIntent());
            finish();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        Crashlytics.log(Log.DEBUG, TAG, "----->onResume");
        // onPause clears it, so a run on screen keeps the screen awake again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        checkIfpermissionChanged();
        permissionmanager = PermissionManager.getInstance();

        // With both permissions granted, a pending reinicioApp flag from PermissionManager
        // triggers one recreate. The flag is cleared first, so the next onResume does not recreate
        // again.
        if (permissionmanager.checkPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                &&
                permissionmanager.checkPermission(this,
                        Manifest.permission.CAMERA)
                ) {
            if (permissionmanager.reinicioApp == true) {
                permissionmanager.reinicioApp = false;
                Crashlytics.log(Log.DEBUG, TAG, "--->reinicio app");
                recreate();
            }
        }

        Crashlytics.log(Log.DEBUG, TAG, "---->getMillisUntilFinishedfromPreference" + Utils.getMillisUntilFinishedfromPreference());

        // A nonzero saved remaining time means a capture run was interrupted, so its countdown is
        // restarted here, unless the user paused it.
        if (Utils.getMillisUntilFinishedfromPreference() != 0 && PuedoPausar) {
            renaudarCountimer();
        }
    }

    /**
     * Restarts a run from the state saved by the ticks: the timer covers the stored remaining
     * milliseconds, ticks once per interval and continues counting from the stored frame count. It
     * relies on the progress views and progressCaptura created by initTakePictures.
     */
    private void renaudarCountimer() {
        Crashlytics.log(Log.DEBUG, TAG, "---->iniciando coldowwnagain " + Utils.getMillisUntilFinishedfromPreference());
        // Worked: with 40,000 ms left and a 5 s interval, the resumed timer gives about eight
        // ticks before onFinish.
        countDownTimer = new CountDownTimer(Utils.getMillisUntilFinishedfromPreference(), Utils.getIntervaloEntreCuadros() * 1000) {
            int i = Utils.getCountfromPreference();
            AsynctaskRunnerForTakePicture tareaFoto;

            public void onTick(long millisUntilFinished) {
                // tareaFoto starts null, so the first tick counts a frame unconditionally.
                if (tareaFoto != null) {
                    Crashlytics.log(Log.DEBUG, TAG, "---->ontickasdas" + millisUntilFinished);
                    // A finished task means the last frame is done: the count advances, progress
                    // and state are saved, and a new task is created. A RUNNING task adds one
                    // interval to tiempoFaltante instead, and a PENDING one does neither.
                    if (tareaFoto.getStatus() == AsyncTask.Status.FINISHED) {
                        Crashlytics.log(Log.DEBUG, TAG, "---->milisegundos para terminar2 " + millisUntilFinished);
                        i++;
                        progreso.setProgress(i);
                        progreso_number.setText(i + "/" + getCuadrosNecesarios());

                        progreso_percent.setText(CalcularPorcentaje(i, getCuadrosNecesarios()) + "%");


                        Crashlytics.log(Log.DEBUG, TAG, "---->onTick2 " + i);
                        Utils.setCountPreference(i);
                        Utils.setMillisUntilFinishedPreference(millisUntilFinished);
                        tareaFoto = new AsynctaskRunnerForTakePicture(mPreview, context, previewImageButton, captureButton, lista_imagenes);

                    } else if (tareaFoto.getStatus() == AsyncTask.Status.RUNNING) {
                        tiempoFaltante = tiempoFaltante + Utils.getIntervaloEntreCuadros() * 1000;
                        Crashlytics.log(Log.DEBUG, TAG, "---->aumenta tiempo faltante" + tiempoFaltante);
                    }
                } else {

                    Crashlytics.log(Log.DEBUG, TAG, "---->milisegundos para terminar primero2----------------------------------" + millisUntilFinished);
                    i++;
                    progreso.setProgress(i);
                    progreso_number.setText(i + "/" + getCuadrosNecesarios());
                    progreso_percent.setText(CalcularPorcentaje(i, getCuadrosNecesarios()) + "%");
                    Crashlytics.log(Log.DEBUG, TAG, "---->onTick2 " + i);
                    Utils.setCountPreference(i);
                    Utils.setMillisUntilFinishedPreference(millisUntilFinished);

                    tareaFoto = new AsynctaskRunnerForTakePicture(mPreview, context, previewImageButton, captureButton, lista_imagenes);
                }
            }

            public void onFinish() {
                // Time owed to busy ticks is spent in an extra timer first; the run ends only once
                // a timer finishes with nothing owed.
                if (tiempoFaltante > 0) {
                    completarTakingPhotos(tiempoFaltante);
                } else {
                    Crashlytics.log(Log.DEBUG, TAG, "---->onFinish");
                    Utils.setCountPreference(0);
                    Utils.setMillisUntilFinishedPreference(0);
                    // One more task is created for the last frame, and the 1500 ms sleep holds the
                    // calling thread, here the main thread, before the final count and the video
                    // step.
                    new AsynctaskRunnerForTakePicture(mPreview, context, previewImageButton, captureButton, lista_imagenes);

                    try {
                        Thread.sleep(1500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    i++;
                    progreso.setProgress(i);
                    progreso_number.setText(i + "/" + getCuadrosNecesarios());
                    progreso_percent.setText(CalcularPorcentaje(i, getCuadrosNecesarios()) + "%");
                    // The capture dialog is dismissed before pruebavideo creates the video
                    // progress dialog.
                    progressCaptura.dismiss();
                    try {
                        Crashlytics.log(Log.DEBUG, TAG, "--->prueba video 2");
                        pruebavideo();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
        }.start();
    }

    /**
     * Times the stretch owed by busy ticks. It zeroes tiempoFaltante so only new debts count, then
     * runs a timer of the owed length with the same tick logic, and its onFinish calls back into
     * this method while debt remains. Worked: two busy ticks at a 5 s interval owe 10,000 ms,
     * which gives a 10 s extra timer.
     */
    private void completarTakingPhotos(long tiempo) {
        Crashlytics.log(Log.DEBUG, TAG, "---->completarTakingPhotos()");
        Crashlytics.log(Log.DEBUG, TAG, "---->tiempo que falto------3333333333--------------------------" + tiempo);
        tiempoFaltante = 0;

        countDownTimer = new CountDownTimer(tiempo, Utils.getIntervaloEntreCuadros() * 1000) {
            // The count continues from the last value the previous timer saved.
            int i = Utils.getCountfromPreference();
            AsynctaskRunnerForTakePicture tareaFoto;

            public void onTick(long millisUntilFinished) {
                if (tareaFoto != null) {
                    if (tareaFoto.getStatus() == AsyncTask.Status.FINISHED) {
                        Crashlytics.log(Log.DEBUG, TAG, "---->milisegundos para terminar 3 " + millisUntilFinished);
                        i++;
                        progreso.setProgress(i);
                        progreso_number.setText(i + "/" + getCuadrosNecesarios());

                        progreso_percent.setText(CalcularPorcentaje(i, getCuadrosNecesarios()) + "%");


                        Crashlytics.log(Log.DEBUG, TAG, "---->onTick3 " + i);
                        Utils.setCountPreference(i);
                        Utils.setMillisUntilFinishedPreference(millisUntilFinished);
                        tareaFoto = new AsynctaskRunnerForTakePicture(mPreview, context, previewImageButton, captureButton, lista_imagenes);

                    } else if (tareaFoto.getStatus() == AsyncTask.Status.RUNNING) {
                        tiempoFaltante = tiempoFaltante + Utils.getIntervaloEntreCuadros() * 1000;
                        Crashlytics.log(Log.DEBUG, TAG, "---->aumenta tiempo faltante 3 " + tiempoFaltante);
                    }
                } else {
                    Crashlytics.log(Log.DEBUG, TAG, "---->milisegundos para terminar primero 3----------------------------------" + millisUntilFinished);
                    i++;
                    progreso.setProgress(i);
                    progreso_number.setText(i + "/" + getCuadrosNecesarios());
                    progreso_percent.setText(CalcularPorcentaje(i, getCuadrosNecesarios()) + "%");
                    Crashlytics.log(Log.DEBUG, TAG, "---->onTick3 " + i);
                    Utils.setCountPreference(i);
                    Utils.setMillisUntilFinishedPreference(millisUntilFinished);

                    tareaFoto = new AsynctaskRunnerForTakePicture(mPreview, context, previewImageButton, captureButton, lista_imagenes);
                }
            }

            public void onFinish() {
                if (tiempoFaltante > 0) {
                    completarTakingPhotos(tiempoFaltante);
                } else {
                    Crashlytics.log(Log.DEBUG, TAG, "---->onFinish de una");
                    Utils.setCountPreference(0);
                    Utils.setMillisUntilFinishedPreference(0);
                    new AsynctaskRunnerForTakePicture(mPreview, context, previewImageButton, captureButton, lista_imagenes);

                    try {
                        Thread.sleep(1500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    i++;
                    progreso.setProgress(i);
                    progreso_number.setText(i + "/" + getCuadrosNecesarios());
                    progreso_percent.setText(CalcularPorcentaje(i, getCuadrosNecesarios()) + "%");
                    progressCaptura.dismiss();
                    try {
                        Crashlytics.log(Log.DEBUG, TAG, "--->prueba video 2");
                        pruebavideo();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * With the drawer closed, Back sends the user to the home screen instead of finishing, so this
     * activity stays alive; onPause then cancels any running timer.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            Crashlytics.log(Log.DEBUG, TAG, "onBackPressed Called");
            Intent setIntent = new Intent(Intent.ACTION_MAIN);
            setIntent.addCategory(Intent.CATEGORY_HOME);
            setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(setIntent);
        }
    }

    /**
     * Applies the chosen flash mode to the preview's camera and starts the run. Mode 0 asks for
     * confirmation through createAlertDialog first, auto and off start at once, and devices
     * without a flash start directly. For auto and off the parameters are written back after
     * initTakePictures has already been called. A mode outside 0 to 2 sets nothing and starts
     * nothing.
     */
    public void getFlashLightMode(int flash_status) {
        try {

            if (getPackageManager().hasSystemFeature(
                    PackageManager.FEATURE_CAMERA_FLASH)) {

                Camera.Parameters p = mPreview.getmCamera()
                        .getParameters();

                if (flash_status == 0) {
                    Crashlytics.log(Log.DEBUG, TAG, "--->flash on");
                    p.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                    createAlertDialog(getString(R.string.if_have_flash));
                } else if (flash_status == 1) {//auto
                    Crashlytics.log(Log.DEBUG, TAG, "--->flash auto");
                    p.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                    accept_term_flash = true;
                    initTakePictures();
                } else if (flash_status == 2) {//apagado
                    Crashlytics.log(Log.DEBUG, TAG, "--->flash off");
                    p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    accept_term_flash = true;
                    initTakePictures();
                }
                mPreview.getmCamera().setParameters(p);
            } else {
                // Without a flash there is nothing to ask or set.
                accept_term_flash = true;
                initTakePictures();
            }

        } catch (Exception e) {
            // Any failure in here ends in a toast that names the flash status.
            e.printStackTrace();
            Toast.makeText(getBaseContext(),
                    "Exception flashLightOn()" + "--flash status"
                            + flash_status, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Non-cancelable warning whose buttons both call initTakePictures: OK sets accept_term_flash
     * so the run starts, while Cancel clears it so initTakePictures only shows the cancel toast.
     */
    public void createAlertDialog(String message) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.attention)
                .setCancelable(false)
                .setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                accept_term_flash = true;
                                initTakePictures();
                            }
                        }
                )
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                accept_term_flash = false;
                                initTakePictures();
                            }
                        }
                )
                .setMessage(message).setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    /**
     * Kept for the dialog methods, which inflate their layouts through it.
     */
    LayoutInflater inflater;
    /**
     * Starts at PORTRAIT (0), matching the unrotated layout.
     */
    private int lastRotatedTo = 0;
    /**
     * Last orientation bucket from the listener; initTakePictures sizes and rotates the progress
     * dialog by it and stores it through Utils.setDegress.
     */
    int degrees;

    OrientationEventListener mOrientationListener;

    @Override
    public void onClick(View v) {

        // Gallery, settings, focus, camera and flash taps act only while savetakingPicture holds
        // the text true; the shutter goes straight to the start delay.
        switch (v.getId()) {
            case R.id.btn_previewimage://idis de la imagen para abrir en folder
                if (savetakingPicture.equals("true")) {
                    openGalleryOnfolder();
                }
                break;
            case R.id.btn_setting:
                if (savetakingPicture.equals("true")) {
                    openSettingDialog();
                }
                break;
            case R.id.btn_takepicture:
                waitForTemporizador();

                break;

            case R.id.btn_autoenfoque:
                if (savetakingPicture.equals("true"))
                    setNewModeAutoFocus();
                break;

            case R.id.btn_cambio_cam:
                if (savetakingPicture.equals("true"))
                    setNewCameraMode();
                break;

            case R.id.btn_mode_flash:
                if (savetakingPicture.equals("true"))
                    setNewModeFlash();

                break;

            default:
                break;
        }

    }

    /**
     * Starts a capture run once storage access and the flash choice allow it. It builds the
     * rotated, non-cancelable progress dialog with its cancel, pause and finish buttons, clears
     * the frame list and starts the main timer for the whole run. Without storage access it only
     * requests it, and with the flash warning refused it only shows the cancel toast.
     */
    private void initTakePictures() {

        permissionmanager = PermissionManager.getInstance();

        if (permissionmanager.checkPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)) {

            if (accept_term_flash) {
                Crashlytics.log(Log.DEBUG, TAG, "--->camara all modes");
                // Each run starts unpaused, so the pause button and onResume begin from the
                // running state.
                PuedoPausar = true;
                progressCaptura = new ProgressDialog(this);
                progressCaptura.setIndeterminate(true);
                progressCaptura.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressCaptura.setCancelable(false);
                progressCaptura.show();
                int width, height;
                Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

                width = display.getWidth();
                height = display.getHeight();


                // Worked: a 1080 x 1920 portrait display gives a 648 x 384 dialog, and a 1920 x
                // 1080 landscape one gives 640 x 360. The sizes come from the display as currently
                // oriented.
                if(degrees == LANDSCAPE || degrees == REVERSE_LANDSCAPE)
                {
                    progressCaptura.getWindow().setLayout(width * 1/3, height * 2/6);
                }

                if(degrees == PORTRAIT || degrees == REVERSE_PORTRAIT){
                    progressCaptura.getWindow().setLayout(width * 3/5, height * 1/5);
                }

                Utils.setDegress(degrees);
                // The content is a RotateLayout turned to the current bucket, so the dialog's
                // contents follow the device orientation.
                RotateLayout layoutrotate = (RotateLayout)inflater.inflate(R.layout.progressdialog_horizontal, null);

                Crashlytics.log(Log.DEBUG, TAG, "--->degress activo" + degrees);
                Crashlytics.log(Log.DEBUG, TAG, "--->degress activo" + layoutrotate.getAngle());

                // setAngle receives the same bucket values, 0, 90, 180 or 270.
                layoutrotate.setAngle(degrees);
                progressCaptura.setContentView(layoutrotate);

                Drawable d = new ColorDrawable(Color.WHITE);
                // Alpha 80 of 255 makes the white backdrop mostly see-through.
                d.setAlpha(80);
                progressCaptura.getWindow().setBackgroundDrawable(d);
                ImageButton btnCancelar, btnPause, btnStop;
                btnCancelar = (ImageButton) layoutrotate.findViewById(R.id.boton_cancelar);
                btnPause = (ImageButton) layoutrotate.findViewById(R.id.boton_pause);
                btnStop = (ImageButton) layoutrotate.findViewById(R.id.boton_finish);
                progreso_percent = (TextView) layoutrotate.findViewById(R.id.progreso_percent);
                progreso_number = (TextView) layoutrotate.findViewById(R.id.progreso_number);
                progreso = (ProgressBar) layoutrotate.findViewById(R.id.progreso);
                progreso.setProgress(0);
                // The bar's maximum is the frame count, so progress is counted in frames.
                progreso.setMax(getCuadrosNecesarios());
                progreso.setProgressDrawable(getResources().getDrawable(R.drawable.my_progress_drawable));
                // Cancel discards the run: the timer stops and no video is made from the frames
                // taken so far.
                btnCancelar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (countDownTimer != null) {
                            cancelarCountTimer(countDownTimer);
                        }
                        // Nothing is left for onResume to restart.
                        Utils.setCountPreference(0);
                        Utils.setMillisUntilFinishedPreference(0);
                        progressCaptura.dismiss();

                    }
                });

                btnPause.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // v is the pause button itself. Pausing cancels the timer. Resuming builds
                        // a new one from the saved state rather than continuing the cancelled one.
                        if (PuedoPausar == true) {
                            if (countDownTimer != null) {
                                cancelarCountTimer(countDownTimer);
                            }
                            Crashlytics.log(Log.DEBUG, TAG, "----->entre verdadero");
                            PuedoPausar = false;
                            v.setBackgroundResource(R.drawable.boton_play);
                        } else {
                            PuedoPausar = true;
                            Crashlytics.log(Log.DEBUG, TAG, "----->entre false");
                            v.setBackgroundResource(R.drawable.boton_pausa);
                            renaudarCountimer();
                        }

                    }
                });

                // Finish ends the run early and still builds the video from any frames collected;
                // with an empty list it only stops.
                btnStop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        progressCaptura.dismiss();
                        if (countDownTimer != null) {
                            cancelarCountTimer(countDownTimer);
                        }
                        Utils.setCountPreference(0);
                        Utils.setMillisUntilFinishedPreference(0);
                        if (lista_imagenes.size() > 0) {
                            try {


                                pruebavideo();


                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });
                // Clearing here drops frames from a previous run before the picture tasks add new
                // ones.
                lista_imagenes.clear();
                // The product is computed in int before widening to long. With the dialog limits
                // of 30 fps, 120 s and 60 s it peaks at 3600 x 60 x 1000 = 216,000,000 ms, which
                // fits. Worked: 250 frames at 5 s give 1,250,000 ms.
                long time = getCuadrosNecesarios() * Utils.getIntervaloEntreCuadros() * 1000;
                countDownTimer = new CountDownTimer(time, Utils.getIntervaloEntreCuadros() * 1000) {
                    int i = 0;
                    AsynctaskRunnerForTakePicture tareaFoto;

                    public void onTick(long millisUntilFinished) {
                        if (tareaFoto != null) {
                            Crashlytics.log(Log.DEBUG, TAG, "---->ontickasdas" + millisUntilFinished);
                            // Unlike the resumed timers, this timer treats any status other than
                            // FINISHED, including PENDING, as busy and adds one interval to
                            // tiempoFaltante.
                            if (tareaFoto.getStatus() == AsyncTask.Status.FINISHED) {
                                Crashlytics.log(Log.DEBUG, TAG, "---->milisegundos para terminar" + millisUntilFinished);
                                i++;
                                progreso.setProgress(i);
                                progreso_number.setText(i + "/" + getCuadrosNecesarios());

                                progreso_percent.setText(CalcularPorcentaje(i, getCuadrosNecesarios()) + "%");


                                Crashlytics.log(Log.DEBUG, TAG, "---->onTick " + i);
                                Utils.setCountPreference(i);
                                Utils.setMillisUntilFinishedPreference(millisUntilFinished);
                                tareaFoto = new AsynctaskRunnerForTakePicture(mPreview, context, previewImageButton, captureButton, lista_imagenes);

                            } else {
                                tiempoFaltante = tiempoFaltante + Utils.getIntervaloEntreCuadros() * 1000;
                                Crashlytics.log(Log.DEBUG, TAG, "---->aumenta tiempo faltante" + tiempoFaltante);
                            }
                        } else {
                            Crashlytics.log(Log.DEBUG, TAG, "---->milisegundos para terminar primero" + "----------------------------------" + millisUntilFinished);
                            i++;
                            progreso.setProgress(i);
                            progreso_number.setText(i + "/" + getCuadrosNecesarios());
                            progreso_percent.setText(CalcularPorcentaje(i, getCuadrosNecesarios()) + "%");
                            Crashlytics.log(Log.DEBUG, TAG, "---->onTick " + i);
                            Utils.setCountPreference(i);
                            Utils.setMillisUntilFinishedPreference(millisUntilFinished);
                            tareaFoto = new AsynctaskRunnerForTakePicture(mPreview, context, previewImageButton, captureButton, lista_imagenes);
                        }
                    }

                    public void onFinish() {
                        if (tiempoFaltante > 0) {
                            completarTakingPhotos(tiempoFaltante);
                        } else {
                            Crashlytics.log(Log.DEBUG, TAG, "---->onFinish" + "-prime countimer");
                            Utils.setCountPreference(0);
                            Utils.setMillisUntilFinishedPreference(0);
                            new AsynctaskRunnerForTakePicture(mPreview, context, previewImageButton, captureButton, lista_imagenes);

                            try {
                                Thread.sleep(1500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            i++;
                            progreso.setProgress(i);
                            progreso_number.setText(i + "/" + getCuadrosNecesarios());
                            progreso_percent.setText(CalcularPorcentaje(i, getCuadrosNecesarios()) + "%");
                            progressCaptura.dismiss();
                            try {
                                Crashlytics.log(Log.DEBUG, TAG, "--->pruebavideo 1");
                                pruebavideo();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }.start();
            } else {
                Toast.makeText(context, getString(R.string.process_cancel), Toast.LENGTH_SHORT).show();
            }
        } else {
            verifyPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    /**
     * Truncating integer percent: 7 of 250 gives 700 / 250 = 2. A total of 0 throws
     * ArithmeticException, and i * 100 must stay within int.
     */
    public int CalcularPorcentaje(int i, int total) {
        return i * 100 / total;
    }


    /**
     * Waits the stored timer in seconds before the flash check and capture. The toast steps by the
     * capture interval, not once per second. A timer of 0 goes straight to onFinish. Capture
     * is off during the wait, so a second tap starts no second run.
     */
    private void waitForTemporizador() {
        Crashlytics.log(Log.DEBUG, TAG, "--->waitForTemporizador()" + Utils.getTemporizadorfromPreference());
        captureButton.setEnabled(false);
        new CountDownTimer(Utils.getTemporizadorfromPreference() * 1000, Utils.getIntervaloEntreCuadros() * 1000) {

            public void onTick(long millisUntilFinished) {
                Toast.makeText(context, "Temporizador: " + millisUntilFinished / 1000, Toast.LENGTH_SHORT).show();

            }

            public void onFinish() {
                captureButton.setEnabled(true);
                // The flash mode is read when the delay ends, so a change made during the wait
                // still applies.
                getFlashLightMode(getConfigutarionFromFlash());
            }
        }.start();
    }

    public void cancelarCountTimer(CountDownTimer c) {
        c.cancel();
    }

    /**
     * Shows the themed settings list with icons, made half transparent; each entry opens its own
     * dialog, and those dialogs reopen this list when they close.
     */
    private void openSettingDialog() {
        Crashlytics.log(Log.DEBUG, TAG, "--->openSettingDialog()");
        final android.app.AlertDialog.Builder myAlertDialog = new android.app.AlertDialog.Builder(
                new ContextThemeWrapper(this, R.style.AlertDialogCustom));

        ListAdapter adapter = new ArrayAdapterWithIcon(context, items,
                icons);

        myAlertDialog.setAdapter(adapter,
                new android.content.DialogInterface.OnClickListener() {


                    public void onClick(DialogInterface dialog, int pos) {
                        Crashlytics.log(Log.DEBUG, TAG, "--->pos " + pos);
                        // Positions follow the order of the items array built in onCreate:
                        // calculator, interval, speed, duration, timer and storage folder.
                        if (pos == 0) {
                            openDialogCalculadora();
                        } else if (pos == 1) {
                            openDialogSeekBarToIntervalos();
                        } else if (pos == 2) {
                            openDialogFPS();
                        } else if (pos == 3) {
                            openDialogDuracion();
                        } else if (pos == 4) {
                            openDialogTemporizador();
                        } else if (pos == 5) {
                            openFolder();
                        }

                    }
                });
        android.app.AlertDialog dialog = myAlertDialog.show();
        dialog.setCancelable(true);
        colocarDialogTransparente(dialog);
    }

    /**
     * Returns the screen width in pixels.
     */
    private int getting_screen_width(android.app.AlertDialog dialog) {

        DisplayMetrics dm = new DisplayMetrics();
        dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);

        return dm.widthPixels;
    }

    /**
     * Height counterpart of getting_screen_width, read from the display of the dialog's window.
     */
    private int getting_screen_height(android.app.AlertDialog dialog) {
        DisplayMetrics dm = new DisplayMetrics();
        dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);

        return dm.heightPixels;
    }


    /**
     * Opens GalleryActivity for the storage folder entry.
     */
    private void openFolder() {
        Intent intent = new Intent(CameraActivity.this, GalleryActivity.class);
        startActivity(intent);
    }

    /**
     * Replaces the list reference instead of copying it, so the video step and the next clear()
     * act on the list the caller passed.
     */
    @Override
    public void getList(List<Bitmap> list) {
        lista_imagenes = list;
    }

    @Override
    public void getRutaimagen(String rutaimagen) {
        // Stores the given path in ultima_imagen, the same field getLastPhotoTaking sets.
        this.ultima_imagen = rutaimagen;
    }

    /**
     * Names the video with the word video plus a timestamp and .mp4 in the temporary capture
     * folder, opens a SequenceEncoder on that file, and runs ArrayListToVideo as an AsyncTask with
     * the encoder, the frame list, a new progress dialog and the file.
     */
    private void pruebavideo() throws IOException {
        Crashlytics.log(Log.DEBUG, TAG, "--->pruebavideo()-listatam " + lista_imagenes.size());
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        progressVideo = new ProgressDialog(this);
        File f = new File(Consts.rutaCarpetaTemporal + File.separator + "video" + timeStamp + ".mp4");
        encoder = new SequenceEncoder(f);

        ArrayListToVideo tareaVideo = new ArrayListToVideo(this, encoder, lista_imagenes, progressVideo, f);
        tareaVideo.execute();
    }


    /**
     * Builds the calculator dialog from a fresh layout. It shows the current frame count and time
     * to finish and sets up the three sliders. Its apply button saves and goes back to settings,
     * while the item button goes back without saving.
     */
    private void openDialogCalculadora() {
        Crashlytics.log(Log.DEBUG, TAG, "--->openDialogCalculadora()");
        android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(this);
        alertLayoutCalculate = inflater.inflate(R.layout.dialog_calculadora, null);
        itemButton = (ImageButton) alertLayoutCalculate.findViewById(R.id.btn_item);
        seekBarCompatVelocidad = (SeekBarCompat) alertLayoutCalculate.findViewById(R.id.materialSeekBarVelocidad);
        seekBarCompatDuracion = (SeekBarCompat) alertLayoutCalculate.findViewById(R.id.materialSeekBarDuracion);
        seekBarCompatIntervalo = (SeekBarCompat) alertLayoutCalculate.findViewById(R.id.materialSeekBarIntervalo);
        txt_fps_progress = (TextView) alertLayoutCalculate.findViewById(R.id.txt_fps_calculadora);
        txt_duracion_progress = (TextView) alertLayoutCalculate.findViewById(R.id.txt_duracion_calculadora);
        txt_intervalo_progress = (TextView) alertLayoutCalculate.findViewById(R.id.txt_intervalo_calculadora);
        txt_cuadros_necesarios = (TextView) alertLayoutCalculate.findViewById(R.id.txt_cuadros_necesarios);
        txt_tiempo_terminar = (TextView) alertLayoutCalculate.findViewById(R.id.txt_tiempo_terminar);
        aplicarCambiosButton = (Button) alertLayoutCalculate.findViewById(R.id.btn_aplicar_cambios);

        txt_cuadros_necesarios.setText(String.valueOf(getCuadrosNecesarios()) + " Frames");
        txt_tiempo_terminar.setText(getTiempoParaTerminar());

        initsSeekbars();
        alert.setView(alertLayoutCalculate);
        alert.setCancelable(false);
        // The dialog is created before the listeners so that both buttons can dismiss this same
        // instance.
        final android.app.AlertDialog dialog = alert.create();
        aplicarCambiosButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aplicarCambiosCalculadora();
                dialog.dismiss();
                Toast.makeText(context, "Cambios Aplicados", Toast.LENGTH_SHORT).show();

                openSettingDialog();
            }
        });

        itemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                openSettingDialog();
            }
        });

        dialog.show();
        colocarDialogTransparente(dialog);
    }

    /**
     * Reads the values back from the slider labels, which have the form number, space, unit; only
     * the number before the first space is parsed. Speed is stored times 1000, so 25 fps is saved
     * as 25000, the scale convertirAEscalaProgress expects. The HUD labels are updated to match.
     */
    private void aplicarCambiosCalculadora() {
        String[] aux_fps = txt_fps_progress.getText().toString().split(" ");
        String[] aux_duracion = txt_duracion_progress.getText().toString().split(" ");
        String[] aux_intervalo = txt_intervalo_progress.getText().toString().split(" ");

        int fps = Integer.parseInt(aux_fps[0]);
        int duracion = Integer.parseInt(aux_duracion[0]);
        int intervalo = Integer.parseInt(aux_intervalo[0]);

        txt_velocidad.setText(getString(R.string.huds_speed) + fps + " f/s");
        txt_intervalo.setText(getString(R.string.huds_interval) + intervalo + " Sec");
        txt_duracion.setText(getString(R.string.huds_duration) + duracion + " Sec");

        Utils.setFpstoPreference(fps * 1000);
        Utils.setDuracionPreference(duracion);
        Utils.setIntervaloEntreCuadros(intervalo);
    }

    /**
     * Speed uses a 0 to 6 scale mapped to 24 to 30 fps, duration goes up to 120 s and interval up
     * to 60 s. Each listener rewrites its label and recalculates the totals.
     */
    private void initsSeekbars() {
        seekBarCompatVelocidad.setMax(6);
        seekBarCompatVelocidad.setProgress(convertirAEscalaProgress());
        // Worked: a stored 25000 maps to progress 1 and back to 25000, so the label shows 25 Fps.
        txt_fps_progress.setText(String.valueOf(convertirProgressAEscala(convertirAEscalaProgress())/1000) + " Fps");

        seekBarCompatVelocidad.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                txt_fps_progress.setText(String.valueOf(convertirProgressAEscala(progress)/1000) + " Fps");
                changedTxtCalculadora();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seekBarCompatDuracion.setMax(120);
        seekBarCompatDuracion.setProgress(Utils.getDuracionfromPreference());
        // The starting label repeats the stored duration without the 10 s floor, and its unit text
        // differs in case from the listener's; only the leading number is ever parsed.
        txt_duracion_progress.setText(Utils.getDuracionfromPreference() + " sec");
        seekBarCompatDuracion.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int aux = progress;
                // Labels never show less than 10 s, so a bar at 3 reads 10 Sec and the totals use
                // 10.
                if(progress < 10){
                    aux = 10;
                }
                txt_duracion_progress.setText(aux + " Sec");
                changedTxtCalculadora();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seekBarCompatIntervalo.setMax(60);
        seekBarCompatIntervalo.setProgress(Utils.getIntervaloEntreCuadros());
        txt_intervalo_progress.setText(Utils.getIntervaloEntreCuadros() + " Sec");
        seekBarCompatIntervalo.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int aux = progress;
                // A zero interval shows as 1 Sec, so the totals and an applied value use at least
                // one second.
                if(progress == 0){
                    aux = 1;
                }
                txt_intervalo_progress.setText(aux + " Sec");
                changedTxtCalculadora();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });



    }

    /**
     * Recomputes the frame count and time to finish from the three labels. Worked: 25 fps for 10 s
     * is 250 frames; at a 5 s interval that is 1250 s, or 0.347 h, which is under one hour and so
     * becomes 20.83 Min after rounding.
     */
    private void changedTxtCalculadora() {
        String []aux = txt_fps_progress.getText().toString().split(" ");
        int fps = Integer.parseInt(aux[0]);

        String []aux2 = txt_duracion_progress.getText().toString().split(" ");
        int duracion = Integer.parseInt(aux2[0]);

        int cuadros_necesarios = fps * duracion;

        txt_cuadros_necesarios.setText(String.valueOf(cuadros_necesarios) + " Frames");

        String []aux3 = txt_intervalo_progress.getText().toString().split(" ");
        // The int product is divided by 3600.0, so the result keeps its fraction.
        double tiempo_final = cuadros_necesarios * Integer.parseInt(aux3[0]) / 3600.0;
        Log.d("--->","--->" + tiempo_final) ;

        String time = " Hrs";
        if(tiempo_final < 1){
            tiempo_final = tiempo_final * 60;
            time = " Min";
        }

        tiempo_final = round(tiempo_final,2);

        txt_tiempo_terminar.setText(String.valueOf(tiempo_final) + time);

    }


    /**
     * Rounds half up at the given number of decimals by scaling with 10 to the power of places.
     * Worked: 20.8333 with 2 gives 2083.33, which rounds to 2083 and is returned as 20.83.
     * Negative places throw IllegalArgumentException.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    /**
     * Maps a stored speed of 24000 to 30000 onto slider steps 0 to 6; any other stored value is
     * returned unchanged.
     */
    private int convertirAEscalaProgress() {
        int value = Utils.getFpsfromPreference();

               if(value == 24000 ){
            value = 0;
        }
        else if(value == 25000 ) {
            value = 1;
        }
        else if( value== 26000 ) {
            value = 2;
        }
        else if(value == 27000 ) {
            value = 3;
        }
        else if(value == 28000 ) {
            value = 4;
        }
        else if(value == 29000 ) {
            value = 5;
        }
        else if(value == 30000 ) {
            value = 6;
        }

        return value;
    }

    /**
     * Inverse of convertirAEscalaProgress: steps 0 to 6 become 24000 to 30000, and other values
     * pass through unchanged.
     */
    private int convertirProgressAEscala(int value) {

        if(value == 0 ){
            value = 24000;
        }
        else if(value == 1 ) {
            value = 25000;
        }
        else if(value == 2) {
            value = 26000;
        }
        else if(value == 3) {
            value = 27000;
        }
        else if(value == 4) {
            value = 28000;
        }
        else if(value == 5) {
            value = 29000;
        }
        else if(value == 6) {
            value = 30000;
        }

        return value;
    }

    /**
     * Start-delay picker from 0 to 60 s. The value is saved only when the item button closes the
     * dialog, and 0 is allowed, which makes waitForTemporizador go straight to the capture.
     */
    private void openDialogTemporizador(){
        Crashlytics.log(Log.DEBUG, TAG, "--->openDialogTemporizador()");
        android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom));
        alertLayout = inflater.inflate(R.layout.circlerseekbar, null);
        itemButton = (ImageButton)alertLayout.findViewById(R.id.btn_item);
        picker=(HoloCircleSeekBar)alertLayout.findViewById(R.id.picker);
        picker.getBackground().setAlpha(200);
        picker.setMax(60);
        picker.setInitPosition(Utils.getTemporizadorfromPreference());
        alert.setView(alertLayout);

        alert.setCancelable(false);
        final android.app.AlertDialog dialog = alert.create();
        itemButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                openSettingDialog();
                Toast.makeText(context,"Temporizador: "+picker.getValue(), Toast.LENGTH_SHORT).show();
                Utils.setTemporizadorPreference(picker.getValue());


            }
        });
        dialog.show();
        colocarDialogTransparente(dialog);

    }


    /**
     * Duration picker up to 120 s; the value is saved and shown in the HUD when the item button
     * closes the dialog.
     */
    private void openDialogDuracion(){
        Crashlytics.log(Log.DEBUG, TAG, "--->openDialogDuracion()");
        android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom));
        alertLayout = inflater.inflate(R.layout.circlerseekbar, null);
        itemButton = (ImageButton)alertLayout.findViewById(R.id.btn_item);
        picker=(HoloCircleSeekBar)alertLayout.findViewById(R.id.picker);
        picker.getBackground().setAlpha(200);
        picker.setMax(120);
        picker.setInitPosition(Utils.getDuracionfromPreference());
        alert.setView(alertLayout);
        picker.setOnSeekBarChangeListener(new HoloCircleSeekBar.OnCircleSeekBarChangeListener() {
            @Override
            public void onProgressChanged(HoloCircleSeekBar holoCircleSeekBar, int i, boolean b) {
                // Values under 10 snap back to 10, the same floor the calculator's duration label
                // uses.
                if(i< 10){
                    picker.setValue(10f);
                }
            }

            @Override
            public void onStartTrackingTouch(HoloCircleSeekBar holoCircleSeekBar) {

            }

            @Override
            public void onStopTrackingTouch(HoloCircleSeekBar holoCircleSeekBar) {

            }
        });
        alert.setCancelable(false);
        final android.app.AlertDialog dialog = alert.create();
        itemButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                openSettingDialog();
                txt_duracion.setText(getString(R.string.huds_duration)+Integer.toString(picker.getValue())+" sec");
                Utils.setDuracionPreference(picker.getValue());

            }
        });
        dialog.show();
        colocarDialogTransparente(dialog);

    }

    /**
     * Speed list in which positions 1 to 7 set 24 to 30 fps (the position plus 23), stored times
     * 1000 together with the HUD label; the back entry at 0 changes nothing. Any choice returns to
     * the settings list.
     */
    private void openDialogFPS(){
        Crashlytics.log(Log.DEBUG, TAG, "--->openDialogFPS()");
        final android.app.AlertDialog.Builder myAlertDialog = new android.app.AlertDialog.Builder(
                new ContextThemeWrapper(this, R.style.AlertDialogCustom));
        ListAdapter adapter = new ArrayAdapterWithIcon(context, itemsFPS,iconsFPS);

        myAlertDialog.setAdapter(adapter, new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int pos) {
                if(pos != 0) {
                    if(pos ==1){
                        txt_velocidad.setText(getString(R.string.huds_speed) + "24 f/s");
                        Utils.setFpstoPreference(24000);}
                    else if(pos ==2){
                        txt_velocidad.setText(getString(R.string.huds_speed) + "25 f/s"); Utils.setFpstoPreference(25000);}
                    else if(pos ==3){
                        txt_velocidad.setText(getString(R.string.huds_speed) + "26 f/s"); Utils.setFpstoPreference(26000); }
                    else if(pos ==4){
                        txt_velocidad.setText(getString(R.string.huds_speed) + "27 f/s");Utils.setFpstoPreference(27000);}
                    else if(pos ==5){
                        txt_velocidad.setText(getString(R.string.huds_speed) + "28 f/s"); Utils.setFpstoPreference(28000);}
                    else if(pos ==6){
                        txt_velocidad.setText(getString(R.string.huds_speed) + "29 f/s");Utils.setFpstoPreference(29000);}
                    else if(pos ==7){
                        txt_velocidad.setText(getString(R.string.huds_speed) + "30 f/s");Utils.setFpstoPreference(30000);}
                }
                openSettingDialog();
            }
        });
         android.app.AlertDialog dialog = myAlertDialog.show();
        dialog.setCancelable(false);
        colocarDialogTransparente(dialog);

    }

    /**
     * Interval picker up to 60 s; the chosen seconds become the tick length of every capture timer
     * and are shown in the HUD.
     */
    private void openDialogSeekBarToIntervalos(){
        Crashlytics.log(Log.DEBUG, TAG, "--->openDialogSeekBarToIntervalos()");

        android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom));
        alertLayout = inflater.inflate(R.layout.circlerseekbar, null);
        itemButton = (ImageButton)alertLayout.findViewById(R.id.btn_item);
        picker= (HoloCircleSeekBar)alertLayout.findViewById(R.id.picker);
        picker.getBackground().setAlpha(200);
        picker.setMax(60);
        picker.setInitPosition(Utils.getIntervaloEntreCuadros());

        alert.setView(alertLayout);
        alert.setCancelable(false);
        picker.setOnSeekBarChangeListener(new HoloCircleSeekBar.OnCircleSeekBarChangeListener() {
            @Override
            public void onProgressChanged(HoloCircleSeekBar holoCircleSeekBar, int i, boolean b) {
                // 0 snaps to 1, so this dialog never stores an interval of 0, which would give the
                // capture timers a tick length of zero.
                if(i == 0){
                    picker.setValue(1f);
                }
            }

            @Override
            public void onStartTrackingTouch(HoloCircleSeekBar holoCircleSeekBar) {

            }

            @Override
            public void onStopTrackingTouch(HoloCircleSeekBar holoCircleSeekBar) {

            }
        });

        final android.app.AlertDialog dialog = alert.create();
        itemButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                openSettingDialog();
                txt_intervalo.setText(getString(R.string.huds_interval)+Integer.toString(picker.getValue())+" sec");
                Utils.setIntervaloEntreCuadros(picker.getValue());
            }

        });

        dialog.show();
        colocarDialogTransparente(dialog);

    }

    /**
     * A transparent window background plus a window alpha of 0.5 leaves the whole dialog half
     * see-through over the preview.
     */
    private void colocarDialogTransparente(android.app.AlertDialog dialog) {
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.alpha = 0.5f;
        dialog.getWindow().setAttributes(params);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results go to PermissionManager with this activity as the tracker.
        PermissionManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * The camera and storage request codes must match those checked in onResult. Below
     * 6.0 permissions are granted at install, so the camera setup starts directly. Other
     * permissions are ignored.
     */
    @Override
    public void verifyPermission(String permission) {
        if (permission.equals(Manifest.permission.CAMERA)) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Crashlytics.log(Log.DEBUG, TAG, "--->Device is upper for camera than 6.0");
                if (PermissionManager.getInstance().checkPermission(this, permission)
                        ) {
                    initCameraActivity();

                } else {

                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.CAMERA},
                            Consts.MY_PERMISSIONS_REQUEST_CAMERA
                    );
                }

            } else {
                Crashlytics.log(Log.DEBUG, TAG, "--->Device is lower than 6.0");
                initCameraActivity();
            }

        } else if (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Crashlytics.log(Log.DEBUG, TAG, "--->Device is upper for external than 6.0");
                if (PermissionManager.getInstance().checkPermission(
                        this, permission)
                        ) {
                    initCameraActivity();
                } else {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            Consts.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE
                    );

                }

            } else {
                Crashlytics.log(Log.DEBUG, TAG, "--->Device is lower than 6.0");
                initCameraActivity();
            }

        }
    }

    /**
     * A granted camera permission builds the preview, and a granted storage permission recreates
     * the activity. A denial shows a non-cancelable dialog: OK asks again while the system still
     * allows a rationale and otherwise points to the app settings through PermissionManager, and
     * Exit finishes the activity.
     */
    @Override
    public void onResult(boolean result, int requestCode) {
        permissionmanager = PermissionManager.getInstance();
        if (requestCode == Consts.MY_PERMISSIONS_REQUEST_CAMERA) {
            if (result) {
                initCameraActivity();
            } else {

                String message = getMessageDenniedPermissionCamera();
                new android.app.AlertDialog.Builder(this)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.ok),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            final DialogInterface dialog,
                                            final int id) {
                                        if (ActivityCompat.shouldShowRequestPermissionRationale(CameraActivity.this
                                                , Manifest.permission.CAMERA
                                        )
                                                ) {
                                            verifyPermission(Manifest.permission.CAMERA);
                                        } else {
                                            dialog.cancel();
                                            permissionmanager.dialogToSetting(context.getString(R.string.camera_if_go_setting));

                                        }
                                    }
                                })
                        .setNegativeButton(getString(R.string.exit),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog,
                                                        final int id) {

                                        finish();

                                    }
                                }).create().show();
            }
        } else if (requestCode == Consts.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE) {
            if (result) {
                initGalleryItems();
            } else {
                String message = getMessageDenniedPermissionExternalStorage();
                new android.app.AlertDialog.Builder(this)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.ok),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            final DialogInterface dialog,
                                            final int id) {
                                        if (ActivityCompat.shouldShowRequestPermissionRationale(CameraActivity.this
                                                , Manifest.permission.READ_EXTERNAL_STORAGE

                                        )
                                                ) {
                                            verifyPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                                        } else {
                                            dialog.cancel();
                                            permissionmanager.dialogToSetting(context.getString(R.string.camera_if_go_setting));
                                        }
                                    }
                                })
                        .setNegativeButton(getString(R.string.exit),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog,
                                                        final int id) {

                                        finish();

                                    }
                                }).create().show();
            }
        }
    }


    @Override
    public void checkIfpermissionChanged() {
    }

    /**
     * The denial text is the shared prefix followed by the permission name.
     */
    public String getMessageDenniedPermissionCamera() {
        return getString(R.string.need_to_grant_access_to) + getString(R.string.camera)
                ;
    }

    public String getMessageDenniedPermissionExternalStorage() {
        return getString(R.string.need_to_grant_access_to) + getString(R.string.external_storage)
                ;
    }

    /**
     * Fps is stored times 1000, so 25000 shows as 25 f/s; interval and duration are shown as the
     * stored seconds.
     */
    public void getDisplayHUD() {
        txt_velocidad.setText(getString(R.string.huds_speed) + Utils.getFpsfromPreference()/1000 + " f/s");
        txt_intervalo.setText(getString(R.string.huds_interval) + Utils.getIntervaloEntreCuadros() + " Sec");
        txt_duracion.setText(getString(R.string.huds_duration) + Utils.getDuracionfromPreference() + " Sec");

        if (getConfigutarionFromAutoFocus() == 0) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.auto_enfoque_activado);
            autofocusButton.setImageBitmap(bitmap);
        } else {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.autoenfoque);
            autofocusButton.setImageBitmap(bitmap);
        }
    }

    /**
     * Fps times the stored duration in seconds. Worked example: 25000 / 1000 = 25 fps
     * times 10 s gives 250 frames. Stored FPS below 1000 or a duration of 0 gives 0.
     */
    public int getCuadrosNecesarios(){
       int fps = Utils.getFpsfromPreference()/1000;
       int duracion = Utils.getDuracionfromPreference();
        return fps * duracion;
    }

    /**
     * Same total as the calculator but without rounding. Worked: 250 frames at 5 s is 1250 s, or
     * 0.347 h, shown in minutes as about 20.83 with every digit of the double.
     */
    public String getTiempoParaTerminar(){
        double tiempo = (double) (getCuadrosNecesarios()*Utils.getIntervaloEntreCuadros()) /3600 ;
        String aux = " Hrs";
        if(tiempo <1){
            tiempo = tiempo*60;
            aux = " Min";
        }
        return String.valueOf(tiempo)+aux;
    }
    /**
     * Maps stored speeds of 24 to 30 fps to list indices 0 to 6; anything else gives 0, the same
     * index as 24 fps.
     */
    public int getItemCheck(){
        int aux = Utils.getFpsfromPreference()/1000;
        int value = 0;
        if(aux ==24){
            value = 0;
        }
        else if(aux==25) {
            value = 1;
        }
        else if(aux==26) {
            value = 2;
        }
        else if(aux==27) {
            value = 3;
        }
        else if(aux==28) {
            value = 4;
        }
        else if(aux==29) {
            value = 5;
        }
        else if(aux==30) {
            value = 6;
        }

        return value;
    }

    @Override
    public void getEncoder(SequenceEncoder encoder) {
        this.encoder = encoder;
    }


    /**
     * Home only closes the drawer, while share and other apps start their intents before it
     * closes. Returning true marks the item as handled.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_home) {
        } else if (id == R.id.nav_share) {
            goShared();
        } else if (id == R.id.nav_anotherapps) {
            goOtherApps();

        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * The market: URI is handled by an installed store app; with none, startActivity throws
     * ActivityNotFoundException and a toast is shown.
     */
    private void goOtherApps() {
        Uri uri = Uri.parse("market://search?q=pub:ExampleDeveloper");
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "don't have playstore", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends a fixed plain-text message through the system chooser.
     */
    private void goShared() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Intent.EXTRA_TEXT, "shared");
        intent.setType("text/plain");
        Intent chooser = Intent.createChooser(intent, "compartir");
        startActivity(chooser);
    }
}
