/*
 * infos is an untyped list of lists, so readers must cast each element.
 */
package com.sd02.dobhallv.localgame.models

data class EndBean(
    val infos: List<List<Any>>,
    val t: Double
)
