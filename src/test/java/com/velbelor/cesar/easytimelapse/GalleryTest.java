/*
 * Opens the gallery the way a user would, by tapping the camera screen's thumbnail and starting
 * GalleryActivity with the intent it fired. Before that, tests fill the temporary folder, leave it
 * empty, or replace it with a plain file. They then check that only .mp4 files become cells in a
 * three-column grid, that each tap sends a view intent for the right file, that the up button
 * leads back to the camera screen, and that an empty or unlistable folder gives the "No existen
 * videos" toast and no cells.
 */
package com.velbelor.cesar.easytimelapse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.velbelor.cesar.easytimelapse.Activitys.CameraActivity;
import com.velbelor.cesar.easytimelapse.Activitys.GalleryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The gallery of recorded videos, opened from the camera screen's thumbnail.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    @Before
    public void setUp() {
        TestApp.freshDevice(true);
    }

    /**
     * The intent the thumbnail click started is replayed into a fully set-up GalleryActivity, so
     * the gallery sees the same extras the camera screen sent.
     */
    private static GalleryActivity openFromCameraScreen() throws Exception {
        CameraActivity camera = TestApp.<CameraActivity>launch().get();
        camera.findViewById(R.id.btn_previewimage).performClick();
        Intent intent = shadowOf(camera).getNextStartedActivity();
        return Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
    }

    @Test
    public void gridShowsEachVideoInThreeColumnsAndTapOpensIt() throws Exception {
        // Two empty videos and one picture are created. Only the .mp4 files may become cells, so
        // the count is 2.
        for (String name : new String[]{"video1.mp4", "video2.mp4", "IMG_1.jpg"}) {
            new File(Consts.rutaCarpetaTemporal, name).createNewFile();
        }
        List<String> expected = new ArrayList<>();
        for (File f : new File(Consts.rutaCarpetaTemporal).listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(".mp4");
            }
        })) {
            expected.add(f.getAbsolutePath());
        }
        // The expected paths follow listFiles order reversed, which is the order in which the
        // grid's cells must point at files.
        Collections.reverse(expected);

        GalleryActivity gallery = openFromCameraScreen();
        RecyclerView grid = gallery.findViewById(R.id.recycler_gallery);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(2, grid.getAdapter().getItemCount());

        for (int i = 0; i < 2; i++) {
            ImageView cell = (ImageView) grid.getLayoutManager().findViewByPosition(i);
            // Empty files give no thumbnail: the placeholder shows.
            assertEquals(R.drawable.no_imagen, shadowOf(cell.getDrawable()).getCreatedFromResId());
            // Tapping a cell starts ACTION_VIEW with type video/mp4 and the cell's file path as
            // data.
            cell.performClick();
            Intent open = shadowOf(gallery).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            assertEquals("video/mp4", open.getType());
            assertEquals(expected.get(i), open.getData().getPath());
        }
    }

    @Test
    public void emptyFolderToastsAndShowsNoCell() throws Exception {
        GalleryActivity gallery = openFromCameraScreen();
        assertEquals("No existen videos", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) gallery.findViewById(R.id.recycler_gallery)).getAdapter().getItemCount());
    }

    @Test
    public void folderThatCannotBeListedShowsNoCell() throws Exception {
        // The folder is replaced by a plain file of the same name, so listing it fails. The
        // gallery must then act as if the folder were empty.
        File folder = new File(Consts.rutaCarpetaTemporal);
        folder.delete();
        folder.createNewFile();
        try {
            GalleryActivity gallery = openFromCameraScreen();
            assertEquals("No existen videos", ShadowToast.getTextOfLatestToast());
            assertEquals(0, ((RecyclerView) gallery.findViewById(R.id.recycler_gallery)).getAdapter().getItemCount());
        } finally {
            folder.delete();
        }
    }

    @Test
    public void upStartsCameraScreen() throws Exception {
        GalleryActivity gallery = openFromCameraScreen();
        // The home item is consumed and starts the camera screen.
        assertTrue(gallery.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertEquals(CameraActivity.class.getName(),
                shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
    }
}
