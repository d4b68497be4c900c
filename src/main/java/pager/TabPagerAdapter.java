/*
 * Serves ViewPager2 pages from a map of prebuilt fragments.
 */
package pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.Map;

/**
 * Pages keyed by position.
 */
public class TabPagerAdapter extends FragmentStateAdapter {
    private final Map<Integer, Fragment> fragments;

    public TabPagerAdapter(FragmentActivity activity, Map<Integer, Fragment> fragments) {
        super(activity);
        this.fragments = fragments;
    }

    @Override
    public Fragment createFragment(int position) {
        // A position missing from the map gives null.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        // The count is the map size, so keys must run from 0 to size minus one.
        return fragments.size();
    }
}
