package com.pg.zjhbs.model

import androidx.appcompat.widget.AppCompatImageView

/**
 * 卡牌数据类
 */
data class CardData(
    val uid: Int,
    var cardId: Int,
    var cardView: AppCompatImageView,
    var animations: List<CardAnimationData>
)
