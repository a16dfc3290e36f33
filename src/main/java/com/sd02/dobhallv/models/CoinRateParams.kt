/*
 * Single-field data class holding a coin string; equality compares only that string.
 */
package com.sd02.dobhallv.models

data class CoinRateParams(
    val coin: String
)
