/*
 * An AsyncTask whose onPreExecute sets up a non-cancelable horizontal progress dialog.
 * doInBackground feeds each bitmap to the SequenceEncoder and publishes progress, and
 * onPostExecute closes the dialog and hands the encoder back. The context must implement
 * AsyncTaskVideoResult. file serves only as the dialog title and in the log line.
 */
package com.velbelor.cesar.easytimelapse.Utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.velbelor.cesar.easytimelapse.Interfaces.AsyncTaskVideoResult;

import org.jcodec.api.android.SequenceEncoder;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Encodes every frame of the list into the encoder's file, one video frame each, showing the
 * count on the dialog it was handed; then finishes the file and tells the context, an
 * AsyncTaskVideoResult. The list is read by index, so a frame added while it runs is encoded too.
 */
public class ArrayListToVideo extends AsyncTask<Void, Integer, Boolean> {
    private static final String TAG = "ArrayListToVideo";

    private Context context;
    private SequenceEncoder encoder;
    private List<Bitmap> lista_imagenes;
    private ProgressDialog progressDialog;
    private File file;

    public ArrayListToVideo(Context context, SequenceEncoder encoder, List<Bitmap> lista_imagenes,
                            ProgressDialog progressDialog, File file) {
        this.context = context;
        this.encoder = encoder;
        this.lista_imagenes = lista_imagenes;
        this.progressDialog = progressDialog;
        this.file = file;
    }

    @Override
    protected void onPreExecute() {
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage(file.getName());
        progressDialog.setCancelable(false);
        // Starting maximum; onProgressUpdate raises it if frames arrive during encoding.
        progressDialog.setMax(lista_imagenes.size());
        progressDialog.show();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            // The size is re-read on each pass, so the loop stops once it has caught up with the
            // list.
            for (int i = 0; i < lista_imagenes.size(); i++) {
                encoder.encodeImage(lista_imagenes.get(i));
                // Sends the done count and the current size: after the third of ten frames, 3 of
                // 10.
                publishProgress(i + 1, lista_imagenes.size());
            }
            // Reached only when every frame encoded; an IOException skips it and returns false.
            encoder.finish();
            return true;
        } catch (IOException e) {
            Crashlytics.log(Log.DEBUG, TAG, "--->" + e.getMessage());
            return false;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // The max is set before the progress, so the bar is measured against the new size.
        progressDialog.setMax(values[1]);
        progressDialog.setProgress(values[0]);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        Crashlytics.log(Log.DEBUG, TAG, "--->video " + file.getAbsolutePath() + " " + result);
        progressDialog.dismiss();
        ((AsyncTaskVideoResult) context).getEncoder(encoder);
    }
}
