/*
 * Shows the records of one download history, chosen by a UUID extra, in a vertical list. Each
 * record can be opened with an outside app, have its link copied, or be deleted.
 * RecordActionListener receives the list's item actions and calls back into the activity, and the
 * package-level static bridges let the delete dialogs' listeners reach the private methods. After
 * each delete, and on every resume, the records are reread from the DAO and the list and empty
 * placeholder are updated.
 */
package com.tordabex.home.videodownloader.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kongzue.dialogx.interfaces.OnBindView;
import com.ptxnj.qx.android.R;

import java.io.File;
import java.util.List;
import java.util.UUID;

import adapter.HistoryAdapter;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.gyf.immersionbar.ImmersionBar;
import model.DownloadHistoryRecord;

// history detail list
public class DownloadHistoryDetailActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;
    /**
     * Read from the intent in onCreate before createAdapter runs, since every DAO query here uses
     * it.
     */
    private UUID historyId;

    private HistoryAdapter adapter;
    private List<DownloadHistoryRecord> records;

    static void copyLinkFor(DownloadHistoryDetailActivity activity, String url) {
        activity.copyLink(url);
    }

    /**
     * Gives classes in this package access to the private deleteRecord. deleteFile decides whether
     * the file on disk is removed as well.
     */
    static void deleteRecordFor(DownloadHistoryDetailActivity activity, DownloadHistoryRecord record, boolean deleteFile) {
        activity.deleteRecord(record, deleteFile);
    }

    public static void launch(Context context, UUID idHistory) {
        Intent intent = new Intent(context, DownloadHistoryDetailActivity.class);
        // The key must match the one read in onCreate. UUID is Serializable, so it travels as a
        // serializable extra.
        intent.putExtra("HISTORY_KEY", idHistory);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        setContentView(R.layout.activity_download_history_detail);

        historyId = (UUID) getIntent().getSerializableExtra("HISTORY_KEY");

        emptyLayout = findViewById(R.id.empty_layout);
        findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = findViewById(R.id.photo_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(createAdapter());
        recyclerView.scheduleLayoutAnimation();
    }

    private HistoryAdapter createAdapter() {
        records = database.DownloadHistoryDao.getRecords(historyId);
        adapter = new HistoryAdapter(records);
        adapter.setOnItemListener(new RecordActionListener(this));
        return adapter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs right after onCreate, so on first start the records load twice. Each
        // later return to the screen rereads them.
        reloadRecords();
    }

    private void reloadRecords() {
        this.records = database.DownloadHistoryDao.getRecords(historyId);
        adapter.setData(this.records);
        updateEmptyState();
    }

    private void updateEmptyState() {
        // A null result from the DAO is handled the same way as an empty list.
        if (records == null || records.isEmpty()) {
            recyclerView.setVisibility(View.INVISIBLE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void deleteRecord(DownloadHistoryRecord record, boolean deleteFile) {
        if (deleteFile) {
            // The file is removed before the record, and only when the caller asks for it.
            com.tordabex.home.Utils.FileUtils2.delete(new File(record.filePath));
        }
        database.DownloadHistoryDao.delete(record, false);
        // Rereading from the DAO, instead of removing the item from the in-memory list, keeps the
        // list and the empty state matched to what is stored.
        reloadRecords();
    }

    private void copyLink(String url) {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("label", url);
        cm.setPrimaryClip(clipData);
        Toast.makeText(this, R.string.link_copy_tip, Toast.LENGTH_SHORT).show();
    }

    public void openFile(DownloadHistoryRecord record) {
        // An empty path and a path whose file no longer exists both lead to the notice dialog
        // instead of an intent.
        if (!TextUtils.isEmpty(record.filePath) && new File(record.filePath).exists()) {
            // The authority is the package name plus .fileProvider, so it must match the
            // FileProvider declared for this app.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider",
                    new File(record.filePath));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // mediaType 1 opens as video; any other value is offered as an image.
            intent.setDataAndType(uri, record.mediaType == 1 ? "video/*" : "image/*");
            // The grant flags let the receiving app open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            try {
                startActivity(intent);
            } catch(Exception e) {
                Toast.makeText(this,R.string.download_tip_no_app_play_video, Toast.LENGTH_SHORT).show();
            }
        } else {
            showNoticeDialog(this, getString(R.string.download_tip_file_already_delete));
        }
    }

    public void showNoticeDialog(Context context, String content) {
        // The dialog has only an OK button, and it just dismisses the dialog.
        CustomDialog.show(new OnBindView<CustomDialog>(R.layout.dialog_common_notice) {
            @Override
            public void onBind(CustomDialog dialog, View v) {
                ((TextView) v.findViewById(R.id.notice_text)).setText(content);
                View commit = v.findViewById(R.id.tv_ok);

                commit.setOnClickListener(view -> dialog.dismiss());
            }
        }).setMaskColor(context.getResources().getColor(R.color.dialog_mask_color));
    }
}
