/*
 * Keeps one hall socket connection to a rotating list of host:port servers and turns incoming JSON
 * messages into EventBus events. startHallSocket builds a ZJHTaskCenter with connect, disconnect
 * and receive callbacks when none exists, then connects to the current ip and port. A failed
 * connect, a dropped link, or a token handshake not finished within 5 seconds all call
 * resetSocket, which tears everything down and moves to the next address. The first message tagged
 * token fills keyBean and is answered by createToken, and isConnect reports true only after that.
 * setAddresses must run before startHallSocket, since with no ip set nothing connects.
 */
package com.pg.zjhbs.net

import android.util.Log
import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy
import com.google.gson.reflect.TypeToken
import com.pg.zjhbs.model.BaseBean
import com.pg.zjhbs.model.DeskInfoBean
import com.pg.zjhbs.model.GameRecordDetailEvent
import com.pg.zjhbs.model.GameRecordEvent
import com.pg.zjhbs.model.GameRecordListBean
import com.pg.zjhbs.model.KeyBean
import com.pg.zjhbs.model.RoomBean
import com.pg.zjhbs.model.UserBean
import com.pg.zjhbs.model.UserInfoBean
import com.pg.zjhbs.model.ZJHAccountInfoInfoEvent
import com.pg.zjhbs.model.ZJHHallSocketConnectionEvent
import com.pg.zjhbs.model.ZJHHallSocketDisConnectEvent
import com.pg.zjhbs.model.ZJHLoginEvent
import com.pg.zjhbs.model.ZJHNoNetWorkEvent
import com.pg.zjhbs.model.ZJHRoomsEvent
import com.pg.zjhbs.util.JsonFormatValidator
import com.pg.zjhbs.util.LogUtil
import com.sd02.common.app.App
import com.sd02.common.event.EventBusHelper
import com.sd02.common.extension.safeGet
import com.sd02.common.util.NetworkUtils
import java.io.StringReader
import java.security.SecureRandom
import java.util.Timer
import java.util.TimerTask
import org.json.JSONException
import org.json.JSONObject

/** 大厅socket帮助类 */
object ZJHHallSocketHelper {
    const val TAG = "ZJHHallSocketHelper"

    /**
     * Current target host, taken from an addressList entry split at ':'; it stays null until
     * setAddresses or resetSocket fills it.
     */
    private var ip: String? = null

    private var port: Int? = null
    /**
     * Index into addressList of the current target; resetSocket advances it and wraps it back to
     * 0.
     */
    private var curIndex = 0
    /** 存放所有地址 */
    private val addressList = ArrayList<String>()

    private val gson by lazy {
        // Numbers read into untyped fields become Long when they are integral and Double
        // otherwise, instead of Gson's default of Double for every number.
        GsonBuilder()
            .setNumberToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .create()
    }
    // 用来发消息时，特殊字符不做转义处理
    private val sendGson by lazy {
        GsonBuilder().disableHtmlEscaping().create()
    }

    internal var taskCenter: ZJHTaskCenter? = null
    /**
     * Heartbeat payloads handed to ZJHTaskCenter as the ping it sends and the pong it expects
     * back.
     */
    const val heartbeatSendData = "{\"tag\":\"ping\",\"type\":\"socket\"}"
    const val heartbeatReceiveData = "{\"body\":-1,\"tag\":\"pong\",\"type\":\"socket\"}"

    internal var keyBean: KeyBean? = null //Token(服务器告诉发送端的)

    /**
     * Watchdog for the current connect attempt; the previous one is cancelled before a new one is
     * scheduled, so only the latest attempt can trigger a switch.
     */
    private var connectTimer: Timer? = null


