/*
 * Stand-in for the camera device under Robolectric, which hands takePicture empty bytes: this
 * camera hands the JPEG callback a real JPEG of its picture size, made anew for every shot (its
 * colour and the band across it move on with each). Registered for every Robolectric run of the
 * app by the shadows key of src/test/resources/robolectric.properties.
 */
package com.velbelor.cesar.easytimelapse.stubs;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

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

    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                               Camera.PictureCallback jpeg) {
        takePicture(shutter, raw, null, jpeg);
    }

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
