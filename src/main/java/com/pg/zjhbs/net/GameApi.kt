/*
 * Builds outgoing requests and sends them over one of two sockets. Each function wraps its payload
 * in a BaseBean together with an action string and a service string, then hands it to a socket
 * helper. Account functions use ZJHHallSocketHelper with service AccountService, and table actions
 * use ZJHGameSocketHelper. No function returns a value, and none of them handles a reply.
 */
package com.pg.zjhbs.net

import com.pg.zjhbs.config.AccountLoginParams
import com.pg.zjhbs.config.FeedbackParams
import com.pg.zjhbs.config.GameRecordDetailParams
import com.pg.zjhbs.config.GameRecordParams
import com.pg.zjhbs.config.GetRoomsParams
import com.pg.zjhbs.config.LoginGameParams
import com.pg.zjhbs.config.TokenAccountLoginParams
import com.pg.zjhbs.model.BaseBean

class GameApi {

    /**
     * Every function lives in the companion object, so callers use GameApi.accountLogin(...) and
     * similar without an instance.
     */
    companion object {

        //大厅登陆请求
        fun accountLogin(
            username: String,
            password: String?,
            machineCode: String,
            deviceId: String,
            isEncoded: Int,
            clientType: Int,
            isVerify: Int,
            verifyCode: String,
            isNew: Int,
            mainAgentId: String,
            openIdName: String
        ) {
            // Arguments go in by position, in AccountLoginParams' order rather than this
            // function's order: clientType comes first and username tenth. Several Strings and
            // Ints sit next to each other, so reordering either side silently swaps values.
            val params = AccountLoginParams(
                clientType,
                deviceId,
                isEncoded,
                isNew,
                isVerify,
                machineCode,
                mainAgentId,
                openIdName,
                password,
                username,
                verifyCode
            )
            val bean = BaseBean(params, "account_login", "AccountService")
            ZJHHallSocketHelper.send(bean)
        }

        //Token登陆
        fun loginByToken(
            username: String,
            token: String,
            clientType: Int,
            machineCode: String,
            isEncoded: Int
        ) {
            val params = TokenAccountLoginParams(username, machineCode, clientType, token, isEncoded)
            // Uses the same account_login action and AccountService as password login, and only
            // the payload type differs.
            ZJHHallSocketHelper.send(BaseBean(params, "account_login", "AccountService"))
        }

        //获取账户信息
        fun getAccountInfo() {
            // A null payload means the request carries no parameters.
            ZJHHallSocketHelper.send(BaseBean(null, "get_account", "AccountService"))
        }

        //获取房间列表
        fun getRooms(params: GetRoomsParams) {
            ZJHHallSocketHelper.send(BaseBean(params, "get_rooms", "AccountService"))
        }

        //游戏记录
        fun gameRecord(
            gameType: String,
            startDate: String,
            endDate: String,
            pageIndex: Int,
            pageSize: Int
        ) {
            // Dates and paging values are forwarded as given, with no range or format check here.
            ZJHHallSocketHelper.send(
                BaseBean(
                    GameRecordParams(gameType, startDate, endDate, pageIndex, pageSize),
                    "game_record",
                    "AccountService"
                )
            )
        }

        //游戏详情
        fun gameRecordDetail(uid: String, deskUUID: String, endTime: String) {
            // Sent under the action name get_deskinfo, which does not match this function's name.
            ZJHHallSocketHelper.send(
                BaseBean(
                    GameRecordDetailParams(uid, deskUUID, endTime),
                    "get_deskinfo",
                    "AccountService"
                )
            )
        }

        //意见反馈
        fun feedback(content: String) {
            // The two title strings and the trailing 2 are fixed for every feedback, so only
            // content varies.
            ZJHHallSocketHelper.send(
                BaseBean(
                    FeedbackParams("问题反馈", "zjhbs反馈", content, 2),
                    "mail_write",
                    "AccountService"
                )
            )
        }

        //游戏登陆
        fun loginGame(params: LoginGameParams) {
            // Game login goes over the game socket with service account, not the hall socket's
            // AccountService.
            ZJHGameSocketHelper.send(BaseBean(params, "login", "account"))
        }

        //摊牌
        fun show() {
            ZJHGameSocketHelper.send(BaseBean(null, "show", "gold_bs"))
        }

        //加注
        fun add(money: Int) {
            // The payload is the bare Int amount, with no wrapper object.
            ZJHGameSocketHelper.send(BaseBean(money, "add", "gold_bs"))
        }

        //弃牌
        fun fold() {
            // The action string is drop, not fold.
            ZJHGameSocketHelper.send(BaseBean(null, "drop", "gold_bs"))
        }

        //比牌
        fun vs(uid: Int) {
            // The payload is the bare uid of the player being compared against.
            ZJHGameSocketHelper.send(BaseBean(uid, "vs", "gold_bs"))
        }

        //继续游戏
        fun gameContinue() {
            // Uses service game, while the other table actions use gold_bs.
            ZJHGameSocketHelper.send(BaseBean(null, "continue", "game"))
        }

    }

}
