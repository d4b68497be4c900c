/*
 * Binds preset media files to rows and loads each one through Glide. Image files are drawn as they
 * are, and any other file is drawn as its frame at time 0. Each row gets an edit mark and a preset
 * badge from the bean's flags. A single editMode flag, shared by all rows, decides whether the
 * edit mark shows. startEditMode and exitEditMode change that flag and redraw every row, and
 * exitEditMode also clears the selection on every bean. Taps pass the bean and its layout position
 * to the listener.
 */
package com.tordabex.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordabex.home.Utils.FileUtils2;
import com.tordabex.home.bean.PresetPhotoBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ptxnj.qx.android.R;

import java.io.File;

public class PresetPhotoAdapter extends BaseQuickAdapter<PresetPhotoBean, BaseViewHolder> {

    /**
     * convert reads this on every bind, so a change shows only after rows are bound again.
     */
    private boolean editMode = false;
    public OnPresetPhotoClickListener listener;

    public PresetPhotoAdapter() {
        super(R.layout.item_preset_photo_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, final PresetPhotoBean item) {
        final ImageView albumImageView = helper.getView(R.id.iv_album);
        final ImageView editImageView = helper.getView(R.id.edit_iv);
        final TextView presentIcon = helper.getView(R.id.present_icon);
        editImageView.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // The bean's selection drives the edit view's selected state, which its drawable can
        // reflect; it is set even while the view is hidden.
        editImageView.setSelected(item.isSelect());
        presentIcon.setVisibility(item.isSetPresent() ? View.VISIBLE : View.GONE);
        File file = item.getFile();
        // The absolute path goes to FileUtils2.isImageFile, and any file it rejects is loaded as
        // one frame instead.
        if (FileUtils2.isImageFile(file.getAbsolutePath())) {
            // PREFER_RGB_565 decodes at 2 bytes per pixel instead of 4, which halves bitmap memory
            // but drops alpha.
            Glide.with(mContext)
                    .load(file)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .into(albumImageView);
        } else {
            // Otherwise show the frame at time 0
            Glide.with(mContext).setDefaultRequestOptions(new RequestOptions().frame(0L))
                    .load(file)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .into(albumImageView);
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getLayoutPosition is read at tap time, so it gives the row's current place in
                // the layout, not its place when bound.
                listener.onItemClick(item, helper.getLayoutPosition());
            }
        });

    }

    public void startEditMode() {
        this.editMode = true;
        notifyDataSetChanged();
    }

    public void exitEditMode() {
        this.editMode = false;
        for (PresetPhotoBean material : getData()) {
            material.setSelect(false);
        }
        // Rebinds all rows, so the edit marks hide and the cleared selections show.
        notifyDataSetChanged();
    }

    /**
     * Unlike startEditMode, this does not notify, so rows already bound keep their look until they
     * are bound again.
     */
    public void enableEditMode() {
        editMode = true;
    }

    public interface OnPresetPhotoClickListener {
        void onItemClick(PresetPhotoBean photoBean, int adapterPosition);
    }

    public void setListener(OnPresetPhotoClickListener listener) {
        this.listener = listener;
    }
}
