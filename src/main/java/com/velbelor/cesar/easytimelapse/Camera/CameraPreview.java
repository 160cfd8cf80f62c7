/*
 * Owns the camera object for the view's lifetime. Surface callbacks start, restart and release it,
 * refreshCamera applies orientation and focus, and updateCameraMode swaps cameras. orientar
 * refreshes mInfo on every refreshCamera, and getGiroFoto reads mInfo, so a picture's rotation
 * follows the side last shown. Between surfaceDestroyed and surfaceCreated, mCamera is null.
 */
package com.velbelor.cesar.easytimelapse.Camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.crashlytics.android.Crashlytics;
import com.velbelor.cesar.easytimelapse.Utils.Utils;

import java.io.IOException;

/**
 * Live preview of the camera it is handed. It starts on the stored camera (back or front), turns
 * the preview upright on the portrait screen by how that camera is mounted, keeps the focus mode
 * that the stored autofocus setting says (0 continuous, otherwise auto) where the camera has it,
 * and gives the camera back while its surface is gone.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "CameraPreview";
    private SurfaceHolder mHolder;
    private Camera mCamera;
    private int mCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    private Camera.CameraInfo mInfo = new Camera.CameraInfo();

    public CameraPreview(Context context, Camera camera) {
        super(context);
        mCamera = camera;
        mHolder = getHolder();
        mHolder.addCallback(this);
        // Reads the mounting for mCameraId, which is still the back camera here; a stored front
        // choice is applied just after.
        orientar();
        if (Utils.getConfigutarionFromCameraMode() != mCameraId) {
            updateCameraMode(Utils.getConfigutarionFromCameraMode());
        }
    }

    public Camera getmCamera() {
        return mCamera;
    }

    /**
     * Reads how the open camera is mounted and turns its preview to match. A front camera's
     * preview is mirrored, so it turns the other way.
     */
    private void orientar() {
        Camera.getCameraInfo(mCameraId, mInfo);
        mCamera.setDisplayOrientation(mInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? (360 - mInfo.orientation) % 360 : mInfo.orientation);
    }

    /**
     * How far clockwise a picture of the open camera turns to stand upright, taken with the
     * device at this angle.
     */
    public int getGiroFoto(int degrees) {
        // Adding 360 keeps the front case non-negative before the modulo: mounted at 270 with the
        // device at 300 gives -30 + 360 = 330. A back camera mounted at 90 with the device at 90
        // gives 180.
        return mInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? (mInfo.orientation - degrees + 360) % 360 : (mInfo.orientation + degrees) % 360;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mCamera == null) {
            // Reopens the same side after surfaceDestroyed released it, since mCameraId was kept.
            mCamera = Camera.open(mCameraId);
        }
        refreshCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        refreshCamera();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mCamera.stopPreview();
        mCamera.release();
        // Cleared so surfaceCreated knows to reopen; getmCamera returns null until then.
        mCamera = null;
    }

    /**
     * Restarts the preview, turned to match the open camera, with the stored focus mode where the
     * camera has it; otherwise the camera keeps its own.
     */
    public void refreshCamera() {
        // The preview is stopped so orientation and parameters change while it is off.
        mCamera.stopPreview();
        orientar();
        Camera.Parameters parameters = mCamera.getParameters();
        String focusMode = Utils.getConfigutarionFromAutoFocus() == 0
                ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE : Camera.Parameters.FOCUS_MODE_AUTO;
        // Checked first because setParameters throws on a focus mode the camera lacks.
        if (parameters.getSupportedFocusModes().contains(focusMode)) {
            parameters.setFocusMode(focusMode);
        }
        mCamera.setParameters(parameters);
        try {
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
        } catch (IOException e) {
            // On failure the preview stays stopped, while the camera is still held.
            Crashlytics.log(Log.DEBUG, TAG, "--->refreshCamera " + e.getMessage());
        }
    }

    /**
     * Gives up the current camera and shows the one with this id.
     */
    public void updateCameraMode(int id) {
        mCamera.stopPreview();
        // Released before opening the new id so the device is free for it; mCameraId changes only
        // after the open succeeds.
        mCamera.release();
        mCamera = Camera.open(id);
        mCameraId = id;
        refreshCamera();
    }
}
