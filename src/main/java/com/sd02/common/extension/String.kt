/*
 * Cuts strings to a length while tolerating null, and joins lists while skipping null or empty
 * entries.
 */
package com.sd02.common.extension

fun String?.limitLength(length: Int): String? {
    return if (this != null && this.length > length) {
        substring(0, length)
    } else {
        this
    }
}

fun String?.limitLengthWithSuffix(length: Int, suffix: String? = "…"): String? {
    return if (this != null && this.length > length) {
        // For example, "abcdef" with length 3 gives "abc…". The suffix is not counted in the
        // length, and a null suffix adds nothing.
        substring(0, length) + suffix.nonNull()
    } else {
        this
    }
}

/**
 * String的集合调用joinToString时，避免null或空字符串导致joinToString操作出现意外的重复分隔符
 */
fun List<String?>.joinNonNull(
    separator: CharSequence = ", ",
    prefix: CharSequence = "",
    postfix: CharSequence = ""
): String {
    // For example, ["a", null, "", "b"] joins to "a, b" rather than "a, null, , b".
    return mapNotNull {
        if (it.isNullOrEmpty()) {
            return@mapNotNull null
        }
        return@mapNotNull it
    }.joinToString(separator, prefix, postfix)
}
