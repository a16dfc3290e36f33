/*
 * Contract for a home match list: it exposes the list, applies C105Bean and C103Bean updates,
 * reports scroll as Float, and supports sorting and expanding.
 */
package com.sd02.dobhallv.xj.pm.data

interface HomePmListOperate {

    fun getTotalMatchList(): ArrayList<PmMatchListBean>?

    fun showSeriesPopup()

    fun handleC105Bean(bean: C105Bean)

    fun handleBetUpdate(bean: C103Bean)

    fun setOnScrollChange(onScrollChange: ((Float) -> Unit)?)

    fun changeMatchSort(sort: Int)

    fun setListAllExpand(isAllExpand: Boolean)
}
