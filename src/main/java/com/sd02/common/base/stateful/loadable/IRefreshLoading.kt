/*
 * Controls a pull-to-refresh indicator: show it, then finish with a success flag.
 */
package com.sd02.common.base.stateful.loadable

interface IRefreshLoading {

    fun showRefreshing()

    fun finishRefresh(success: Boolean)

}
