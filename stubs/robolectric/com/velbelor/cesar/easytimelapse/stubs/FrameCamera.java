/*
 * Stand-in for the camera device under Robolectric, which hands takePicture empty bytes: this
 * camera hands the JPEG callback a real JPEG of its picture size, made anew for every shot (its
 * colour and the band across it move on with each). It is made like a phone's: a back camera
 * lists auto and continuous-picture focus, a front one only fixed focus, and setParameters fails
 * on a focus mode that the camera does not list. Setting the display orientation leaves the
 * mounting angle in the camera's CameraInfo alone. Registered for every Robolectric run of the
 * app by the shadows key of src/test/resources/robolectric.properties.
 */
package com.velbelor.cesar.easytimelapse.stubs;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

@Implements(Camera.class)
public class FrameCamera extends ShadowCamera {
    private static int shots;

    @RealObject
    private Camera camera;
    private boolean focusModesListed;
    private int displayOrientation;

    @Implementation
    protected Camera.Parameters getParameters() {
        Camera.Parameters parameters = super.getParameters();
        if (!focusModesListed) {
            focusModesListed = true;
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(ReflectionHelpers.<Integer>getField(this, "id"), info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                parameters.set("focus-mode-values", Camera.Parameters.FOCUS_MODE_FIXED);
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);
            } else {
                parameters.set("focus-mode-values", Camera.Parameters.FOCUS_MODE_AUTO + ","
                        + Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
        }
        return parameters;
    }

    @Implementation
    protected void setParameters(Camera.Parameters parameters) {
        // Only the focus mode is checked here. A device's camera can also refuse other values,
        // such as an unsupported picture size, with the same RuntimeException.
        if (!parameters.getSupportedFocusModes().contains(parameters.getFocusMode())) {
            throw new RuntimeException("setParameters failed");
        }
        super.setParameters(parameters);
    }

    @Implementation
    protected void setDisplayOrientation(int degrees) {
        displayOrientation = degrees;
    }

    @Override
    public int getDisplayOrientation() {
        return displayOrientation;
    }

    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                               Camera.PictureCallback jpeg) {
        takePicture(shutter, raw, null, jpeg);
    }

    /**
     * The callbacks run at once, inside takePicture, in the order shutter, raw, postview, jpeg,
     * and no running preview is required. On a device, takePicture needs an active preview, and
     * the callbacks arrive later on the camera's event thread.
     */
    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                               Camera.PictureCallback postview, Camera.PictureCallback jpeg) {
        if (shutter != null) {
            shutter.onShutter();
        }
        if (raw != null) {
            raw.onPictureTaken(null, camera);
        }
        if (postview != null) {
            postview.onPictureTaken(null, camera);
        }
        if (jpeg != null) {
            jpeg.onPictureTaken(frame(), camera);
        }
    }

    private byte[] frame() {
        Camera.Size size = getParameters().getPictureSize();
        BufferedImage image = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor(shots * 0.13f, 0.7f, 0.9f));
        g.fillRect(0, 0, size.width, size.height);
        g.setColor(Color.WHITE);
        g.fillRect(0, shots * 37 % size.height, size.width, size.height / 10);
        g.dispose();
        shots++;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
