/*
 * Drives the image list, single-image and media list screens against a freshly unpacked copy of
 * the test APK. setUp unpacks TestApk into a new temp directory and prepares one intent carrying
 * that directory. Each test then points the intent at the screen it needs. The image test walks
 * from the list to one picture, pages back, and saves it. It then checks that the saved gallery
 * file holds the same bytes as the unpacked picture. The other tests cover the media rows, a tap
 * on a folder header, and the share and save buttons when a folder has no images.
 */
package com.tordabex.home.parser;

import static com.tordabex.home.parser.TestApk.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ptxnj.qx.android.R;
import com.tordabex.home.parser.ui.activity.ImageActivity;
import com.tordabex.home.parser.ui.activity.ImageListActivity;
import com.tordabex.home.parser.ui.activity.MediaListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import util.ApkUtils;
import util.FileFilter;

/** The picture and audio/video screens over an unpacked APK, as the app info screen opens them. */
@RunWith(RobolectricTestRunner.class)
public class ApkContentsTest {
    /**
     * Built fresh in setUp for every test; each test sets only the target class, so the extras
     * stay the same.
     */
    private Intent intent;

    @Before
    public void setUp() throws Exception {
        // Builds the signed APK once per JVM and registers it with the package manager before
        // anything reads it.
        TestApk.install();
        File dir = Files.createTempDirectory("unzipped").toFile();
        // A new temp directory per test, so a picture saved in one test cannot show up in another.
        ApkUtils.unzip(TestApk.apk, dir.getPath(), true);
        // "apkPath" here is the unpacked directory, not the APK file.
        intent = new Intent().putExtra("apkPath", dir.getPath()).putExtra("appName", "Sample");
    }

    @Test
    public void imagesAreListedByFolderAndOpenAtTheirIndex() throws Exception {
        intent.setClass(RuntimeEnvironment.getApplication(), ImageListActivity.class);
        ImageListActivity list = Robolectric.buildActivity(ImageListActivity.class, intent).setup().get();
        RecyclerView images = list.findViewById(R.id.image_list_recycler);
        // Three rows: the "pics" folder header plus a.png and b.jpg. Only the header shows visible
        // text, hence "pics|".
        assertEquals(3, images.getAdapter().getItemCount());
        assertEquals("pics|", texts(images));

        // Position 0 is the header and 1 is a.png, so 2 opens b.jpg.
        images.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent toImage = shadowOf(list).getNextStartedActivity();
        ImageActivity image = Robolectric.buildActivity(ImageActivity.class, toImage).setup().get();
        assertEquals("b.jpg", ((TextView) image.findViewById(R.id.tv_title)).getText().toString());
        TextView index = image.findViewById(R.id.tv_index);
        // The index is 1-based position over image count: b.jpg is the second of two images.
        assertEquals("2/2", index.getText().toString());
        ((ViewPager) image.findViewById(R.id.view_pager)).setCurrentItem(0);
        // Paging to item 0 must refresh the label, which proves the index follows the pager rather
        // than the launch extra.
        assertEquals("1/2", index.getText().toString());
        // saved to the gallery: MediaStore's row holds the picture's bytes
        image.findViewById(R.id.down_btn).performClick();
        try (Cursor saved = image.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
            // Fails if the save click wrote no gallery row.
            assertTrue(saved.moveToFirst());
            // The expected bytes come from the first file ApkUtils.listFiles returns for
            // FileFilter(0), the page just selected. The test APK gives each picture a different
            // single byte, so a wrong file would not match.
            assertArrayEquals(Files.readAllBytes(ApkUtils.listFiles(intent.getStringExtra("apkPath"), new FileFilter(0)).get(0).toPath()),
                    Files.readAllBytes(new File(saved.getString(0)).toPath()));
        }
    }

    @Test
    public void mediaFilesGetOnePlayerRowEach() {
        intent.setClass(RuntimeEnvironment.getApplication(), MediaListActivity.class);
        MediaListActivity media = Robolectric.buildActivity(MediaListActivity.class, intent).setup().get();
        // One row per audio or video file, labelled with its file name; the APK holds only
        // tone.mp3.
        assertEquals("tone.mp3|", texts(media.findViewById(R.id.media_recycler)));
    }

    @Test
    public void aFolderHeaderOpensNoImage() {
        intent.setClass(RuntimeEnvironment.getApplication(), ImageListActivity.class);
        ImageListActivity list = Robolectric.buildActivity(ImageListActivity.class, intent).setup().get();
        ((RecyclerView) list.findViewById(R.id.image_list_recycler)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Null means the click started no activity at all.
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void aFolderWithoutImagesHasNoImageToShareOrSave() throws Exception {
        // "image_path" points at an empty temp directory, so the screen opens with no image to act
        // on.
        Intent toImage = new Intent(RuntimeEnvironment.getApplication(), ImageActivity.class)
                .putExtra("image_path", Files.createTempDirectory("noimages").toString());
        ImageActivity image = Robolectric.buildActivity(ImageActivity.class, toImage).setup().get();
        image.findViewById(R.id.share_btn).performClick();
        assertEquals(image.getString(R.string.image_does_not_exist), ShadowToast.getTextOfLatestToast());
        // Clears the recorded toast so the next assertion proves the save button raised its own
        // message.
        ShadowToast.reset();
        image.findViewById(R.id.down_btn).performClick();
        assertEquals(image.getString(R.string.image_does_not_exist), ShadowToast.getTextOfLatestToast());
    }
}
