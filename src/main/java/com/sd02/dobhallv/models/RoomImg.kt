/*
 * Pair of optional image strings; either may be null, so check each before use.
 */
package com.sd02.dobhallv.models

data class RoomImg(
    val tuisai: String?,
    val baoming: String?
)
