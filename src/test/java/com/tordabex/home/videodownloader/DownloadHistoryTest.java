/*
 * Robolectric tests of the download history screens. Helpers insert history records whose files
 * exist on disk, build the main or detail activity, lay out its list and click rows and dialog
 * buttons. Records that share one UUID count as one download, so the main list shows one row per
 * id and the detail list one row per file. The main looper is idled after each click so that
 * posted work and dialog callbacks run before the assertions.
 */
package com.tordabex.home.videodownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ptxnj.qx.android.R;
import com.tordabex.home.videodownloader.ui.activity.DownloadHistoryDetailActivity;
import com.tordabex.home.videodownloader.ui.activity.VideoDownloadMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

import database.DownloadHistoryDao;
import history.HistoryManager;
import model.DownloadHistoryRecord;
import util.FileUtils;

@RunWith(RobolectricTestRunner.class)
public class DownloadHistoryTest {

    /**
     * Writes three bytes at the record's path before inserting it, so fileSize matches the disk
     * and delete-with-file has a real file to remove.
     */
    static DownloadHistoryRecord record(UUID id, String name) throws Exception {
        DownloadHistoryRecord r = new DownloadHistoryRecord();
        r.id = id;
        r.url = "http://127.0.0.1/" + name;
        r.title = name;
        r.filePath = FileUtils.getBaseDir() + name;
        try (FileOutputStream out = new FileOutputStream(r.filePath)) {
            out.write(new byte[]{1, 2, 3});
        }
        r.fileSize = 3;
        HistoryManager.insert(r);
        return r;
    }

    static void idle() {
        // Runs everything queued on the paused main looper; without this, posted UI updates and
        // dialog setup would not yet have happened when the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static RecyclerView list(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        // A RecyclerView creates no child views until it is measured and laid out; after this,
        // getChildAt returns bound rows.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        return rv;
    }

    /** Clicks the view with this id inside the last dialog DialogX put on the screen. */
    static void clickInDialog(Activity a, int id) {
        // Reaches the dialog through notice_text under the activity's decor view, then searches
        // that view's root for the id; this throws a NullPointerException if no dialog is showing.
        View dialog = a.getWindow().getDecorView().findViewById(R.id.notice_text).getRootView();
        dialog.findViewById(id).performClick();
        idle();
    }

    @Test
    public void mainPageListsOneRowPerDownloadAndOpensIt() throws Exception {
        UUID first = UUID.randomUUID(), second = UUID.randomUUID();
        record(first, "a.jpg");
        // a.jpg and b.jpg share first, so three records make two rows.
        record(first, "b.jpg");
        record(second, "c.jpg");
        Activity main = Robolectric.buildActivity(VideoDownloadMainActivity.class).setup().get();
        idle();
        RecyclerView rv = list(main, R.id.rv_history);
        assertEquals(2, rv.getAdapter().getItemCount());
        // Row 0 opens second, the id inserted last, so the list shows the newest download first.
        rv.getChildAt(0).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DownloadHistoryDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(second, next.getSerializableExtra("HISTORY_KEY"));
    }

    @Test
    public void deleteRecordKeepsFileAndDeleteWithFileRemovesIt() throws Exception {
        UUID id = UUID.randomUUID();
        DownloadHistoryRecord keep = record(id, "keep.jpg");
        DownloadHistoryRecord gone = record(id, "gone.jpg");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadHistoryDetailActivity.class)
                .putExtra("HISTORY_KEY", id);
        Activity detail = Robolectric.buildActivity(DownloadHistoryDetailActivity.class, intent).setup().get();
        RecyclerView rv = list(detail, R.id.photo_recyclerView);
        assertEquals(2, rv.getAdapter().getItemCount());
        // newest first: row 0 is gone.jpg
        assertEquals("gone.jpg", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());

        // The file delete waits for OK in the dialog; after it, one record of this id remains.
        rv.getChildAt(0).findViewById(R.id.tv_delete_file).performClick();
        idle();
        clickInDialog(detail, R.id.tv_ok);
        assertFalse(new File(gone.filePath).exists());
        assertEquals(1, DownloadHistoryDao.getRecords(id).size());

        // Laid out again so that child 0 is now keep.jpg, the only row left.
        rv = list(detail, R.id.photo_recyclerView);
        rv.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        idle();
        clickInDialog(detail, R.id.tv_ok);
        assertTrue(new File(keep.filePath).exists());
        assertEquals(0, DownloadHistoryDao.getRecords(id).size());
        // Removing the last record of this id shows the empty layout.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.empty_layout).getVisibility());
    }
}
