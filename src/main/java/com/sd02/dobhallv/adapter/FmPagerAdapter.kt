package com.sd02.dobhallv.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * ViewPager2 pages hosted by a fragment (child fragments): one page per fragment of the list.
 */
class FmPagerAdapter(fragment: Fragment, private val list: ArrayList<Fragment>) :
    FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = list.size

    override fun createFragment(position: Int): Fragment = list[position]
}
