/*
 * Process-wide mutable settings kept in a companion object. Login fields and room images are
 * written by ZJH.init, while match limits and the action countdown have defaults.
 */
package com.pg.zjhbs.config

import com.pg.zjhbs.model.RoomImgConfig
import com.pg.zjhbs.model.UserInfoBean

class Constants {

    companion object {

        var roomImgConfig: RoomImgConfig?= null
        var userInfo: UserInfoBean?= null

        /**
         * These hold the values ZJH.init writes.
         */
        var apiGameId: String = ""
        var applobbyroute: String = ""
        var appgameroute: String = ""
        var username: String = ""
        var token: String = ""

        /**
         * 单场最大几手, 默认13手
         */
        var gameMaxInning: Int = 13

        /**
         * 单场最大几局
         */
        var gameMaxRound: Int = 10

        /**
         * 最大加时次数
         */
        var maxOvertimes: Int = 3

        /**
         * 行动倒计时
         */
        var actionCountdownTime:Long = 5000

    }

}
