/*
 * Holds a nullable info field: a list whose entries are themselves lists of strings.
 */
package com.sd02.dobhallv.models

data class OneByOneRechargeWayBean(
    val info: List<List<String>>?
)
