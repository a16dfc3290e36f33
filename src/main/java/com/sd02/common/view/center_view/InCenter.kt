/*
 * Selects the region in which AdjustHelper centres an AbsCenterView's child.
 */
package com.sd02.common.view.center_view

enum class InCenter {

    /**居整个父容器中心**/
    CENTER_IN_PARENT,
    /**在可见区域中心**/
    CENTER_IN_VISION,
    /**居滚动View的中间部分**/
    CENTER_IN_SCROLL,
    /**居整个屏幕的中间部分**/
    CENTER_IN_SCREEN,

}
