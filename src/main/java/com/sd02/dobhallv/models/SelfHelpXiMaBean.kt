/*
 * Pairs an all_money total with a list of SelfHelpXimaItem rows.
 */
package com.sd02.dobhallv.models

data class SelfHelpXiMaBean(
    val all_money: Double,
    val data: List<SelfHelpXimaItem>
)
