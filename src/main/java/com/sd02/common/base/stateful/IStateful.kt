/*
 * Contract for switching a screen between loading, data and error states.
 */
package com.sd02.common.base.stateful

interface IStateful {
    fun showDataLoading()
    fun showDataView()
    fun showErrorView(errorMsg: String?)
}
