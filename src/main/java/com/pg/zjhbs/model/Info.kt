/*
 * Bundles seven read-only values into one record that is compared by value, with copy and
 * destructuring generated by Kotlin.
 */
package com.pg.zjhbs.model

data class Info(
    val b: Int,
    val cards: List<Int>,
    val ct: String,
    val gold_win: Int,
    val money: Int,
    val score: Int,
    val uid: Int
)