    /**
     * 开始连接socket 如果已经连接 则不重新连接
     */
    fun startHallSocket() {
        // Without a network nothing is built or attempted, and a later call has to start again.
        if (!NetworkUtils.isNetworkConnected(App.instance)) {
            return
        }
        // The task center and its callbacks are created only when none exists; closeSocket nulls
        // it, so each reset gets a fresh instance.
        taskCenter ?: let {
            taskCenter =
                ZJHTaskCenter(TAG, heartbeatSendData, heartbeatReceiveData).apply {
                    this.setDisconnectedCallback { _, _, _ ->
                        LogUtil.addLog(TAG, "socket断开")
                        // A dropped link moves on to the next address and starts reconnecting
                        // before listeners hear of the disconnect.
                        resetSocket()
                        EventBusHelper.post(ZJHHallSocketDisConnectEvent())
                    }

                    this.setConnectedCallback { success, _, _ ->
                        if (!success) {
                            // A failed connect also rotates to the next address.
                            resetSocket()
                        } else {
                            LogUtil.addLog(TAG, "socket连接成功")
                            EventBusHelper.post(ZJHHallSocketConnectionEvent())

                        }
                    }

                    this.setReceivedCallback { msg, _ ->
                        LogUtil.addLog("ZJHHallSocketHelper-接收数据", msg)
                        msg ?: return@setReceivedCallback
                        // Only text shaped like a JSON object is parsed; anything else, and any
                        // JSONException, is ignored.
                        if (msg.startsWith("{") && msg.endsWith("}")) {
                            try {
                                val tagRoot = JSONObject(msg)
                                val tag =
                                    tagRoot.optString("tag")  //消息类型标签
                                val result =
                                    tagRoot.optString("result")  //返回结果
                                // The token message is handled before the when below and returns
                                // early: it stores the server key, passes it to the task center
                                // and sends the encrypted reply.
                                if (tag == ZJHTag.token) {  //先验证TOKEN
                                    val response: BaseBean<KeyBean> = gson.fromJson(
                                        msg, object :
                                            TypeToken<BaseBean<KeyBean>>() {}.type
                                    )
                                    val data = response.body
                                    keyBean = data
                                    taskCenter?.setKeyBean(data)
                                    createToken()
                                    return@setReceivedCallback
                                }
                                when (tag) {
                                    ZJHTag.get_account -> {  // 获取用户信息
                                        // A body that fails to decode becomes a BaseBean of three
                                        // nulls, so subscribers still get an event and must check
                                        // for nulls; the other branches below do the same.
                                        val data: BaseBean<UserInfoBean> = try {
                                            gson.fromJson(
                                                StringReader(msg), object :
                                                    TypeToken<BaseBean<UserInfoBean>>() {}.type
                                            )
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                            BaseBean(
                                                null,
                                                null,
                                                null
                                            )
                                        }
                                        EventBusHelper.post(ZJHAccountInfoInfoEvent(data))
                                    }

                                    ZJHTag.get_deskinfo -> {  // 牌局详情
                                        // This outer try catches failures in formatDeskinfo, which
                                        // are logged and post no event, while decode failures
                                        // still post an empty BaseBean.
                                        try {
                                            // 先格式化牌局详情的json
                                            val format: String =
                                                JsonFormatValidator.formatDeskinfo(msg)
                                            val data: BaseBean<DeskInfoBean> = try {
                                                gson.fromJson(
                                                    StringReader(format), object :
                                                        TypeToken<BaseBean<DeskInfoBean>>() {}.type
                                                )
                                            } catch (e: Exception) {
                                                e.printStackTrace()
                                                BaseBean(
                                                    null,
                                                    null,
                                                    null
                                                )
                                            }
                                            EventBusHelper.post(
                                                GameRecordDetailEvent(
                                                    data
                                                )
                                            )
                                        } catch (e: Exception) {
                                            LogUtil.addLog(
                                                "get_deskinfo",
                                                Log.getStackTraceString(e)
                                            )
                                        }
                                    }

                                    ZJHTag.account_login -> {  // 账号登录
                                        val data: BaseBean<UserBean> = try {
                                            gson.fromJson(
                                                StringReader(msg), object :
                                                    TypeToken<BaseBean<UserBean>>() {}.type
                                            )
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                            BaseBean(
                                                null,
                                                null,
                                                null
                                            )
                                        }
                                        EventBusHelper.post(ZJHLoginEvent(data))
                                    }

                                    ZJHTag.game_record -> {  // 游戏记录列表
                                        val data: BaseBean<GameRecordListBean> = try {
                                            gson.fromJson(
                                                StringReader(msg), object :
                                                    TypeToken<BaseBean<GameRecordListBean>>() {}.type
                                            )
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                            BaseBean(
                                                null,
                                                null,
                                                null
                                            )
                                        }
                                        EventBusHelper.post(
                                            GameRecordEvent(
                                                data
                                            )
                                        )
                                    }

                                    ZJHTag.get_rooms -> {  // 获取所有房间
                                        val data: BaseBean<List<RoomBean>> = try {
                                            gson.fromJson(
                                                StringReader(msg), object :
                                                    TypeToken<BaseBean<List<RoomBean>>>() {}.type
                                            )
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                            BaseBean(
                                                null,
                                                null,
                                                null
                                            )
                                        }
                                        EventBusHelper.post(ZJHRoomsEvent(data))
                                    }
                                }

                            } catch (e: JSONException) {

                            }

                        }
                    }
                }
        }
        taskCenter?.let { task ->
            if (!task.isConnected()) {
                // With no address set yet, no connection is attempted.
                if (ip == null || port == null) {
                } else {
                    task.connect(
                        ip!!, port!!
                    )
                    // 若5秒后,仍没有连接成功,换一个服务器地址再继续连接
                    connectTimer?.cancel()
                    // Five seconds after connect, if no token handshake has filled keyBean, the
                    // attempt counts as failed and resetSocket moves on; the check uses keyBean
                    // rather than socket state, so an open socket that never receives a token is
                    // also abandoned.
                    connectTimer = Timer()
                    connectTimer?.schedule(
                        object : TimerTask() {
                            override fun run() {
                                if (ZJHHallSocketHelper.keyBean == null) {
                                    if (ZJHHallSocketHelper.taskCenter != null) {
                                        resetSocket()
                                    }
                                }
                            }
                        }, 5000
                    )
                }
            }
        }
    }

