/*
 * Immutable data class pairing a Double money amount with an Int uid.
 */
package com.sd02.dobhallv.localgame.models

data class Money(
    val money: Double,
    val uid: Int
)
