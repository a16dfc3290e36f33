/*
 * Groups the step, bank id, chips, multiples, infos and cards; every list field may be null.
 */
package com.sd02.dobhallv.localgame.models

data class LateBean(
    val bankid: Int,
    val chip: MutableList<Int>?,
    val gid: Int,
    val grab_multiple: List<List<Int>>?,
    val infos: List<List<Any>>?,
    val step: Int,
    val t: Int,
    val cards: MutableList<Int>?
)
