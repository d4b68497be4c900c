/*
 * Wraps one OkDownload task: the url and target file build the task, which is queued, and its
 * listener turns the library callbacks into two plain functions, a progress function called many
 * times and a done function called once at the end.
 */
package helper;

import android.text.format.Formatter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;
import com.tordabex.AssistantApp;

import java.io.File;
import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

/**
 * Fetches one file with OkDownload (the downloader of the photo screen). Callbacks come on the main
 * thread.
 */
public class DownloadHelper {

    /**
     * progress gets (percent, bytes so far, bytes so far as text); done gets null once the file is
     * complete, else the failure.
     */
    public void download(String url, File file, Function3<Float, Long, String, Unit> progress,
                         Function1<Exception, Unit> done) {
        // With passIfAlreadyCompleted false, a file completed before is downloaded again instead
        // of the task ending at once as completed.
        new DownloadTask.Builder(url, file).setPassIfAlreadyCompleted(false).build().enqueue(new DownloadListener1() {
            // Start, retry and connect events need no handling, but DownloadListener1 requires
            // these methods.
            @Override
            public void taskStart(@NonNull DownloadTask task, @NonNull Listener1Assist.Listener1Model model) {
            }

            @Override
            public void retry(@NonNull DownloadTask task, @NonNull ResumeFailedCause cause) {
            }

            @Override
            public void connected(@NonNull DownloadTask task, int blockCount, long currentOffset, long totalLength) {
            }

            @Override
            public void progress(@NonNull DownloadTask task, long currentOffset, long totalLength) {
                // An unknown or zero length keeps the percent at 0; 512000 of 2048000 bytes gives
                // 25.0.
                float percent = totalLength > 0 ? currentOffset * 100f / totalLength : 0f;
                progress.invoke(percent, currentOffset, Formatter.formatFileSize(AssistantApp.getApp(), currentOffset));
            }

            @Override
            public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause,
                                @NonNull Listener1Assist.Listener1Model model) {
                if (cause == EndCause.COMPLETED) {
                    done.invoke(null);
                } else {
                    // A failure without an exception carries the end cause's name, e.g. an
                    // IOException with the message "CANCELED".
                    done.invoke(realCause != null ? realCause : new IOException(cause.name()));
                }
            }
        });
    }
}
