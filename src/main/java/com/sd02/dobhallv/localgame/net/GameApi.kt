/*
 * Builds request messages and sends them over the game socket, each as a BaseBean holding a
 * payload, an action string and a target string. Every method builds one bean and hands it to
 * GameSocketHelper.send, returning nothing and not waiting for a reply. Seat actions always target
 * "seatmatch", while most in-game actions take their target from the caller's type argument.
 */
package com.sd02.dobhallv.localgame.net

import com.sd02.common.app.App
import com.sd02.dobhallv.localgame.models.LoginParams
import com.sd02.dobhallv.models.BaseBean

class GameApi {
    companion object {
        fun login(params: LoginParams) {
            val bean = BaseBean(params, "login", "account")
            GameSocketHelper.send(bean)
        }

        fun sit(deskId: Int, positionId: Int){
            // The payload is a two-element list, desk first: sit(3, 1) sends [3, 1] with action
            // "sit".
            val bean = BaseBean(listOf(deskId,positionId), "sit", "seatmatch")
            GameSocketHelper.send(bean)
        }

        fun gameStart(type:String){
            val bean = BaseBean(null, "start", type)
            GameSocketHelper.send(bean)
        }
        fun quit(){
            val bean = BaseBean(null, "quit", "game")
            GameSocketHelper.send(bean)
            // Closing is posted 300 ms later rather than run at once, so the quit send is issued
            // before the socket closes.
            App.post(300) { GameSocketHelper.closeSocket() }//客户端退出时：发送退出消息；手动断开WS
        }
        fun reBanker(multiple:Int,type:String){
            val bean = BaseBean(multiple, "re_banker", type)
            GameSocketHelper.send(bean)
        }
        fun chipIn(chip:Int,type:String){
            val bean = BaseBean(chip, "chip_in", type)
            GameSocketHelper.send(bean)
        }
        fun tanpai(type:String){
            // The action sent is "ok", not the method's name.
            val bean = BaseBean(null, "ok", type)
            GameSocketHelper.send(bean)
        }
        fun changedesk(deskId:Int,positionId:Int){
            val bean = BaseBean(listOf(deskId,positionId), "changedesk", "seatmatch")
            GameSocketHelper.send(bean)
        }
        fun commit(type:String){
            val bean = BaseBean(null, "commit", type)
            GameSocketHelper.send(bean)
        }
        fun chipOk(type:String){
            val bean = BaseBean(null, "chip_ok", type)
            GameSocketHelper.send(bean)
        }
        //--------------------------nn100
        fun brnnBet(zone:Int,money:Int){
            // The target here is fixed to "nn100" rather than passed in: brnnBet(2, 500) sends [2,
            // 500] with action "bet".
            val bean = BaseBean(listOf(zone,money), "bet", "nn100")
            GameSocketHelper.send(bean)
        }
    }
}
