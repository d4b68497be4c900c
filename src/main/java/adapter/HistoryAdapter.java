/*
 * Binds download history records to rows showing a picture loaded from the record's file, its
 * title, and its formatted size and creation time. Clicks on the row and on four action views all
 * go to one listener, whose hasActions decides whether the action row shows. With no listener set,
 * rows only display.
 */
package adapter;

import android.text.format.DateFormat;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ptxnj.qx.android.R;

import java.util.ArrayList;
import java.util.List;

import model.DownloadHistoryRecord;

/**
 * Rows of download history: the file's picture, title, size and time, and its actions.
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.Holder> {

    /** A row click, and the row's actions (shown when the listener takes any). */
    public interface HistoryItemListener {
        void onItemClick(DownloadHistoryRecord record);

        /**
         * Returning false hides the action row, while its click handlers are still attached.
         */
        default boolean hasActions() {
            return true;
        }

        /**
         * The action callbacks default to doing nothing, so a listener overrides only those it
         * handles.
         */
        default void onOpenClick(DownloadHistoryRecord record) {
        }

        default void onCopyLinkClick(DownloadHistoryRecord record) {
        }

        default void onDeleteClick(DownloadHistoryRecord record) {
        }

        default void onDeleteWithFileClick(DownloadHistoryRecord record) {
        }
    }

    /**
     * Never null: the constructor and setData both swap null for an empty list; the caller's list
     * is held, not copied.
     */
    private List<DownloadHistoryRecord> records;
    private HistoryItemListener listener;

    public HistoryAdapter(List<DownloadHistoryRecord> records) {
        this.records = records == null ? new ArrayList<>() : records;
    }

    public void setOnItemListener(HistoryItemListener listener) {
        this.listener = listener;
    }

    public void setData(List<DownloadHistoryRecord> records) {
        this.records = records == null ? new ArrayList<>() : records;
        // Redraws every row, since the new list may differ anywhere.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_download_history, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        DownloadHistoryRecord record = records.get(position);
        // Glide loads the local filePath, showing ic_video_default until the picture is ready.
        Glide.with(holder.cover).load(record.filePath).placeholder(R.drawable.ic_video_default).into(holder.cover);
        holder.title.setText(record.title);
        // Size as Formatter renders it for the device, two spaces, then createTime as
        // year-month-day hours:minutes.
        holder.info.setText(Formatter.formatFileSize(holder.itemView.getContext(), record.fileSize) + "  "
                + DateFormat.format("yyyy-MM-dd HH:mm", record.createTime));
        if (listener == null) {
            return;
        }
        holder.itemView.setOnClickListener(v -> listener.onItemClick(record));
        // The action views are looked up on every bind, not cached in Holder like cover, title and
        // info.
        holder.itemView.findViewById(R.id.ll_actions).setVisibility(listener.hasActions() ? View.VISIBLE : View.GONE);
        holder.itemView.findViewById(R.id.tv_open).setOnClickListener(v -> listener.onOpenClick(record));
        holder.itemView.findViewById(R.id.tv_copy_link).setOnClickListener(v -> listener.onCopyLinkClick(record));
        holder.itemView.findViewById(R.id.tv_delete).setOnClickListener(v -> listener.onDeleteClick(record));
        holder.itemView.findViewById(R.id.tv_delete_file).setOnClickListener(v -> listener.onDeleteWithFileClick(record));
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView title;
        final TextView info;

        Holder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_cover);
            title = itemView.findViewById(R.id.tv_title);
            info = itemView.findViewById(R.id.tv_info);
        }
    }
}
