/*
 * Stand-in for XPopup (com.lxj.xpopup), which the registry does not serve: the builder members the
 * app calls, making an attached list popup (an android PopupWindow with a list, under its view).
 */
package com.lxj.xpopup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class XPopup {

    public static class Builder {
        private final Context context;
        private boolean dismissOnTouchOutside = true;
        private boolean dismissOnBackPressed = true;
        private PopupAnimation animation;
        private int width;
        private View atView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder dismissOnTouchOutside(Boolean value) { dismissOnTouchOutside = value; return this; }

        public Builder dismissOnBackPressed(Boolean value) { dismissOnBackPressed = value; return this; }

        public Builder popupAnimation(PopupAnimation value) { animation = value; return this; }

        public Builder popupWidth(int value) { width = value; return this; }

        public Builder atView(View view) { atView = view; return this; }

        /** No dimmed background is drawn (the app turns it off). */
        public Builder hasShadowBg(Boolean value) {
            return this;
        }

        /** Bottom, the one position there is: the list opens below the view. */
        public Builder popupPosition(PopupPosition value) {
            return this;
        }

        /**
         * layoutId holds a RecyclerView with id "recyclerView"; itemLayoutId a TextView with id
         * "tv_text". Icons are not shown.
         */
        public AttachListPopupView asAttachList(String[] data, int[] iconIds, OnSelectListener listener,
                                                int layoutId, int itemLayoutId) {
            return new AttachListPopupView(this, data, listener, layoutId, itemLayoutId);
        }
    }

    public static class AttachListPopupView {
        private final Builder builder;
        private final String[] data;
        private final OnSelectListener listener;
        private final int layoutId;
        private final int itemLayoutId;
        private PopupWindow window;

        AttachListPopupView(Builder builder, String[] data, OnSelectListener listener, int layoutId, int itemLayoutId) {
            this.builder = builder;
            this.data = data;
            this.listener = listener;
            this.layoutId = layoutId;
            this.itemLayoutId = itemLayoutId;
        }

        private int id(String name) {
            Context context = builder.context;
            return context.getResources().getIdentifier(name, "id", context.getPackageName());
        }

        public AttachListPopupView show() {
            Context context = builder.context;
            View content = LayoutInflater.from(context).inflate(layoutId, null);
            RecyclerView list = content.findViewById(id("recyclerView"));
            list.setLayoutManager(new LinearLayoutManager(context));
            list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                @NonNull
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(itemLayoutId, parent, false)) {
                    };
                }

                @Override
                public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                    ((TextView) holder.itemView.findViewById(id("tv_text"))).setText(data[position]);
                    holder.itemView.setOnClickListener(v -> {
                        int picked = holder.getBindingAdapterPosition();
                        dismiss();
                        listener.onSelect(picked, data[picked]);
                    });
                }

                @Override
                public int getItemCount() {
                    return data.length;
                }
            });
            window = new PopupWindow(content, builder.width > 0 ? builder.width : ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Focusable so that back closes it; outside touches close it only when asked.
            window.setFocusable(builder.dismissOnBackPressed);
            window.setOutsideTouchable(builder.dismissOnTouchOutside);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Only ScaleAlphaFromCenter gets an animation here, the platform's dialog one; any
            // other PopupAnimation shows with none, unlike XPopup, which animates each one.
            if (builder.animation == PopupAnimation.ScaleAlphaFromCenter) {
                window.setAnimationStyle(android.R.style.Animation_Dialog);
            }
            window.showAsDropDown(builder.atView);
            return this;
        }

        public void dismiss() {
            window.dismiss();
        }
    }
}