    /**
     * 重置socket
     */
    internal fun resetSocket() {
        // closeSocket nulls taskCenter, so the startHallSocket call below builds a new one.
        closeSocket()
        // Wraps around: with three addresses and curIndex 2, ++curIndex gives 3, which exceeds 2,
        // so it resets to 0.
        if (++curIndex > addressList.size - 1) curIndex = 0
        // If no address comes back, the socket stays closed and no reconnect is made.
        addressList.safeGet(curIndex)?.let {
            ip = it.split(":")[0]
            port = it.split(":")[1].toInt()
            startHallSocket()
        }
    }

    /**
     * 消息发送
     */
    fun <T> send(params: BaseBean<T>) {
        // Each send runs on its own new thread; without a network it posts ZJHNoNetWorkEvent
        // instead, and with no task center the message is dropped silently.
        Thread {
            if (!NetworkUtils.isNetworkConnected(App.instance)) {
                EventBusHelper.post(ZJHNoNetWorkEvent())
                return@Thread
            }
            val toJson = sendGson.toJson(params)
            taskCenter?.send(toJson)
        }.start()
    }

    /**
     * 是否连接
     */
    fun isConnect(): Boolean {
        // Counts as connected only once the token handshake has finished, not merely when the
        // socket is open.
        keyBean ?: return false
        return taskCenter?.isConnected() ?: false
    }

    fun closeSocket() {
        // Clearing keyBean makes isConnect false and lets the 5-second watchdog treat the
        // handshake as not done.
        keyBean = null
        taskCenter?.removeCallback()
        taskCenter?.disconnect()
        taskCenter = null
    }

    /**
     * 生成Token
     */
    @Synchronized
    @Throws(JSONException::class)
    private fun createToken() {
        if (keyBean != null) {
            // token is a random value from 1 to 254; it is XORed with the server sample and also
            // raised to the power key_A modulo key_B.
            val token = SecureRandom().nextInt(254) + 1
            val crypt_sample = token xor keyBean!!.sample

            var key_A = keyBean!!.pubkey[0].toInt()
            val key_B = keyBean!!.pubkey[1].toInt()
            var crypt_token = token

            var result = 1

            // 以key_A为指数、key_B为模做模幂运算
            var pubKeyA = key_A
            // Square-and-multiply that stops at exponent 1 and folds the last square in after the
            // loop. Example with token 3, key_A 5, key_B 7: 5 is odd so result=3,
            // crypt_token=9%7=2, exponent 2; even, crypt_token=4, exponent 1 ends the loop;
            // 4*3%7=5, which equals 3^5 mod 7. Products stay within Int only while key_B is at
            // most 46341.
            while (pubKeyA > 1) {
                if (pubKeyA and 1 != 0) result = result * crypt_token % key_B
                crypt_token = crypt_token * crypt_token % key_B
                pubKeyA /= 2
            }
            crypt_token = crypt_token * result % key_B

            val requestJO = JSONObject()
            val bodyJO =
                JSONObject().apply {
                    put("crypt_sample", crypt_sample)
                    put("crypt_token", crypt_token)
                }
            requestJO.put("body", bodyJO)
            requestJO.put("tag", "token")
            requestJO.put("type", "socket")

            // The reply goes out through beforeLogin, and the plain token is then stored in the
            // task center as well.
            taskCenter?.beforeLogin(requestJO.toString())
            taskCenter?.setToken(token)
        }
    }

    /**
     * reified T lets the TypeToken capture the caller's concrete type, doing what each when branch
     * above spells out by hand; a decode failure yields a BaseBean of three nulls.
     */
    private inline fun <reified T> getData(json: String): BaseBean<T> {
        return try {
            val type =
                object : TypeToken<BaseBean<T>>() {}.type
            gson.fromJson(StringReader(json), type)
        } catch (e: Exception) {
            e.printStackTrace()
            BaseBean(null, null, null)
        }
    }

    /**
     * 设置ip和端口号
     */
    fun setAddresses(list: ArrayList<String>) {
        // Keeps only host:port entries with a non-empty host and a numeric port, without
        // duplicates. Example: 'hostA:9000' is kept, while 'hostA' has no colon and 'hostA:x' has
        // no numeric port, so both are skipped.
        for (i in list){
            if (!i.contains(":")) continue
            val s = i.split(":")[0]
            val s1 = i.split(":")[1]
            if(s.isEmpty() || s1.toIntOrNull() == null) continue
            if(!addressList.contains(i)) addressList.add(i)
        }
        // The first valid entry becomes the target only if none is set yet; later calls just
        // extend the list.
        if(ip == null){
            addressList.safeGet(0)?.let {
                ip = it.split(":")[0]
                port = it.split(":")[1].toInt()
            }
        }
    }

    // 断开socket事件
    fun disConnectSocket() {
        // Only disconnects; the task center and its callbacks are kept.
        taskCenter?.disconnect()
    }
}
