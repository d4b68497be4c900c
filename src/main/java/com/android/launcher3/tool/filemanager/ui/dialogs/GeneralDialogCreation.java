/*
 * Wraps the MaterialDialog builder for a plain two-button dialog. It returns the built dialog and
 * leaves showing it and wiring the buttons to the caller.
 */
package com.android.launcher3.tool.filemanager.ui.dialogs;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

public class GeneralDialogCreation {
    /** Builds, without showing it, a dialog with the given title, content and the two action buttons. */
    public static MaterialDialog showDefaultBasicDialog(Context context, String content, int titleRes,
                                                        int positiveRes, int negativeRes) {
        // The title and both buttons take string resource ids, while content takes text.
        return new MaterialDialog.Builder(context)
                .title(titleRes)
                .content(content)
                .positiveText(positiveRes)
                .negativeText(negativeRes)
                .build();
    }
}
