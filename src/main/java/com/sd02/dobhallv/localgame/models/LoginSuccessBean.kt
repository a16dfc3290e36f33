/*
 * Holds six login result fields as an immutable data class with value-based equality.
 */
package com.sd02.dobhallv.localgame.models

data class LoginSuccessBean(
    val showdouble: Int,
    val star_level: Int,
    val into_money: Double,
    val re_enter: Boolean,
    val is_award: Int,
    val id: Int
)
