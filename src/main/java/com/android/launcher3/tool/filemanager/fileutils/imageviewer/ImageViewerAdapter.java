/*
 * Supplies ViewPager2 with one ImageViewerFragment per image in the list it is given, passing each
 * model through the fragment's arguments; the activity builds a new adapter for every list update.
 */
package com.android.launcher3.tool.filemanager.fileutils.imageviewer;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class ImageViewerAdapter extends FragmentStateAdapter {
    private List<LocalImageModel> imageModel;

    public ImageViewerAdapter(FragmentManager fragmentManager, Lifecycle lifecycle, List<LocalImageModel> imageModel) {
        super(fragmentManager, lifecycle);
        this.imageModel = imageModel;
    }

    @Override
    public Fragment createFragment(int position) {
        return ImageViewerFragment.newInstance(imageModel.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list yields no pages.
        return imageModel == null ? 0 : imageModel.size();
    }
}
