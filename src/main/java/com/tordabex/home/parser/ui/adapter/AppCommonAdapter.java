/*
 * Single BaseQuickAdapter whose row layout and binding are both chosen by the integer contentType
 * fixed at construction. The one-argument constructor maps contentType to a layout. convert
 * switches on the same value and casts each item to the class that type expects, so the data list
 * must hold objects of that class only. The two-argument constructor always inflates the
 * app-content layout, which matches the cases that bind app_content views.
 */
package com.tordabex.home.parser.ui.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.ptxnj.qx.android.R;

import java.io.File;
import java.util.Locale;

import model.AppContentItem;
import model.AppInfo;
import model.AppInfoItem;
import model.CertHash;
import model.MarketApp;
import model.PermissionInfo;
import model.StorageItem;

public class AppCommonAdapter extends BaseQuickAdapter {
  public final int contentType;

  public AppCommonAdapter(int contentType) {
    // The chain maps 6, 8, 9, 11, 10, 4 and 3 to their own layouts. Any other value, such as 0 or
    // 2, falls through to item_image_preview.
    super(contentType == 6 ? R.layout.item_app_market :
        contentType == 8 ? R.layout.item_app_sign :
            contentType == 9 ? R.layout.item_app_used :
                contentType == 11 ? R.layout.item_app_permission :
                    contentType == 10 ? R.layout.item_single_text :
                        contentType == 4 ? R.layout.item_app :
                            contentType == 3 ? R.layout.item_media : R.layout.item_image_preview);
    this.contentType = contentType;
  }

  /**
   * The layout here is item_app_content whatever contentType is passed.
   */
  public AppCommonAdapter(int contentType, Object searchKey) {
    super(R.layout.item_app_content);
    this.contentType = contentType;
  }

  /**
   * Only contentType 2 actually loads. For 0 and 3 this call leaves the row untouched.
   * skipMemoryCache keeps the decoded image out of Glide's memory cache.
   */
  public void loadImage(BaseViewHolder holder, File file) {
    if (this.contentType == 2)
      Glide.with(mContext).load(file.getPath()).skipMemoryCache(true).into((ImageView) holder.getView(R.id.preview_image));
  }

  @Override
  public void convert(BaseViewHolder holder, Object object) {
    // Types not listed below, and 1 in particular, bind nothing.
    switch (this.contentType) {
      case 0:
      case 2:
      case 3: {
        loadImage(holder, (File) object);
        break;
      }
      case 4: {
        AppInfo appInfo = (AppInfo) object;
        holder.setImageDrawable(R.id.item_app_logo, appInfo.icon);
        holder.setText(R.id.item_app_name, appInfo.name);
        holder.setText(R.id.item_app_package, appInfo.packageName);
        break;
      }
      case 5: {
        AppInfoItem item = (AppInfoItem) object;
        TextView infoText = holder.getView(R.id.app_content_info);
        ProgressBar progressBar = holder.getView(R.id.app_content_progress);
        // While the item is loading, a spinner replaces the count text, though the count is still
        // set so it is ready when loading ends.
        if (item.loading) {
          infoText.setVisibility(View.GONE);
          progressBar.setVisibility(View.VISIBLE);
        } else {
          infoText.setVisibility(View.VISIBLE);
          progressBar.setVisibility(View.GONE);
        }
        holder.setText(R.id.app_content_name, item.name);
        holder.setText(R.id.app_content_info, item.count);
        break;
      }
      case 6: {
        MarketApp app = (MarketApp) object;
        holder.setText(R.id.app_market_name, app.label);
        holder.setImageDrawable(R.id.app_market_icon, app.icon);
        break;
      }
      case 7: {
        AppContentItem item = (AppContentItem) object;
        holder.setText(R.id.app_content_name, item.title);
        // A null permissions list counts as 0, and the count is formatted with the default locale.
        int count = item.permissions == null ? 0 : item.permissions.size();
        holder.setText(R.id.app_content_info, String.format(Locale.getDefault(), "%d", count));
        TextView nameText = holder.getView(R.id.app_content_name);
        TextView infoText = holder.getView(R.id.app_content_info);
        ProgressBar progressBar = holder.getView(R.id.app_content_progress);
        if (item.loading) {
          infoText.setVisibility(View.GONE);
          progressBar.setVisibility(View.VISIBLE);
        } else {
          infoText.setVisibility(View.VISIBLE);
          progressBar.setVisibility(View.GONE);
        }
        // Level 1 gives green, 2 blue and 3 red, and any other level gives black. The colour is
        // applied to both the title and the count.
        int color = item.level == 1 ? Color.GREEN : item.level == 2 ? Color.BLUE : item.level == 3 ? Color.RED : Color.BLACK;
        nameText.setTextColor(color);
        infoText.setTextColor(color);
        break;
      }
      case 8: {
        CertHash hash = (CertHash) object;
        holder.setText(R.id.app_sign_name, hash.name);
        holder.setText(R.id.app_sign_info, hash.value);
        break;
      }
      case 9: {
        StorageItem item = (StorageItem) object;
        holder.setText(R.id.used_name, item.name);
        holder.setText(R.id.used_info, item.info);
        LinearProgressIndicator indicator = holder.getView(R.id.used_progress);
        // item.progress is applied as is, so it must already lie within the indicator's range.
        indicator.setProgress(item.progress);
        break;
      }
      case 10: {
        String text = (String) object;
        holder.setText(R.id.single_text_id, text);
        break;
      }
      case 11: {
        PermissionInfo permission = (PermissionInfo) object;
        holder.setText(R.id.info_permission_name, permission.name);
        holder.setText(R.id.info_permission_info, permission.label);
        break;
      }
    }
  }
}
