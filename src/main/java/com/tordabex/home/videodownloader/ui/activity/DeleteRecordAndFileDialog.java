/*
 * Binds the confirm layout for deleting a record along with its file. It sets the notice text,
 * makes Cancel only dismiss, and gives OK a DeleteRecordAndFileClickListener that reads this
 * object's listener and record.
 */
package com.tordabex.home.videodownloader.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.kongzue.dialogx.interfaces.OnBindView;
import com.ptxnj.qx.android.R;

import com.kongzue.dialogx.dialogs.CustomDialog;

import model.DownloadHistoryRecord;

class DeleteRecordAndFileDialog extends OnBindView<CustomDialog> {
    /**
     * Kept so the click listener can reach the activity through it.
     */
    final RecordActionListener listener;
    final DownloadHistoryRecord record;

    DeleteRecordAndFileDialog(RecordActionListener listener, int layoutId, DownloadHistoryRecord downloadHistoryRecord) {
        super(layoutId);
        this.listener = listener;
        this.record = downloadHistoryRecord;
    }

    @Override 
    public void onBind(CustomDialog dialog, View view) {
        ((TextView) view.findViewById(R.id.notice_text)).setText(R.string.download_tip_record_delete);
        view.findViewById(R.id.tv_cancel).setOnClickListener(view1 -> dialog.dismiss());
        view.findViewById(R.id.tv_ok).setOnClickListener(new DeleteRecordAndFileClickListener(this, dialog));
    }
}
