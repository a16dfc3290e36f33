/*
 * Pairs an optional title with an optional integer type.
 */
package com.sd02.dobhallv.xj.pm.data

data class TypeBean(
    val title: String? = null,
    val type: Int? = null,
)
