package com.tordabex.home.Utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.blankj.utilcode.util.SPUtils;
import com.sun.net.httpserver.HttpServer;
import com.tordabex.AssistantApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class VideoCacheManagerTest {
    @Test
    public void downloadsVideoIntoCacheUnderUrlHash() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v.mp4", ex -> {
            ex.sendResponseHeaders(200, 5);
            ex.getResponseBody().write("movie".getBytes());
            ex.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/v.mp4";
        File video = new File(VideoDirectory.getVideoDir(AssistantApp.getApp()) + VideoCacheManager.md5(url) + ".mp4");
        VideoCacheManager.getInstance().downloadVideo(url);
        for (int i = 0; i < 100 && !video.exists(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        server.stop(0);
        assertEquals("movie", new String(Files.readAllBytes(video.toPath())));
        assertEquals(url, SPUtils.getInstance().getString("pref_key_play_http_url", ""));
    }
}
