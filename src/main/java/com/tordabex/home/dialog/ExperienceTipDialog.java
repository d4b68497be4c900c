/*
 * A modal tip layer that the back key and outside touches cannot close. The only exit is the
 * confirm button, which stores the seen flag, dismisses the layer and then calls the optional
 * listener.
 */
package com.tordabex.home.dialog;

import android.app.Activity;

import com.blankj.utilcode.util.SPUtils;
import com.ptxnj.qx.android.R;

/**
 * 体验模式（审核状态）首次打开时的说明；确认后记下已看过（audio_mode_first_open），不再弹出。
 */
public class ExperienceTipDialog extends per.goweii.anylayer.DialogLayer {
    public interface TipListener {
        void onConfirm();
    }

    private TipListener listener;

    public ExperienceTipDialog(Activity activity) {
        super(activity);
        contentView(R.layout.experience_tip_dialog);
    }

    public void setListener(TipListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttach() {
        super.onAttach();
        cancelableOnClickKeyBack(false);
        cancelableOnTouchOutside(false);
        getView(R.id.yes).setOnClickListener(v -> {
            // The flag is written before dismiss and the callback, so it persists even if the
            // listener fails.
            SPUtils.getInstance().put("audio_mode_first_open", false);
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        });
    }
}
