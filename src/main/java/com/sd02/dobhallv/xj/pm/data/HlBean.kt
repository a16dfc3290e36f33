/*
 * Immutable data holder in which every field defaults to null, so any subset can be supplied; ol
 * carries SportOlBean entries.
 */
package com.sd02.dobhallv.xj.pm.data

data class HlBean(
    val hid: String? = null,
    val hs: Int? = null,
    val hv: Any? = null,
    val hmt: Int? = null,
    val hn: Int? = null,
    val hpid: String? = null,
    val ol: List<SportOlBean>? = null

)
