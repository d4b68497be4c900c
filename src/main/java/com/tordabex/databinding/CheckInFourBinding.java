package com.tordabex.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ptxnj.qx.android.R;

/**
 * 视图绑定：layout_check_in_special（打卡水印）
 */
public final class CheckInFourBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final LinearLayout displayRoot;
    public final View closeView;
    public final View displayView;
    public final TextView timeText;
    public final TextView dateText;
    public final TextView dayText;
    public final TextView addressText;
    public final TextView weatherText;
    public final TextView laloText;
    public final TextView remarkText;
    public final LinearLayout firstItemContainer;
    public final LinearLayout sortedItemContainer;
    public final LinearLayout customItemContainer;

    private CheckInFourBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.displayRoot = rootView;
        this.closeView = find(rootView, R.id.close_view);
        this.displayView = find(rootView, R.id.display_view);
        this.timeText = find(rootView, R.id.time_text);
        this.dateText = find(rootView, R.id.date_text);
        this.dayText = find(rootView, R.id.day_text);
        this.addressText = find(rootView, R.id.address_text);
        this.weatherText = find(rootView, R.id.weather_text);
        this.laloText = find(rootView, R.id.lalo_text);
        this.remarkText = find(rootView, R.id.remark_text);
        this.firstItemContainer = find(rootView, R.id.first_item_container);
        this.sortedItemContainer = find(rootView, R.id.sorted_item_container);
        this.customItemContainer = find(rootView, R.id.custom_item_container);
    }

    static <T extends View> T find(View root, int id) {
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CheckInFourBinding bind(@NonNull View rootView) {
        return new CheckInFourBinding((LinearLayout) rootView);
    }
}
