package com.sd02.dobhallv.models

/**
 * '我的--我的推广'信息模型类
 */
data class MyExtensionBean(
    val directly_new: Int,  //本周新增直属
    val reward_money: Double, //领取佣金
    val team_num: Int,     //团队充值笔数
    val team_num_new: Int, //本周新增团队
    val today_commission: String?, //今日佣金
    val yesterday_commission: String?, //昨日佣金
    val code: String?, //邀请码
    val week_commission: String?,//本周佣金
    val pay_num: Int, //总充值笔数
    val all_pay_money: Double, //总充值
    val all_water: String?      //总返水
)
