/*
 * Immutable holder of two Any lists, an Oldrankinfo, a Pool and Long surplus_second.
 */
package com.sd02.dobhallv.localgame.models

data class NNPoolBean(
    val mypool: List<Any>,
    val oldmypool: List<Any>,
    val oldrankinfo: Oldrankinfo,
    val pool: Pool,
    val surplus_second: Long
)
