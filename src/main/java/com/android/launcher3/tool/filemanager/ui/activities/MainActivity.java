/*
 * Builds a three-column image grid whose adapter reads the activity's own images list. Observing
 * the ViewModel's LiveData replaces that list and refreshes the grid, and onResume asks the
 * ViewModel to rescan. The order matters: viewModel, the adapter and the observer are all set up
 * in onCreate before the first onResume calls processImageModel. That way the first scan already
 * has an observer waiting.
 */
package com.android.launcher3.tool.filemanager.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.tool.filemanager.fileutils.imageviewer.ImageViewerActivity;
import com.android.launcher3.tool.filemanager.fileutils.imageviewer.ImageViewerViewModel;
import com.android.launcher3.tool.filemanager.fileutils.imageviewer.LocalImageModel;
import com.android.launcher3.tool.filemanager.ui.activities.superclasses.PermissionsActivity;
import com.bumptech.glide.Glide;
import com.ptxnj.qx.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The file manager's main screen, opened here as the gallery: a grid of the images in the album
 * (TabFragment.IMPORT_PATH), newest first; a tap opens the image viewer on that image.
 */
public class MainActivity extends PermissionsActivity {
    /**
     * Changed only in the LiveData observer, on the main thread. The adapter reads it directly, so
     * every change must be followed by a notify call.
     */
    private final List<LocalImageModel> images = new ArrayList<>();
    private ImageViewerViewModel viewModel;

    /**
     * Starts the gallery with no extras; the images come from the ViewModel, not from the Intent.
     */
    public static void startMainActivityByGallery(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        RecyclerView list = findViewById(R.id.gallery_list);
        View empty = findViewById(R.id.gallery_empty);
        list.setLayoutManager(new GridLayoutManager(this, 3));
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                ImageView view = new ImageView(parent.getContext());
                // The cell height is a third of the list's width, which makes the cells roughly
                // square in three columns. The width is read when the holder is created.
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.getWidth() / 3));
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                LocalImageModel model = images.get(position);
                // Glide is bound to the activity, so loads follow its lifecycle. Loading into a
                // recycled view replaces any earlier request on it.
                Glide.with(MainActivity.this).load(model.uri.toString()).into((ImageView) holder.itemView);
                // The listener captures this position's model, so rebinding a recycled cell swaps
                // in the new image's URI.
                holder.itemView.setOnClickListener(v -> ImageViewerActivity.startImageViewerActivity(MainActivity.this, model.uri));
            }

            @Override
            public int getItemCount() {
                return images.size();
            }
        };
        list.setAdapter(adapter);
        viewModel = new ViewModelProvider(this).get(ImageViewerViewModel.class);
        // A null value is ignored and leaves the grid as it was. An empty list clears the grid and
        // shows the empty view.
        viewModel.imagesLiveData.observe(this, files -> {
            if (files == null) {
                return;
            }
            images.clear();
            images.addAll(files);
            // A whole-list refresh, since the contents are replaced at once rather than item by
            // item.
            adapter.notifyDataSetChanged();
            empty.setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // rescans, so photos taken or deleted meanwhile show
        viewModel.processImageModel();
    }
}
