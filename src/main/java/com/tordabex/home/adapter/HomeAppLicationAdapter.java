/*
 * Adapter for the home grid of entries. Each ImportApplicationBean's package name either equals
 * one of the built-in feature labels from string resources, which get a fixed icon and name, or is
 * treated as an installed package whose icon and label come from AppIconUtils. The last row is
 * always drawn as the add tile. Taps are routed by package-name comparisons to one
 * OnAppItemClickListener callback, passing the current adapter position. AutoSize density is
 * reapplied before holders are created.
 */
package com.tordabex.home.adapter;

import android.app.Activity;
import android.graphics.Color;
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

public class HomeAppLicationAdapter extends BaseQuickAdapter<ImportApplicationBean, BaseViewHolder> {

    Activity activity;

    public HomeAppLicationAdapter(int layoutResId, Activity activity) {
        super(layoutResId);
        this.activity = activity;
    }

    private OnAppItemClickListener listener;

    public void setListener(OnAppItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder holder, ImportApplicationBean item) {
        ImageView icon = holder.getView(R.id.item_app_icon);
        MarqueeTextView name = holder.getView(R.id.item_app_name);
        // Sets the default light grey first so a recycled row does not keep the add tile's green
        // or the white used for installed apps.
        name.setTextColor(Color.parseColor("#F2F2F2"));
        // Decided by position, not by the bean: with five items, position 4 shows the add icon and
        // label whatever its package name is.
        if (holder.getAdapterPosition() == mData.size() - 1) {
            icon.setImageResource(R.drawable.add_app_icon);
            name.setText("添加");
            name.setTextColor(Color.parseColor("#FF7AD28D"));
        } else if (item.getPackageName().equals(activity.getString(R.string.function_sports_health))) { // 默认功能
            icon.setImageResource(R.drawable.sports_heath_iv);
            name.setText(activity.getString(R.string.function_sports_health));
        } else if (item.getPackageName().equals(activity.getString(R.string.function_watermark_camera))) {  // 默认功能
            icon.setImageResource(R.drawable.water_pictrue_iv);
            name.setText(activity.getString(R.string.function_watermark_camera));
        }else  if (item.getPackageName().equals(activity.getString(R.string.location_ip_title))) {  // 默认功能
            icon.setImageResource(R.drawable.location_ip_iv);
            name.setText(activity.getString(R.string.location_ip_title));
        }else  if (item.getPackageName().equals(activity.getString(R.string.app_analysis))) {  // 默认功能
            icon.setImageResource(R.drawable.location_ip_iv);
            name.setText(activity.getString(R.string.app_analysis));
        }else  if (item.getPackageName().equals(activity.getString(R.string.apk_virus_scan))) {  // 默认功能
            icon.setImageResource(R.drawable.location_ip_iv);
            name.setText(activity.getString(R.string.apk_virus_scan));
        } else {
            AppIconUtils.loadAppIcon(activity, item.getPackageName(), icon, android.R.drawable.sym_def_app_icon);
            name.setText(AppIconUtils.getAppName(activity, item.getPackageName()));
            name.setTextColor(Color.parseColor("#FFFFFFFF"));
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routing uses only the package name, never the position: a bean whose package
                // name is exactly the add label goes to onAddClick, each built-in label to its own
                // callback, and anything else to onAppClick.
                if (item.getPackageName().equals("添加")) {
                    listener.onAddClick(item, holder.getAdapterPosition());
                } else if (item.getPackageName().equals(activity.getString(R.string.function_sports_health))) {
                    listener.onSportsHealthClick(item, holder.getAdapterPosition());
                } else if (item.getPackageName().equals(activity.getString(R.string.function_watermark_camera))) {
                    listener.onWatermarkCameraClick(item, holder.getAdapterPosition());
                }else if (item.getPackageName().equals(activity.getString(R.string.location_ip_title))) {
                    listener.onLocationIpClick(item, holder.getAdapterPosition());
                } else if (item.getPackageName().equals(activity.getString(R.string.app_analysis))) {
                    listener.onAppAnalysisClick(item, holder.getAdapterPosition());
                }else if (item.getPackageName().equals(activity.getString(R.string.apk_virus_scan))) {
                    listener.onVirusScanClick(item, holder.getAdapterPosition());
                } else {
                    listener.onAppClick(item, holder.getAdapterPosition());
                }

            }
        });
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reapplies AutoSize's global density for this activity before inflating, so new rows are
        // sized with the adapted density.
        AutoSize.autoConvertDensityOfGlobal(activity);
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * Has one callback per built-in entry, plus onAppClick for installed apps and onAddClick for
     * the add entry; each gets the bean and its adapter position.
     */
    public interface OnAppItemClickListener {
        void onAppClick(ImportApplicationBean item, int position);

        void onVirusScanClick(ImportApplicationBean item, int position);

        void onWatermarkCameraClick(ImportApplicationBean item, int position);

        void onAddClick(ImportApplicationBean item, int position);

        void onLocationIpClick(ImportApplicationBean item, int position);

        void onAppAnalysisClick(ImportApplicationBean item, int position);

        void onSportsHealthClick(ImportApplicationBean item, int position);
    }
}
