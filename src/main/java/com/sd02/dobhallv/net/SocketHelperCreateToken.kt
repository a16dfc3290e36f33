package com.sd02.dobhallv.net

import com.sd02.dobhallv.base.mainAgentId
import com.sd02.dobhallv.base.openIdName
import com.sd02.dobhallv.config.Constants
import com.sd02.dobhallv.models.AccountLoginParams
import com.sd02.dobhallv.models.BaseBean
import com.sd02.dobhallv.models.UserBean
import com.sd02.dobhallv.room.DatabaseManager

suspend fun createToken(curUserName: String?) {
    // A null name returns before any database lookup; an unknown username also returns.
    val user: UserBean? = if (curUserName != null) {
        DatabaseManager.db.userDao().findUserByUsername(curUserName)
    } else {
        return
    }
    if (user == null) {
        return
    }
    // Only the socket tagged currentSocketTag is used; if none matches, nothing is sent.
    val currentSocket = SocketHelper.socketList.firstOrNull {
        it.tag == SocketHelper.currentSocketTag
    } ?: return
    val currentWebSocket = currentSocket.socket ?: return
    // Log in again on the current socket with the stored account credentials
    val loginBean = BaseBean(
        AccountLoginParams(
            1,
            Constants.deviceId ?: "",
            1,
            0,
            0,
            Constants.deviceId ?: "",
            mainAgentId,
            openIdName,
            user.password,
            user.username,
            ""
        ), services = "AccountService", method = "account_login"
    )
    // sendGson keeps characters like < or = in the password unescaped.
    val jsonParams = SocketHelper.sendGson.toJson(loginBean)
    currentWebSocket.beforeLogin(jsonParams)
}
