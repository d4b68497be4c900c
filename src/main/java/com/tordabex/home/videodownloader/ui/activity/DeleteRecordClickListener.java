/*
 * Handles OK on the record-only delete confirmation. It passes false to the activity so the file
 * on disk stays, and then dismisses the dialog.
 */
package com.tordabex.home.videodownloader.ui.activity;

import android.view.View;

import com.kongzue.dialogx.dialogs.CustomDialog;

class DeleteRecordClickListener implements View.OnClickListener {
    final DeleteRecordDialog owner;
    final CustomDialog dialog;

    DeleteRecordClickListener(DeleteRecordDialog deleteRecordDialog, CustomDialog customDialog) {
        this.owner = deleteRecordDialog;
        this.dialog = customDialog;
    }

    @Override 
    public void onClick(View view) {
        DownloadHistoryDetailActivity.deleteRecordFor(this.owner.listener.activity, this.owner.record, false);
        this.dialog.dismiss();
    }
}
