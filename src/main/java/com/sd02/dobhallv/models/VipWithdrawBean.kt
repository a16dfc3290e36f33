/*
 * Holds one nullable string, para, as its only field.
 */
package com.sd02.dobhallv.models

data class VipWithdrawBean(
    val para:String?
)
