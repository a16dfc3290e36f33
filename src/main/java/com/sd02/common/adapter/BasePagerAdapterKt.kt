/*
 * Creates a BasePagerAdapter for a page and runs the block on it, typically to register holders.
 */
package com.sd02.common.adapter

import com.sd02.common.base.BaseV

inline fun createBasePagerAdapter(baseV: BaseV, block: BasePagerAdapter.() -> Unit): BasePagerAdapter {
    val pagerAdapter = BasePagerAdapter(baseV)
    pagerAdapter.block()
    return pagerAdapter
}
