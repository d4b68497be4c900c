/*
 * Robolectric tests of the photo and video result screens, run against a local HTTP server whose
 * response body is the request path. Each downloaded file's bytes therefore prove which URL was
 * fetched. Each test sets the VIP state, opens a screen with DownloadResult extras and clicks the
 * download controls. It then polls the history database until the background downloads have
 * written their records. A latch can hold back /slow.jpg, which lets tests check the loading
 * dialog and the cancelling of downloads when the screen is destroyed.
 */
package com.tordabex.home.videodownloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ptxnj.qx.android.R;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.liulishuo.okdownload.OkDownloadProvider;
import com.sun.net.httpserver.HttpServer;
import com.tordabex.home.RechargeActivity;
import com.tordabex.home.Utils.DoubleClickUtils;
import com.tordabex.home.Utils.UserStatusUtils;
import com.tordabex.home.videodownloader.ui.activity.PhotoDownloadResultActivity;
import com.tordabex.home.videodownloader.ui.activity.VideoDownloadResultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import database.DownloadHistoryDao;
import model.DownloadFormat;
import model.DownloadHistoryRecord;
import model.DownloadResult;
import util.FileUtils;

@RunWith(RobolectricTestRunner.class)
public class DownloadResultTest {
    private HttpServer server;
    /** When set, "/slow.jpg" is held back until it is released, as a slow network would. */
    private volatile CountDownLatch slowPhotoReleased;

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system choose a free port, and the URLs read it back through
        // getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool lets other paths be answered while /slow.jpg waits on the latch; without
        // an executor the JDK server handles exchanges on its single dispatcher thread.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestURI().getPath().getBytes();
            // The volatile field is read once into a local, so one request waits on one latch even
            // if a test replaces the field meanwhile.
            CountDownLatch released = slowPhotoReleased;
            try {
                // Only /slow.jpg waits, and only while a latch is set; every other path answers at
                // once.
                if (released != null && "/slow.jpg".equals(exchange.getRequestURI().getPath())) released.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            if ("HEAD".equals(exchange.getRequestMethod())) {
                // the length alone, as a web server answers HEAD
                exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
                exchange.sendResponseHeaders(200, -1);
            } else {
                // The body is the path itself: for example, /a.jpg gives 6 bytes, and the tests
                // compare these with the file's content and fileSize.
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        // the disk has room for the downloads, which OkDownload checks once it knows their length
        ShadowStatFs.registerStats(FileUtils.getDownloadDir(), 100, 100, 100);
        // the platform creates the providers of the manifest at start; Robolectric leaves it to the test
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /**
     * Builds one DownloadResult per path on this server and starts the photo screen; setup() runs
     * create, start and resume.
     */
    private Activity open(String... paths) {
        ArrayList<DownloadResult> results = new ArrayList<>();
        for (String path : paths) {
            DownloadResult r = new DownloadResult();
            r.url = "http://127.0.0.1:" + server.getAddress().getPort() + path;
            results.add(r);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoDownloadResultActivity.class)
                .putExtra("RESULT_LIST", results);
        return Robolectric.buildActivity(PhotoDownloadResultActivity.class, intent).setup().get();
    }

    /**
     * Polls up to 200 times at 50 ms, about 10 s, idling the main looper each time so that
     * callbacks posted by downloads reach the database. It returns what it has even when count is
     * never reached, so the callers assert the size.
     */
    private static List<DownloadHistoryRecord> awaitRecords(int count) throws InterruptedException {
        List<DownloadHistoryRecord> records = DownloadHistoryDao.getRecords(null);
        for (int i = 0; i < 200 && records.size() < count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            records = DownloadHistoryDao.getRecords(null);
        }
        return records;
    }

    @Test
    public void notVipOpensRechargeAndFetchesNothing() {
        // With VIP state 0, download-all opens recharge instead of fetching.
        UserStatusUtils.setVipState(0);
        Activity screen = open("/a.jpg");
        screen.findViewById(R.id.tv_download_all).performClick();
        assertEquals(RechargeActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Checked at once and without waiting, because no download was started.
        assertEquals(0, DownloadHistoryDao.getRecords(null).size());
    }

    @Test
    public void vipDownloadsEveryPhotoAndRecordsIt() throws Exception {
        UserStatusUtils.setVipState(1);
        Activity screen = open("/a.jpg", "/b.jpg");
        screen.findViewById(R.id.tv_download_all).performClick();
        List<DownloadHistoryRecord> records = awaitRecords(2);
        assertEquals(2, records.size());
        // Both photos of one batch share one history id.
        assertEquals(records.get(0).id, records.get(1).id);
        for (DownloadHistoryRecord record : records) {
            // The path part of the URL, for example /b.jpg, is what the server sent, so it must
            // equal the file's bytes, and its length must equal fileSize.
            String path = record.url.substring(record.url.lastIndexOf('/'));
            assertArrayEquals(path.getBytes(), Files.readAllBytes(new File(record.filePath).toPath()));
            assertEquals(path.length(), record.fileSize);
        }
        // A VIP download starts no other screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void videoDownloadsTheFormatPickedInThePopup() throws Exception {
        UserStatusUtils.setVipState(1);
        DownloadResult result = new DownloadResult();
        result.formats = new ArrayList<>();
        // Formats 1080 then 720; the popup's child 1 below is therefore the 720 row.
        for (int height : new int[]{1080, 720}) {
            DownloadFormat format = new DownloadFormat();
            format.height = height;
            format.url = "http://127.0.0.1:" + server.getAddress().getPort() + "/" + height + ".mp4";
            result.formats.add(format);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDownloadResultActivity.class)
                .putExtra("Result", result);
        Activity screen = Robolectric.buildActivity(VideoDownloadResultActivity.class, intent).setup().get();
        screen.findViewById(R.id.rl_format_select_layout).performClick();
        // The format list is in a PopupWindow rather than the activity, so it is reached through
        // the application shadow's latest popup and laid out by hand.
        RecyclerView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 500, 500);
        list.getChildAt(1).performClick();
        // Choosing the row shows its height with a P suffix.
        assertEquals("720P", ((TextView) screen.findViewById(R.id.tv_format_size)).getText().toString());
        screen.findViewById(R.id.tv_ok).performClick();
        List<DownloadHistoryRecord> records = awaitRecords(1);
        assertEquals(result.formats.get(1).url, records.get(0).url);
        assertArrayEquals("/720.mp4".getBytes(), Files.readAllBytes(new File(records.get(0).filePath).toPath()));
    }

    @Test
    public void loadingStaysUntilEveryPhotoOfTheBatchIsDone() throws Exception {
        UserStatusUtils.setVipState(1);
        // Set before the click so that /slow.jpg is held from its first request.
        CountDownLatch released = slowPhotoReleased = new CountDownLatch(1);
        open("/a.jpg", "/slow.jpg").findViewById(R.id.tv_download_all).performClick();
        // /a.jpg is recorded while /slow.jpg still waits, and the WaitDialog must remain showing
        // until the whole batch ends.
        assertEquals(1, awaitRecords(1).size());
        assertTrue(WaitDialog.getInstance().isShow());
        released.countDown();
        assertEquals(2, awaitRecords(2).size());
        // Dismissed once both photos are done.
        assertFalse(WaitDialog.getInstance().isShow());
    }

    @Test
    public void leavingTheScreenStopsEveryPhotoStillDownloading() throws Exception {
        UserStatusUtils.setVipState(1);
        CountDownLatch released = slowPhotoReleased = new CountDownLatch(1);
        ArrayList<DownloadResult> results = new ArrayList<>();
        for (String path : new String[] {"/slow.jpg", "/b.jpg"}) {
            DownloadResult r = new DownloadResult();
            r.url = "http://127.0.0.1:" + server.getAddress().getPort() + path;
            results.add(r);
        }
        ActivityController<PhotoDownloadResultActivity> screen = Robolectric.buildActivity(PhotoDownloadResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhotoDownloadResultActivity.class).putExtra("RESULT_LIST", results)).setup();
        RecyclerView grid = screen.get().findViewById(R.id.rv_download_photo);
        // two taps a while apart, one on each photo
        for (int i = 0; i < 2; i++) {
            // Clears the last click time so that the second tap is not dropped as a double click.
            ReflectionHelpers.setStaticField(DoubleClickUtils.class, "lastClickTime", 0L);
            grid.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        // b.jpg records first because slow.jpg is still held.
        assertEquals(results.get(1).url, awaitRecords(1).get(0).url);
        // The screen is destroyed while slow.jpg is blocked; releasing the latch afterwards lets
        // its response arrive too late.
        screen.pause().stop().destroy();
        released.countDown();
        // About one second of idling, which gives a download that was not stopped time to write a
        // record.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Still one record, so slow.jpg stopped with the screen.
        assertEquals(1, DownloadHistoryDao.getRecords(null).size());
    }
}
