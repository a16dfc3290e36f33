/*
 * Pairs a coin string with its rPrice value held as a Double.
 */
package com.sd02.dobhallv.models

data class CoinRateBean(
    val coin: String,
    val rPrice: Double
)
