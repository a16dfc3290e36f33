/*
 * Feeds a ViewPager from a fragment list supplied by the caller, and only the current page is
 * moved to the resumed state. getItemPosition answers POSITION_NONE for every object, so every
 * notifyDataSetChanged drops the existing pages and re-creates them from the list. That includes
 * the call made by updateList.
 */
package com.sd02.dobhallv.xj;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of fragments; the list is shared with the caller, so adding to it and calling
 * notifyDataSetChanged shows the new page.
 */
public class WalletPagerAdapter extends FragmentStatePagerAdapter {

    private List<? extends Fragment> fragments;

    public WalletPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        this.fragments = fragments != null ? fragments : new ArrayList<Fragment>();
    }

    public void updateList(List<? extends Fragment> fragments) {
        this.fragments = fragments != null ? fragments : new ArrayList<Fragment>();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // The position must lie inside the list, or List.get throws IndexOutOfBoundsException.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
