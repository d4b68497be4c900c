package com.tordabex.databinding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ptxnj.qx.android.R;

/**
 * 视图绑定：item_check_in（水印自定义项）
 */
public final class ItemCheckInBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView titleText;
    public final TextView contentText;

    private ItemCheckInBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.titleText = CheckInFourBinding.find(rootView, R.id.title_text);
        this.contentText = CheckInFourBinding.find(rootView, R.id.content_text);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCheckInBinding inflate(@NonNull LayoutInflater inflater) {
        return new ItemCheckInBinding((LinearLayout) inflater.inflate(R.layout.item_check_in, null, false));
    }
}
