package com.tordabex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.ptxnj.qx.android.R;
import com.tordabex.home.Utils.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PresetPhotoActivityTest {
    private File media;

    @Before
    public void setUp() {
        SPUtils.getInstance().clear(true); // a static store: other tests' flags would still be there
        media = new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir, "media");
        media.mkdirs();
    }

    private static File write(File dir, String name, String text, long modified) throws IOException {
        File f = new File(dir, name);
        try (FileWriter w = new FileWriter(f)) {
            w.write(text);
        }
        f.setLastModified(modified);
        return f;
    }

    private static void tap(PresetPhotoActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tapItem(PresetPhotoActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rv_album);
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void answerDialog(PresetPhotoActivity activity, int button) {
        activity.getWindow().getDecorView().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void importsPickedPhotosAndSkipsNameClashes() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        write(media, "a.jpg", "old", 1000);
        File picked = Files.createTempDirectory("gallery").toFile();
        ArrayList<LocalMedia> result = new ArrayList<>();
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            LocalMedia m = LocalMedia.create();
            m.setPath(write(picked, name, "new " + name, 2000).getPath());
            m.setFileName(name);
            result.add(m);
        }
        PresetPhotoActivity activity = Robolectric.setupActivity(PresetPhotoActivity.class);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the picker ignores taps in its first 600 ms
        tap(activity, R.id.add_btn);
        assertEquals(PictureSelectorSupporterActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(result);
        shadowOf(Looper.getMainLooper()).idle();
        TextView question = activity.getWindow().getDecorView().findViewById(R.id.content_text);
        assertEquals("已检测到有1个文件重复，您是需要覆盖还是跳过？", question.getText().toString());
        answerDialog(activity, R.id.no); // 跳过

        assertEquals("old", new String(Files.readAllBytes(new File(media, "a.jpg").toPath())));
        assertEquals("new b.jpg", new String(Files.readAllBytes(new File(media, "b.jpg").toPath())));
        assertEquals("导入成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rv_album)).getAdapter().getItemCount());
    }

    @Test
    public void aPickedPhotoWhoseProviderHasNoDataColumnGivesNoPathToCopy() {
        Uri picked = Uri.parse("content://com.android.providers.media.documents/document/image%3A7");
        RoboCursor noDataColumn = new RoboCursor();
        noDataColumn.setColumnNames(Collections.singletonList("_id"));
        noDataColumn.setResults(new Object[][]{{7L}});
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(picked, noDataColumn);
        PresetPhotoActivity activity = Robolectric.setupActivity(PresetPhotoActivity.class);

        assertEquals("", activity.getRealPathFromUri(activity, picked)); // the copy then reports 导入失败
    }

    @Test
    public void deletesTheSelectedPhotos() throws IOException {
        File older = write(media, "older.jpg", "1", 1000);
        File newer = write(media, "newer.jpg", "2", 2000);
        PresetPhotoActivity activity = Robolectric.setupActivity(PresetPhotoActivity.class);

        tap(activity, R.id.delete_btn);
        tapItem(activity, 1); // newest first: 1 is older.jpg
        tap(activity, R.id.sure_btn);

        assertFalse(older.exists());
        assertTrue(newer.exists());
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rv_album)).getAdapter().getItemCount());
    }

    @Test
    public void setsTheChosenPhotoAsDefault() throws IOException {
        write(media, "older.jpg", "1", 1000);
        write(media, "newer.jpg", "2", 2000);
        PresetPhotoActivity activity = Robolectric.setupActivity(PresetPhotoActivity.class);
        assertFalse(((CheckBox) activity.findViewById(R.id.checkbox)).isChecked());

        tap(activity, R.id.present_btn);
        tapItem(activity, 1);
        tap(activity, R.id.sure_btn);

        assertEquals(new File(media, "older.jpg").getAbsolutePath(), PrefsHelper.getPresetPhotoPath());
        assertTrue(SPUtils.getInstance().getBoolean("water_mark_camera_checked", false));
        assertTrue(((CheckBox) activity.findViewById(R.id.checkbox)).isChecked());
    }
}
