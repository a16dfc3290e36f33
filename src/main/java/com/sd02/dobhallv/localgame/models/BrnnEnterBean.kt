/*
 * Holds the game state delivered on entering a Brnn game, with several nested lists left as
 * List<Any> so their entries need casting.
 */
package com.sd02.dobhallv.localgame.models

/**
 * Money fields mix types: mymoney and unit_money are Double, while betmoneys, pot and max_betmoney
 * are Int.
 */
data class BrnnEnterBean(
    val betmoneys: List<Int>,
    val chips: List<Int>,
    val dealer: Int,
    val dealer_times: Int,
    val dealer_winlost: Int,
    val dealers: List<List<Any>>,
    val hands: List<List<Any>>,
    val max_betmoney: Int,
    val max_dealertimes: Int,
    val max_playerbetmoney: Int,
    val members: List<List<Any>>,
    val min_dealermoney: Int,
    val moneys: List<List<Double>>,
    val mybetmoney: Int,
    val mybetmoneys: List<Int>,
    val mymoney: Double,
    val path: List<List<Int>>,
    val pot: Int,
    val rank8: List<List<Any>>,
    val rank8_wins: List<List<Double>>,
    val seats: List<List<Any>>,
    val step: Int,
    val timeout: Double,
    val top4_wins: List<List<Double>>,
    val unit_money: Double
)
