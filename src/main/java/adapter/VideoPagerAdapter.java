package adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.Map;

/**
 * Pages of a ViewPager2, keyed by position.
 */
public class VideoPagerAdapter extends FragmentStateAdapter {
    private final Map<Integer, Fragment> fragments;

    public VideoPagerAdapter(@NonNull FragmentActivity activity, Map<Integer, Fragment> fragments) {
        super(activity);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
