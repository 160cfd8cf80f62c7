/*
 * Runs one capture from start to finish. The UI thread fires the camera, and the JPEG crosses to
 * the worker through a one-slot queue. The worker rotates, saves and shrinks it, and the UI thread
 * then shows the result. Building the object starts it, so each capture needs a new instance
 * created on the UI thread. The context must implement AsyncTaskValues, or the cast in
 * onPostExecute fails.
 */
package com.velbelor.cesar.easytimelapse.Activitys;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageButton;

import com.crashlytics.android.Crashlytics;
import com.velbelor.cesar.easytimelapse.Camera.CameraPreview;
import com.velbelor.cesar.easytimelapse.Consts;
import com.velbelor.cesar.easytimelapse.Interfaces.AsyncTaskValues;
import com.velbelor.cesar.easytimelapse.Utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * Takes one picture with the preview's camera as soon as it is built. The picture is turned upright
 * by how that camera is mounted and the run's stored angle, and saved as a .jpg in
 * Consts.rutaCarpetaTemporal, and a small copy becomes the next frame of the list. The thumbnail then shows it and the context, an AsyncTaskValues, gets
 * the list and the file's path. The task is FINISHED only once all of that is done.
 */
public class AsynctaskRunnerForTakePicture extends AsyncTask<Void, Void, Bitmap> {
    private static final String TAG = "AsynctaskRunnerForTakePicture";
    /**
     * Frames are kept this wide, so a phone holds the hundreds that a run takes.
     */
    private static final int ANCHO_CUADRO = 320;

    private CameraPreview mPreview;
    private Context context;
    private CircleImageView previewImage;
    private ImageButton captureButton;
    private List<Bitmap> lista_imagenes;
    private String rutaImagen;
    /**
     * Hand-off between the camera callback and doInBackground; a capacity of one fits the single
     * picture each task takes.
     */
    private final BlockingQueue<byte[]> foto = new ArrayBlockingQueue<>(1);

    public AsynctaskRunnerForTakePicture(CameraPreview preview, Context context, CircleImageView previewImage,
                                         ImageButton captureButton, List<Bitmap> lista_imagenes) {
        this.mPreview = preview;
        this.context = context;
        this.previewImage = previewImage;
        this.captureButton = captureButton;
        this.lista_imagenes = lista_imagenes;
        // Construction is the only trigger, and an AsyncTask runs once, so calling execute again
        // on the same instance throws.
        execute();
    }

    @Override
    protected void onPreExecute() {
        // Stays off until onPostExecute, so a second tap cannot start a capture while this one is
        // pending.
        captureButton.setEnabled(false);
        mPreview.getmCamera().takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                // Taking a picture stops the preview.
                camera.startPreview();
                foto.offer(data);
            }
        });
    }

    /**
     * Waits for the camera's JPEG. The frame joins the list here, on the task thread, so a video
     * task started after this one already finds it.
     */
    @Override
    protected Bitmap doInBackground(Void... params) {
        try {
            // Blocks the worker until the callback offers the bytes; an interrupt lands in the
            // catch and the task yields null.
            byte[] data = foto.take();
            Bitmap picture = BitmapFactory.decodeByteArray(data, 0, data.length);
            Matrix matrix = new Matrix();
            // Example: getGiroFoto(90) on a back camera mounted at 90 gives 180.
            matrix.postRotate(mPreview.getGiroFoto(Utils.getDegress()));
            picture = Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), matrix, true);

            File carpeta = new File(Consts.rutaCarpetaTemporal);
            carpeta.mkdirs();
            // The millisecond timestamp keeps two captures in the same second from sharing a name.
            File file = new File(carpeta, "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS").format(new Date()) + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            // Read later in onPostExecute; AsyncTask makes writes done in doInBackground visible
            // there.
            rutaImagen = file.getAbsolutePath();

            // Even sides, as the video encoder needs.
            int alto = ANCHO_CUADRO * picture.getHeight() / picture.getWidth() / 2 * 2;
            // Multiplying before dividing keeps precision, and halving then doubling drops an odd
            // pixel. A 3000 x 4000 upright picture gives 320 * 4000 / 3000 = 426, kept as 426;
            // 1000 x 1335 gives 427, made 426.
            Bitmap cuadro = Bitmap.createScaledBitmap(picture, ANCHO_CUADRO, alto, true);
            lista_imagenes.add(cuadro);
            return cuadro;
        } catch (InterruptedException | IOException e) {
            Crashlytics.log(Log.DEBUG, TAG, "--->" + e.getMessage());
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap cuadro) {
        // Logs even on failure, when rutaImagen may still be null.
        Crashlytics.log(Log.DEBUG, TAG, "--->foto " + rutaImagen);
        // A null cuadro means the capture failed, so neither the thumbnail nor the callbacks
        // change; the list goes first, then the path.
        if (cuadro != null) {
            previewImage.setImageBitmap(cuadro);
            ((AsyncTaskValues) context).getList(lista_imagenes);
            ((AsyncTaskValues) context).getRutaimagen(rutaImagen);
        }
        // Re-enabled on both paths, otherwise a failed capture would leave the button dead.
        captureButton.setEnabled(true);
    }
}
