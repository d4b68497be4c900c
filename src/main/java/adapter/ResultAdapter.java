/*
 * Shows download results as grid images, each loaded with Glide from its cover URL or, lacking
 * one, its own URL. A tap passes the bound result to the listener, which may be set at any time,
 * since it is read when the tap happens.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ptxnj.qx.android.R;

import java.util.ArrayList;
import java.util.List;

import model.DownloadResult;

/**
 * Grid cells of photo results; a tap hands the result to the listener.
 */
public class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(DownloadResult result);
    }

    /**
     * Never null; a null argument becomes an empty list, and the list passed in is used as is.
     */
    private final List<DownloadResult> results;
    private OnItemClickListener listener;

    public ResultAdapter(List<DownloadResult> results) {
        this.results = results == null ? new ArrayList<>() : results;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_download_result, parent, false));
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        DownloadResult result = results.get(position);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(result);
            }
        });
        // coverUrl wins when present; ic_video_default shows while the image loads.
        Glide.with(holder.photo).load(result.coverUrl != null ? result.coverUrl : result.url)
                .placeholder(R.drawable.ic_video_default).into(holder.photo);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView photo;

        Holder(View itemView) {
            super(itemView);
            // The cell's only view, looked up once per holder.
            photo = itemView.findViewById(R.id.iv_photo);
        }
    }
}
