package com.sd02.common.immersion_bar

import com.gyf.immersionbar.ImmersionBar

/**
 * 描述: 抽取ImmersionBar的处理
 */
interface IImmersionBar {

    fun getImmersionBar(): ImmersionBar

    /**
     * Empty by default, so implementers override it only when the bar needs configuring.
     */
    fun initImmersionBar() {
    }
}
