/*
 * Data class pairing a g_t string with an Int type; both are required.
 */
package com.sd02.dobhallv.models

data class CollectGameParams(
    val g_t: String,
    val type: Int
)
