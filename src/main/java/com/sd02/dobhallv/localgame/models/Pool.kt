/*
 * Has the same shape as Oldrankinfo: a money value plus msg rows of untyped values.
 */
package com.sd02.dobhallv.localgame.models

data class Pool(
    val money: Double,
    val msg: List<List<Any>>
)
