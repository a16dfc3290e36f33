package com.sd02.dobhallv.localgame.models

import com.google.gson.annotations.Expose

data class Memberinfo(
    val active_point: Int,
    val avatar_img: String,
    val avatar_no: Int,
    val bag_money: Double,
    val client_address: String,
    val exp: Int,
    var into_money: Double,
    val ip: String,
    val is_staff: Any?,
    val keynum: Int,
    val level: Int,
    val lose_times: Int,
    val mobile_type: Int,
    val nickname: String,
    val position: Int,
    var ready: Boolean,
    val stream: String,
    val uid: Int,
    val vip_level: Int,
    val waiting: Boolean,
    val win_times: Int,
    val winning: Int,
    val wzcardnum: Int,

    @Expose(serialize = false, deserialize = false)
    @Transient // Gson skips it: Card holds views, which Gson cannot reflect on the JVM
    var cards: ArrayList<Card>? = null, // 玩家手中的牌

    @Expose(serialize = false, deserialize = false)
    var zhuangRate: Int = -1, // 上装倍率

    @Expose(serialize = false, deserialize = false)
    var chip: Int = 0, // 下注

    @Expose(serialize = false, deserialize = false)
    var cardType: Int = -1, // 牌型

    @Expose(serialize = false, deserialize = false)
    var winOrLoseMoney: Double = .0, // 输赢金额

    @Expose(serialize = false, deserialize = false)
    var markcards: List<Int>? = null // 必须的牌(用于着重显示)
) {
    // Gson creates members through this no-arg constructor, so the client-only defaults above apply
    constructor() : this(0, "", 0, .0, "", 0, .0, "", null, 0, 0, 0, 0, "", 0, false, "", 0, 0, false, 0, 0, 0)
}
