/*
 * Carries cid, maid and a nullable p_code together as one immutable value.
 */
package com.sd02.dobhallv.models

data class GamesconctrlGamesinfoNewParams(
    val cid: Int,
    val maid: Int,
    val p_code: String?
)
