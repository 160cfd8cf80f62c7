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
 * Live preview of the camera it is handed. It starts on the stored camera (back or front), keeps
 * the focus mode that the stored autofocus setting says (0 continuous, otherwise auto), and gives
 * the camera back while its surface is gone.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "CameraPreview";
    private SurfaceHolder mHolder;
    private Camera mCamera;
    private int mCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;

    public CameraPreview(Context context, Camera camera) {
        super(context);
        mCamera = camera;
        mHolder = getHolder();
        mHolder.addCallback(this);
        if (Utils.getConfigutarionFromCameraMode() != mCameraId) {
            updateCameraMode(Utils.getConfigutarionFromCameraMode());
        }
    }

    public Camera getmCamera() {
        return mCamera;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mCamera == null) {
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
        mCamera = null;
    }

    /**
     * Restarts the preview with the stored focus mode.
     */
    public void refreshCamera() {
        mCamera.stopPreview();
        Camera.Parameters parameters = mCamera.getParameters();
        parameters.setFocusMode(Utils.getConfigutarionFromAutoFocus() == 0
                ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE : Camera.Parameters.FOCUS_MODE_AUTO);
        mCamera.setParameters(parameters);
        try {
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
        } catch (IOException e) {
            Crashlytics.log(Log.DEBUG, TAG, "--->refreshCamera " + e.getMessage());
        }
    }

    /**
     * Gives up the current camera and shows the one with this id.
     */
    public void updateCameraMode(int id) {
        mCamera.stopPreview();
        mCamera.release();
        mCamera = Camera.open(id);
        mCameraId = id;
        refreshCamera();
    }
}
