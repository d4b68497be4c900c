/*
 * Binds a list of media files to rows that each hold one GSY standard video player, inflated with
 * the context given at construction.
 */
package media;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ptxnj.qx.android.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.List;

import model.MediaItem;

/**
 * One inline player per media file. The play tag and position let MediaListActivity release the player
 * when its row scrolls away.
 */
public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.Holder> {
    private final Context context;
    private final List<MediaItem> items;

    public MediaAdapter(Context context, List<MediaItem> items) {
        this.context = context;
        // The list is kept as passed, so a change to it shows once the adapter is notified.
        this.items = items;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_media_player, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        MediaItem item = items.get(position);
        // Recycled holders are set up again on every bind, so a row never keeps the previous file;
        // the lazy setup takes the path as source and the file name as title.
        holder.player.setUpLazy(item.file.getPath(), true, null, null, item.file.getName());
        holder.player.setPlayTag("RecyclerView2List");
        holder.player.setPlayPosition(position);
    }

    @Override
    public int getItemCount() {
        // Counts the shared list at each call.
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final StandardGSYVideoPlayer player;

        Holder(View itemView) {
            super(itemView);
            player = itemView.findViewById(R.id.media_player);
        }
    }
}
