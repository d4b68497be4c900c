/*
 * Adapter listing added apps by package name. Each row loads the app's icon and label through
 * AppIconUtils, using the system default app icon as fallback, and always shows the selection area
 * with the unselected icon. Taps report the item and its current adapter position to
 * OnAppSelectListener. Before each view holder is created, AutoSize recomputes global density for
 * the activity so rows are sized at the adapted scale.
 */
package com.tordabex.home.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tordabex.home.Utils.AppIconUtils;
import com.tordabex.home.bean.ImportApplicationBean;
import com.tordabex.widgets.MarqueeTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ptxnj.qx.android.R;

import me.jessyan.autosize.AutoSize;

public class HasBeenAddedAdapter extends BaseQuickAdapter<ImportApplicationBean, BaseViewHolder> {

    Activity activity;

    public HasBeenAddedAdapter(int layoutResId, Activity activity) {
        super(layoutResId);
        this.activity = activity;
    }

    private OnAppSelectListener listener;

    public void setListener(OnAppSelectListener listener) {
        this.listener = listener;
    }


    @Override
    protected void convert(BaseViewHolder holder, ImportApplicationBean item) {
        ImageView icon = holder.getView(R.id.item_app_icon);
        MarqueeTextView name = holder.getView(R.id.item_app_name);
        View select = holder.getView(R.id.item_app_select);
        ImageView selectIv = holder.getView(R.id.item_select_icon);
        // Visibility and icon are reset on every bind because RecyclerView reuses row views.
        select.setVisibility(View.VISIBLE);

        selectIv.setImageResource(R.drawable.select_app_no);

        AppIconUtils.loadAppIcon(activity, item.getPackageName(), icon, android.R.drawable.sym_def_app_icon);
        name.setText(AppIconUtils.getAppName(activity, item.getPackageName()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when tapped, not when bound, so it follows later inserts
                // and removals; RecyclerView reports -1 (NO_POSITION) while an update is pending.
                listener.onAppSelected(item, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AutoSize.autoConvertDensityOfGlobal(activity);
        return super.onCreateViewHolder(parent, viewType);
    }

    public interface OnAppSelectListener {
        void onAppSelected(ImportApplicationBean item, int position);
    }
}
