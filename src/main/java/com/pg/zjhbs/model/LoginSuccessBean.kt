/*
 * Groups six read-only values; into_money is the only fractional field, re_enter is a flag, and
 * the rest are integers.
 */
package com.pg.zjhbs.model

data class LoginSuccessBean(
    val id: Int,
    val into_money: Double,
    val is_award: Int,
    val re_enter: Boolean,
    val showdouble: Int,
    val star_level: Int
)
