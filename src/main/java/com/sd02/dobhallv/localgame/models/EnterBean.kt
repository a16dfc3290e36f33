/*
 * Pairs one Deskinfo with the list of Memberinfo entries for that desk.
 */
package com.sd02.dobhallv.localgame.models

data class EnterBean(
    val deskinfo: Deskinfo,
    val memberinfos: List<Memberinfo>
)
