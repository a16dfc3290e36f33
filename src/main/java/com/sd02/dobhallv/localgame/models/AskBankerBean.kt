/*
 * Carries the money options, multiplier list, timeout and uid for a banker request.
 */
package com.sd02.dobhallv.localgame.models

data class AskBankerBean(
    val money_list: List<Money>,
    val multiple: List<Int>,
    val timeout: Double,
    val uid: Int
)
