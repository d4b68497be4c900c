/*
 * Handles OK on the delete-with-file confirmation. It deletes the record together with its file,
 * through the activity reached via the dialog's listener, and then closes the dialog.
 */
package com.tordabex.home.videodownloader.ui.activity;

import android.view.View;

import com.kongzue.dialogx.dialogs.CustomDialog;

class DeleteRecordAndFileClickListener implements View.OnClickListener {
    final DeleteRecordAndFileDialog owner;
    final CustomDialog dialog;

    DeleteRecordAndFileClickListener(DeleteRecordAndFileDialog deleteRecordDialog, CustomDialog customDialog) {
        this.owner = deleteRecordDialog;
        this.dialog = customDialog;
    }

    @Override 
    public void onClick(View view) {
        DownloadHistoryDetailActivity.deleteRecordFor(this.owner.listener.activity, this.owner.record, true);
        this.dialog.dismiss();
    }
}
