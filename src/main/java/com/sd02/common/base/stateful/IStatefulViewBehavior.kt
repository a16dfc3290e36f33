/*
 * Callbacks deciding whether refresh is allowed and reacting to error clicks and pulls.
 */
package com.sd02.common.base.stateful

interface IStatefulViewBehavior {
    fun enableRefresh():Boolean
    fun onErrorViewClicked()
    fun onRefreshViewPulled()
}
