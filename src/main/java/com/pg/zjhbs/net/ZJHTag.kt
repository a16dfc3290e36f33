/*
 * String constants matched against the tag field of server JSON messages, naming room, game and
 * hall message types. ZJHHallSocketHelper switches on token, get_account, get_deskinfo,
 * account_login, game_record and get_rooms.
 */
package com.pg.zjhbs.net

//tag 接口类型
class ZJHTag {
    /**
     * const vals in a companion object are compile-time constants, so they can serve as when
     * branch conditions. The property names game_continue and game_login differ from their values,
     * continue and login.
     */
    companion object {
        // Token
        const val token = "token"

        // --------------------房间------------------------------
        // 获取广播
        const val newcn = "newcn"

        // 换座位
        const val run = "run"

        // 获取当前场次信息
        const val get_rooms = "get_rooms"

        // 获取当前余额信息
        const val get_account = "get_account"

        // 充值购买筹码
        const val add = "add"

        // 下注
        const val gzyz = "gzyz"

        // 看牌
        const val step1start = "step1start"

        // 比牌
        const val vs = "vs"

        // 金币低于房间下限 降级
        const val drop = "drop"

        // 破产
        const val mail_write = "mail_write"

        // 救济金
        const val sendaward = "sendaward"

        // 继续
        const val game_continue = "continue"

        // 开牌
        const val newranks = "newranks"

        const val run2 = "run2"

        const val show = "show"

        const val kick = "kick"

        // 进入房间
        const val game_login = "login"

        const val enter = "enter"

        // ------------------------大厅-----------------------
        // 游戏记录
        const val game_record = "game_record"

        // 获取牌局详情
        const val get_deskinfo = "get_deskinfo"

        // 账号登录
        const val account_login = "account_login"

        // 登录成功界面
        const val login_success = "login_success"

        // 金币不足登录界面
        const val login_failed_nomoney = "login_failed_nomoney"

        const val over = "over"

        // 释放房间配置
        const val apply = "apply"

        // 释放房间错误回调
        const val apply_err = "apply_err"
    }
}
