/*
 * Entry object that stores start-up parameters into Constants and warms the Glide cache with room
 * and avatar images. It also closes the hall and game sockets when the game ends. init should run
 * first, since it fills the values other code reads from Constants.
 */
package com.pg.zjhbs

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.pg.zjhbs.config.Constants
import com.pg.zjhbs.model.RoomImgConfig
import com.pg.zjhbs.net.ZJHGameSocketHelper
import com.pg.zjhbs.net.ZJHHallSocketHelper
import com.sd02.common.app.App
import com.sd02.common.extension.getDp
import com.sd02.common.glide.GlideApp

object ZJH {

    const val GAME_ID = "zjhbs"

    fun init(apiGameId: String, applobbyroute: String, appgameroute: String, userName: String, token: String, roomImgConfig: RoomImgConfig?) {
        Constants.apiGameId = apiGameId
        Constants.applobbyroute = applobbyroute
        Constants.appgameroute = appgameroute
        Constants.username = userName
        Constants.token = token
        Constants.roomImgConfig = roomImgConfig
        // 房间 报名图片预加载
        roomImgConfig?.roomImgs?.also { roomImgs ->
            roomImgs.forEach { imgUrl ->
                GlideApp.with(App.instance)
                    .load(imgUrl.baoming)
                    .override(285.getDp(), 285.getDp())
                    .preload()

                GlideApp.with(App.instance)
                    .load(imgUrl.tuisai)
                    .override(285.getDp(), 285.getDp())
                    .preload()
            }
        }
        // 头像预加载
        roomImgConfig?.header?.also { headerUrls ->
            headerUrls.forEach { headerUrl ->
                GlideApp.with(App.instance)
                    .load(headerUrl)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .preload()
            }
        }
    }

    fun finish() {
        ZJHHallSocketHelper.closeSocket()
        ZJHGameSocketHelper.closeSocket()
    }

}
