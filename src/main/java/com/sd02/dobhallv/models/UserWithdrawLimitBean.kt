/*
 * Holds an integer withdraw limit and status, and implements IKeepProguard.
 */
package com.sd02.dobhallv.models

import com.sd02.common.data.IKeepProguard

data class UserWithdrawLimitBean(
    val withdrawLimit:Int,
    val withdrawStatus:Int
):IKeepProguard
