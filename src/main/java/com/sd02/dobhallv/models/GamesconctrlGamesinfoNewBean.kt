/*
 * Holds an integer cid, plus a list and p_code that may be null.
 */
package com.sd02.dobhallv.models

data class GamesconctrlGamesinfoNewBean(
	val cid: Int,
	val list: List<GamesconctrlGamesinfoNewItem>?,
	val p_code: String?
)
