/*
 * Shows a swipeable pager of images for one image URI passed in an intent. onCreate inflates the
 * layout, gets the ImageViewerViewModel and observes its image list; each list that arrives gets a
 * new ImageViewerAdapter, and the pager moves to the page whose URI path matches the intent's.
 * onResume asks the view model to rescan, so the list is filled on first show and refreshed on
 * every return; the fragments also trigger a rescan after a delete. A null or empty list closes
 * the activity.
 */
package com.android.launcher3.tool.filemanager.fileutils.imageviewer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import com.android.launcher3.tool.filemanager.ui.activities.superclasses.PermissionsActivity;

import app.res.drawable.StringIds;
import app.res.drawable.databinding.ActivityImageViewerBinding;

public class ImageViewerActivity extends PermissionsActivity {

    private int position;
    private ImageViewerViewModel viewModel;
    private ActivityImageViewerBinding viewBinding;

    public static void startImageViewerActivity(Context context, Uri path) {
        Intent intent = new Intent(context, ImageViewerActivity.class);
        intent.setDataAndType(path, "image/*");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public ImageViewerViewModel getViewModel() {
        return viewModel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.viewBinding = ActivityImageViewerBinding.inflate(LayoutInflater.from(this));
        setContentView(viewBinding.getRoot());
        this.viewModel = new ViewModelProvider(this).get(ImageViewerViewModel.class);
        position = 0;
        String type = getIntent().getType();
        Uri uri = getIntent().getData();
        if (uri == null) {
            Toast.makeText(this, StringIds.unsupported_content, Toast.LENGTH_SHORT).show();
            return;
        }
        viewBinding.backButton.setOnClickListener(v -> finish());
        LocalImageModel model = new LocalImageModel(uri, "", type, 0);
        viewModel.imagesLiveData.observe(this, list -> {
            if (list != null && list.size() > 0) {
                ImageViewerAdapter adapter = new ImageViewerAdapter(getSupportFragmentManager(), getLifecycle(), list);
                viewBinding.viewPager.setAdapter(adapter);
                boolean hasRegularFile = false;
                if (list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        // Only getPath() values are compared, so the scheme and authority of the
                        // two URIs play no part in the match.
                        if (list.get(i).uri.getPath().equals(model.uri.getPath())) {
                            hasRegularFile = true;
                            position = i;
                            break;
                        }
                    }
                }
                if (!hasRegularFile) {
                    // With no match, the previous position is kept but clamped: if page 4 was
                    // shown and a delete leaves 4 images, it becomes 3.
                    position = position < list.size() ? position : list.size() - 1;
                }
                viewBinding.viewPager.setCurrentItem(position);
            } else {
                // Reached when the scan finds no images, including after the last one is deleted.
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.viewModel != null) {
            this.viewModel.processImageModel();
        }
    }
}
