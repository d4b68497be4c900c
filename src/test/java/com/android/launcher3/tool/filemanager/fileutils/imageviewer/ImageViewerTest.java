/*
 * Exercises the image viewer over a real folder of PNG files. One test opens it from the gallery
 * screen, sets a page as wallpaper and deletes that page. The other opens it straight from a file
 * intent and removes the file before asking for the wallpaper. Both tests first point
 * TabFragment.IMPORT_PATH at the app's files folder and recreate FileProvider, because both keep
 * static state across Robolectric sandboxes. Work that ends on another thread is awaited through
 * BackendRule.idleUntil and checked by its toast.
 */
package com.android.launcher3.tool.filemanager.fileutils.imageviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.launcher3.tool.filemanager.ui.activities.MainActivity;
import com.android.launcher3.tool.filemanager.ui.fragments.TabFragment;
import com.ptxnj.qx.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The album's gallery opens the image viewer, which lists, deletes and sets a wallpaper. */
@RunWith(RobolectricTestRunner.class)
public class ImageViewerTest {
    /**
     * Runs everything queued on the main looper, which Robolectric otherwise leaves unrun.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Writes a 4x4 PNG into dir, creating the folder first. It stamps the given modification time
     * so the test controls list order, and returns the file for later existence checks.
     */
    private static File image(File dir, String name, long modified) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        file.setLastModified(modified);
        return file;
    }

    @Test
    public void galleryViewerListsDeletesAndSetsWallpaper() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // a static outlives the test's data folder in Robolectric's sandbox: point it at this test's one
        TabFragment.IMPORT_PATH = app.getFilesDir() + "/def/Picture";
        // and FileProvider's static path cache: the platform creates the provider at start, which clears it
        Robolectric.setupContentProvider(FileProvider.class);
        File album = new File(TabFragment.IMPORT_PATH);
        File older = image(album, "a.png", 1_000_000L);
        // b.jpg sits in a subfolder and is still listed. note.txt is not an image and is left out.
        image(new File(album, "day"), "b.jpg", 2_000_000L);
        new File(album, "note.txt").createNewFile();

        Activity camera = Robolectric.buildActivity(Activity.class).setup().get();
        MainActivity.startMainActivityByGallery(camera);
        MainActivity gallery = Robolectric.buildActivity(MainActivity.class, shadowOf(camera).getNextStartedActivity()).setup().get();
        idle();
        RecyclerView grid = gallery.findViewById(R.id.gallery_list);
        // Two entries: a.png and b.jpg.
        assertEquals(2, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(1).itemView.performClick(); // newest first: a.png is second

        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class,
                shadowOf(gallery).getNextStartedActivity()).setup().get();
        idle();
        ViewPager2 pager = viewer.findViewById(R.id.view_pager);
        // The viewer pages over the same two images and opens at the clicked one, index 1.
        assertEquals(2, pager.getAdapter().getItemCount());
        assertEquals(1, pager.getCurrentItem());
        // FragmentStateAdapter tags each page fragment "f" plus its item id, so "f1" finds the
        // page at position 1 when ids equal positions.
        View page = viewer.getSupportFragmentManager().findFragmentByTag("f1").requireView();

        page.findViewById(R.id.wallpaper_button).performClick();
        File wallpaper = app.getFileStreamPath("wallpaper.png");
        // The wallpaper work finishes off the main thread, so the test polls for its toast before
        // checking that wallpaper.png in the app's files folder has content.
        backend.BackendRule.idleUntil(() -> "已设为壁纸".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(wallpaper.length() > 0);

        page.findViewById(R.id.delete_button).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertFalse(older.exists());
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, pager.getAdapter().getItemCount());
    }

    @Test
    public void wallpaperFromAPictureGoneSinceTheListingReportsFailure() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        TabFragment.IMPORT_PATH = app.getFilesDir() + "/def/Picture";
        Robolectric.setupContentProvider(FileProvider.class);
        File picture = image(new File(TabFragment.IMPORT_PATH), "a.png", 1_000_000L);
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class,
                new Intent(app, ImageViewerActivity.class).setDataAndType(Uri.fromFile(picture), "image/*")).setup().get();
        idle();
        View page = viewer.getSupportFragmentManager().findFragmentByTag("f0").requireView();
        // Removed after the page is built, so the viewer still holds the entry but can no longer
        // read the file. The wallpaper attempt must then end in the failure toast.
        picture.delete();
        page.findViewById(R.id.wallpaper_button).performClick();
        // Waits for any toast at all, then checks that it is the failure one.
        backend.BackendRule.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("操作失败", ShadowToast.getTextOfLatestToast());
    }
}
