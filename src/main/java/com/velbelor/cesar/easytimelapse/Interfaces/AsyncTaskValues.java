/*
 * AsynctaskRunnerForTakePicture calls both, list then path, on the UI thread and only after a
 * successful capture.
 */
package com.velbelor.cesar.easytimelapse.Interfaces;

import android.graphics.Bitmap;

import java.util.List;

/**
 * What a finished picture task hands back to the activity: the frames so far and the saved file.
 */
public interface AsyncTaskValues {
    void getList(List<Bitmap> list);

    void getRutaimagen(String rutaimagen);
}
