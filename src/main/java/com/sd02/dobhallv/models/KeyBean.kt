/*
 * Pairs a required list of integers named pubkey with one required integer sample.
 */
package com.sd02.dobhallv.models

data class KeyBean(
    val pubkey: List<Int>,
    val sample: Int
)
