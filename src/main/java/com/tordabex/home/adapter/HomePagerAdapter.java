/*
 * Supplies a pager with exactly two pages: position 0 returns the virtual machine fragment and
 * position 1 the mine fragment. Both come from their getInstance methods once, in the constructor,
 * and the same two objects are returned on every getItem call.
 */
package com.tordabex.home.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.tordabex.home.mine.MineFragment;
import com.tordabex.home.mine.VirtualMachineFragment;

public class HomePagerAdapter extends FragmentPagerAdapter {

    private VirtualMachineFragment vmFragment;
    private MineFragment mineFragment;

    public HomePagerAdapter(FragmentManager fragmentManager) {
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach the resumed
        // state; the other page stays started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.vmFragment = VirtualMachineFragment.getInstance();
        this.mineFragment = MineFragment.getInstance();
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return vmFragment;
            case 1:
                return mineFragment;
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        // Must stay equal to the number of cases that getItem handles.
        return 2;
    }
}
