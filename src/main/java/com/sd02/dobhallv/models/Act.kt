/*
 * Holds four non-null fields, with menus typed only as a list of Any.
 */
package com.sd02.dobhallv.models

data class Act(
        val agent: String,
        val gametype: String,
        val menus: List<Any>,
        val module: String
)
