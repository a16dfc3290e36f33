/*
 * Holds one player's profile, money and win record, plus state for the current hand: the cards,
 * whether they are shown, fold, compare loss and card type. The @Transient fields are left out of
 * JVM serialization. reset clears the hand state between rounds and leaves chipCount, score, view
 * and orientation as they are.
 */
package com.pg.zjhbs.model

import com.pg.zjhbs.view.PlayerView

data class PlayerBean(
        val active_point: Int,
        val avatar_img: String,
        val avatar_no: Int,
        val bag_money: Double,
        val client_address: String,
        val exp: Int,
        val into_money: Double,
        val ip: String,
        val is_staff: Any?,
        val level: Int,
        val lose_times: Int,
        val mobile_type: Int,
        val nickname: String,
        val position: Int,
        val rank: Int,
        var score: Int,
        val uid: Int,
        val unitgrow_out: Int,
        val vip_level: Int,
        val waiting: Boolean,
        val win_times: Int,
        val winning: Int,

        var chipCount: Int = 0,//出手金额
        @Transient var sex: Int = 0,//性别
        @Transient var avatarId: Int = 0,//头像id
        @Transient var view: PlayerView? = null,
        @Transient var cards: ArrayList<CardData>? = null,//手牌
        @Transient var isShowCard: Boolean = false,//手牌是否显示
        @Transient var isFold: Boolean = false,//是否弃牌
        @Transient var isVSFailed: Boolean = false,//是否比牌失败
        @Transient var cardType: Int,//牌型

        @Transient var orientation: PlayerOrientation//玩家在视图朝向


) {

    /**
     * Empties the existing card list in place, so a null list stays null; cardType goes back to
     * -1.
     */
    fun reset() {
        cards?.clear()
        isShowCard = false
        isFold = false
        isVSFailed = false
        cardType = -1
    }


}
