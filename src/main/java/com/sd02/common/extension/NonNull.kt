/*
 * Turns nulls into defaults. Each typed nonNull calls the generic one with that type's zero, empty
 * or false value. The parsing helpers fall back to a given default instead of throwing, while
 * assertNotNull throws on null.
 */
package com.sd02.common.extension

import android.graphics.Color

fun <T : Any> T?.nonNull(defaultValue: T) = this ?: defaultValue

fun String?.nonNull(): String = nonNull("")

fun Char?.nonNull(): Char = nonNull('\u0000')

fun Short?.nonNull(): Short = nonNull(0)

fun Byte?.nonNull(): Byte = nonNull(0)

fun Int?.nonNull(): Int = nonNull(0)

fun Long?.nonNull(): Long = nonNull(0L)

fun Float?.nonNull(): Float = nonNull(0F)

fun Double?.nonNull(): Double = nonNull(0.0)

fun Boolean?.nonNull(): Boolean = nonNull(false)

/**
 * Null text or text that is not an integer, such as "12a", yields the default.
 */
fun String?.toIntNonNull(default: Int = 0): Int = this?.toIntOrNull().nonNull(default)

fun String?.parseColorSafely(def: Int): Int {
    var color = def
    if (this != null) {
        try {
            color = Color.parseColor(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    return color
}

fun <T> assertNotNull(value: T?, name: String): T {
    if (value == null) {
        throw IllegalStateException("Required field [$name] was null")
    }
    return value
}
