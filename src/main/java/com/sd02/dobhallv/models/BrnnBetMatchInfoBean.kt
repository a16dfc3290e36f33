/*
 * Record of one rid's betting state, with money, counts, step, timeout and a nested integer path.
 */
package com.sd02.dobhallv.models

data class BrnnBetMatchInfoBean(
    val betmoneys: Int,
    val can_dealer: Int,
    val online_num: Int,
    val path: List<List<Int>>,
    val red: String,
    val rid: Int,
    val step: Int,
    val timeout: Double
)
