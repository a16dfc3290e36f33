package com.pg.zjhbs.model

/**
 * 卡牌动画数据类
 */
data class CardAnimationData(
    val startX: Float,      // 起始X坐标
    val startY: Float,      // 起始Y坐标
    val endX: Float,        // 结束X坐标
    val endY: Float,        // 结束Y坐标
    val startScale: Float,  // 起始缩放
    val endScale: Float,    // 结束缩放
    val duration: Long,     // 动画时长
    val delay: Long         // 延迟开始
)
