/*
 * Bet limits and state for one selection; singlePrice is the stake that becomes the order's bet
 * amount.
 */
package com.sd02.dobhallv.xj.pm.data

class SportBetMaxMinBean {
    var minBet: String? = null
    var orderMaxPay: String? = null
    var globalId: String? = null
    var type: String? = null
    var seriesOdds: String? = null
    var code = 0
    var playId: String? = null
    var countJoinNumberBean: CountJoinNumberBean? = null
    var isFocus=false
    /**
     * 记录单个Series 当前下单的投注金额
     */
    var singlePrice: Double = 0.0
}
