package com.sd02.dobhallv.models

//UserInfo 登录接口返回的数据
data class UserInfoBean(
    val PlatformUIConfig: ArrayList<Int>?,//平台UI配置
    val account_type: Int,
    val agent_user_id: Int,//代理id
    var avatar_no: Int,//头像id
    val award_value: Int,//奖励
    var bag_money: Double,//免费金额
    val bank_card: String?,//银行账号
    var bank_money: Double,//银行余额
    val bank_validate: Int,
    val birth_reset: Int,//生日修改次数
    var birthday: String?,//生日
    val cert_no: String?,//身份证号
    val cert_type: Int,//证件类型   0-中国大陆居民身份证   1-中国台湾居民身份证  2-中国香港居民身份证  3-中国澳门居民身份证  4-护照
    val chick_task: Int,//0-未签到   1-已签到
    val conf_xml: String?,
    val constant_entergame: Int,//固定房间  0-普通进入  1-固定进入
    val date_joined: String?,
    val dollar_money: Double,
    var email:String?,
    val exp_value: Int,//经验值
    val game_hid: String?,//子游戏id
    val gfname: String?,//贵宾厅所在房间名
    val gfname1: String?,//贵宾厅全名
    val gold_money: Double,//金币余额
    val happycard: Int,
    val is_black: Int,//是否是太子  0-不是  1-是
    val join_state: Int,
    val kxl_url: String?,
    val level: Int,//等级
    val linecode: String?,//当前线路码值  用于流程校验
    val locked: Int,
    val lost_times: Int,//输的次数
    val main_agent_id: Int,
    val my_agent_id: Int,
    val next_exp: Int,//升级需要经验值
    var nickname: String?,
    val notic_status: Int,//是否有群公告需要提醒 0-无需提醒  1-需要提示
    val ol_room_id: Int,//上次进入的房间  0-无房间游戏记录
    val online_time: Int,
    val parent_agent_id: Int,
    val password: String,
    val pay_money: Double,
    val pop_switch: List<String>?,//pop管控
    val promo_dollar: Double,
    var realname: String?,//真实姓名
    val realusername: String?,
    var sex: Int,//性别  0-男  1-女
    var telephone: String?,//绑定的手机号
    val userid: Int,//用户id
    val username: String?,//用户名
    val validate_cert: Int,
    val validate_email: Int,//邮箱
    val validate_mobile: Int,//手机号码
    val validate_qq: Int,//QQ
    val validate_realname: Int,
    val validate_video: Int,
    val vip_level: Int,
    var vip_recharge: Int,
    var vip_tp: Int,
    val wechat_id:String?,
    val wechat_lock:Int,
    val wfname: String?,//王者厅所在房间名
    val wfname1: String?,//王者厅全房名
    val win_dollar_sum: Double,
    val win_times: Int,//赢的次数
    var change_bank_pwd:Int
)
