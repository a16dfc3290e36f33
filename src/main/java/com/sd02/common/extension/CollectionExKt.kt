/*
 * Null-tolerant size checks and index access, returning false or null instead of throwing.
 */
package com.sd02.common.extension

fun <T : Any?> Collection<T>?.moreThan(size: Int): Boolean {
    // A null or empty collection gives false, even for a negative size.
    return !this.isNullOrEmpty() && this.size > size
}

fun <T : Any?> Collection<T>?.notLessThan(size: Int): Boolean {
    return !this.isNullOrEmpty() && this.size >= size
}

fun <T : Any?> MutableList<T>?.tryRemoveAt(index: Int): T? {
    this ?: return null
    // An out-of-range index, such as 3 on a list of size 3, returns null and leaves the list
    // unchanged.
    return if (index < 0 || index >= this.size) {
        null
    } else {
        this.removeAt(index)
    }
}

fun <T : Any?> List<T>?.safeGet(index: Int): T? {
    return this?.getOrNull(index)
}

/**
 * Renamed because the extension compiles to a static method with the same JVM signature.
 */
@JvmName("safeGetOf")
fun <T : Any?> safeGet(list: List<T>?, index: Int): T? = list.safeGet(index)
