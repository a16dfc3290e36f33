/*
 * Supplies a view pager with the VIP center's reward fragments, one page per list entry in list
 * order.
 */
package com.sd02.dobhallv.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.sd02.dobhallv.VipCenterActivity;

import java.util.List;

public class VipVpFragmentAdapter extends FragmentPagerAdapter {

    List<VipCenterActivity.VipCaijinFragment> list;

    public VipVpFragmentAdapter(@NonNull FragmentManager fm, List<VipCenterActivity.VipCaijinFragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of failing.
        return list == null ? 0 : list.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

}
