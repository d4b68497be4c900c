/*
 * Turns the history list's item actions into calls on the owning DownloadHistoryDetailActivity. A
 * row tap and the open button both open the file, and copy goes through the static bridge. Each
 * delete action shows a confirm dialog whose OK button does the actual delete.
 */
package com.tordabex.home.videodownloader.ui.activity;

import com.ptxnj.qx.android.R;

import adapter.HistoryAdapter;

import com.kongzue.dialogx.dialogs.CustomDialog;

import model.DownloadHistoryRecord;

// item action processing
class RecordActionListener implements HistoryAdapter.HistoryItemListener {

    final DownloadHistoryDetailActivity activity;

    RecordActionListener(DownloadHistoryDetailActivity activity) {
        this.activity = activity;
    }

    @Override 
    public void onItemClick(DownloadHistoryRecord record) {
        activity.openFile(record);
    }

    @Override 
    public void onOpenClick(DownloadHistoryRecord record) {
        activity.openFile(record);
    }

    @Override 
    public void onCopyLinkClick(DownloadHistoryRecord record) {
        DownloadHistoryDetailActivity.copyLinkFor(activity, record.url);
    }

    @Override 
    public void onDeleteClick(DownloadHistoryRecord record) {
        // This dialog deletes only the record. The file-removing variant, shown below, uses the
        // same confirm layout, so the dialog class alone decides whether the file goes too.
        CustomDialog.show(new DeleteRecordDialog(this, R.layout.dialog_common_confirm, record))
                .setMaskColor(activity.getResources().getColor(R.color.dialog_mask_color));
    }

    @Override 
    public void onDeleteWithFileClick(DownloadHistoryRecord record) {
        CustomDialog.show(new DeleteRecordAndFileDialog(this, R.layout.dialog_common_confirm, record))
                .setMaskColor(activity.getResources().getColor(R.color.dialog_mask_color));
    }
}
