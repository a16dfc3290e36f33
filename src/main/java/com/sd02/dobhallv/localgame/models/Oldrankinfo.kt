/*
 * Pairs a Double money value with msg rows, each a list of untyped values.
 */
package com.sd02.dobhallv.localgame.models

data class Oldrankinfo (
    val money: Double,
    val msg: List<List<Any>>
)
