package com.sd02.common.immersion_bar;

import com.gyf.immersionbar.ImmersionBar;

/**
 * 描述: 抽取ImmersionBar的处理
 * A Java interface, so Kotlin callers may also read it as the property immersionBar.
 */
public interface IImmersionBar {

    ImmersionBar getImmersionBar();

    /**
     * Empty by default, so implementers override it only when the bar needs configuring.
     */
    default void initImmersionBar() {
    }
}
