/*
 * Links a TabLayout to a ViewPager2. It sets the pager's adapter first, then attaches a
 * TabLayoutMediator whose strategy names each tab from ITab.tabTitle(). One version reuses a
 * BaseAdapter whose data items must be ITab. The other builds a FragmentStateAdapter over a tab
 * list and creates each page's fragment through a callback.
 */
package com.sd02.common.extension

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy
import com.sd02.common.adapter.BaseAdapter

/**
 * ViewPager2 和 TabLayout 联动
 */
fun TabLayout.setUpWithViewPager2(vp2: ViewPager2, baseAdapter: BaseAdapter) {
    // The adapter has to be set before attach, because TabLayoutMediator.attach throws when the
    // pager has no adapter.
    vp2.adapter = baseAdapter
    val strategy = TabConfigurationStrategy { tab: TabLayout.Tab, position: Int ->
        tab.text = (baseAdapter.data[position] as ITab).tabTitle()
    }
    // With autoRefresh set to true, the mediator rebuilds the tabs whenever the adapter's data
    // changes.
    val tabLayoutMediator = TabLayoutMediator(this, vp2, true, strategy)
    tabLayoutMediator.attach()
}

fun <T : ITab> TabLayout.setUpWithViewPager2(
    ac: FragmentActivity,
    vp2: ViewPager2,
    tabList: List<T>,
    strategy: TabConfigurationStrategy = defaultTabConfigurationStrategy(tabList),
    fragmentCreator: (data: T) -> Fragment
) {
    vp2.adapter = object : FragmentStateAdapter(ac) {

        override fun getItemCount(): Int {
            return tabList.size
        }

        override fun createFragment(position: Int): Fragment {
            // Each page's fragment comes from the callback for the tab at the same position. The
            // page count is the list size.
            return fragmentCreator.invoke(tabList[position])
        }
    }
    val tabLayoutMediator = TabLayoutMediator(this, vp2, true, strategy)
    tabLayoutMediator.attach()
}

private fun <T : ITab> defaultTabConfigurationStrategy(titles: List<T>):
        TabConfigurationStrategy {
    return TabConfigurationStrategy { tab: TabLayout.Tab, position: Int ->
        tab.text = titles[position].tabTitle()
    }
}
