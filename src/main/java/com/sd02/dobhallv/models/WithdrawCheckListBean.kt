/*
 * Holds a nullable list of withdrawal check rows, so readers must handle null.
 */
package com.sd02.dobhallv.models

data class WithdrawCheckListBean(
    val data: List<WithdrawCheckBean>?
)
