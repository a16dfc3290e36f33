/*
 * Keeps one game-server socket connection as a singleton. startGameSocket builds a ZJHTaskCenter
 * with ping/pong heartbeat strings and three callbacks, then connects to the current ip and port.
 * Incoming JSON text is routed by its type and tag fields into EventBus events. The token message
 * is the exception: it stores a KeyBean and is answered with a handshake built by createToken.
 * Connect failures, disconnects and a 5-second timer that expires without a token all go through
 * resetSocket, which closes the socket, moves to the next stored address and starts again;
 * setAddresses must supply an address before any connection can start.
 */
package com.pg.zjhbs.net

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy
import com.google.gson.reflect.TypeToken
import com.pg.zjhbs.model.BaseBean
import com.pg.zjhbs.model.KeyBean
import com.pg.zjhbs.model.Run2Event
import com.pg.zjhbs.model.ZJHAddEvent
import com.pg.zjhbs.model.ZJHApplyErrorEvent
import com.pg.zjhbs.model.ZJHApplyEvent
import com.pg.zjhbs.model.ZJHEnterEvent
import com.pg.zjhbs.model.ZJHFoldEvent
import com.pg.zjhbs.model.ZJHGZYZEvent
import com.pg.zjhbs.model.ZJHGameSocketConnectEvent
import com.pg.zjhbs.model.ZJHGameSocketDisconnectEvent
import com.pg.zjhbs.model.ZJHLoginFailedEvent
import com.pg.zjhbs.model.ZJHLoginSuccessEvent
import com.pg.zjhbs.model.ZJHNewRankEvent
import com.pg.zjhbs.model.ZJHNewcnEvent
import com.pg.zjhbs.model.ZJHNoNetWorkEvent
import com.pg.zjhbs.model.ZJHOverEvent
import com.pg.zjhbs.model.ZJHRunEvent
import com.pg.zjhbs.model.ZJHSendawardEvent
import com.pg.zjhbs.model.ZJHShowEvent
import com.pg.zjhbs.model.ZJHVSEvent
import com.pg.zjhbs.model.ZJHstep1startEvent
import com.pg.zjhbs.util.LogUtil
import com.sd02.common.app.App
import com.sd02.common.event.EventBusHelper
import com.sd02.common.extension.safeGet
import com.sd02.common.util.NetworkUtils
import org.json.JSONException
import org.json.JSONObject
import java.io.StringReader
import java.security.SecureRandom
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.locks.ReentrantLock

object ZJHGameSocketHelper {

    const val TAG = "gameSocket"

    /**
     * 本地游戏服地址列表
     */
    private val addressList = ArrayList<String>()

    /**
     * 本地游戏服地址索引
     */
    private var curIndex: Int = 0

    /**
     * Stays null until a "token" message arrives; isConnect and the reconnect timer both treat
     * null as "handshake not done", and closeSocket clears it.
     */
    private var keyBean: KeyBean? = null
    /**
     * Current target; setAddresses fills ip and port from the first stored address only while ip
     * is unset, and resetSocket replaces them on each rotation.
     */
    private var ip: String? = null
    private var port: Int? = null
    /**
     * Heartbeat request and expected reply, handed to ZJHTaskCenter as they are.
     */
    private const val gameHeartbeatSendData = "{\"tag\":\"ping\",\"type\":\"web\"}"
    private const val gameHeartbeatReceiveData = "{\"body\":true,\"tag\":\"pong\",\"type\":\"web\"}"

    /**
     * Null means no socket exists; it is created lazily in startGameSocket and dropped in
     * closeSocket.
     */
    private var tc: ZJHTaskCenter? = null

    /**
     * The timer task compares itself against this field by identity, so replacing or clearing it
     * silences an older pending timer.
     */
    private var connectTimer: Timer? = null

    /**
     * Must be reentrant: resetSocket holds it while calling closeSocket and startGameSocket, which
     * lock it again on the same thread.
     */
    private val lock = ReentrantLock()

    /**
     * 开启游戏Socket
     */
    fun startGameSocket() {
        // With no network the whole call is skipped and no retry is scheduled.
        if (NetworkUtils.isNetworkConnected(App.instance)) {
            lock.lock()
            // Callbacks are registered only when a new tc is created, so repeat calls with a live
            // tc go straight to the connect check.
            if (tc == null) {
                tc = ZJHTaskCenter(
                    TAG, gameHeartbeatSendData, gameHeartbeatReceiveData
                )
                // resetSocket runs before the event is posted, so by the time listeners see the
                // disconnect a connection to the next address has already been started.
                tc?.setDisconnectedCallback { code, resp, isException ->
                    LogUtil.addLog(TAG, "socket断开")
                    resetSocket()
                    EventBusHelper.post(ZJHGameSocketDisconnectEvent())
                }
                tc?.setConnectedCallback { isSuccess, code, msg ->
                    if (!isSuccess) {
                        LogUtil.addLog(TAG, "socket连接失败")
                        resetSocket()
                    } else {
                        LogUtil.addLog(TAG, "socket连接成功")
                        EventBusHelper.post(ZJHGameSocketConnectEvent())
                    }
                }
                tc?.setReceivedCallback { cmd, data ->
                    LogUtil.addLog("$TAG-接收数据", cmd)

                    // Only text wrapped in braces is parsed; any other text is ignored.
                    if (cmd == null) return@setReceivedCallback

                    if (cmd.startsWith("{") && cmd.endsWith("}")) {
                        try {
                            val json = JSONObject(cmd)
                            val type = json.optString("type")
                            val tag = json.optString("tag")
                            // The token tag is checked before type, so it is handled whatever its
                            // type field says.
                            if (tag == "token") {
                                // The KeyBean must reach tc before createToken runs, because the
                                // handshake is sent through tc.
                                keyBean = gson.fromJson<BaseBean<KeyBean>>(
                                    cmd, object : TypeToken<BaseBean<KeyBean>>() {}.type
                                ).body
                                tc?.setKeyBean(keyBean)
                                createToken()
                                return@setReceivedCallback
                            }
                            // Type and tag pairs not listed here are dropped without any event.
                            when (type) {
                                "game" -> when (tag) {
                                    "enter" -> {
                                        // Posted with the extra true argument, as are the run and
                                        // run2 events below; the other events are posted without
                                        // it.
                                        EventBusHelper.post(
                                            ZJHEnterEvent(getData(cmd)), true
                                        )
                                    }
                                }
                                "account" -> when (tag) {
                                    "login_success" -> {
                                        EventBusHelper.post(
                                            ZJHLoginSuccessEvent(
                                                getData(
                                                    cmd
                                                )
                                            )
                                        )
                                    }
                                    "login_failed_nomoney" -> {
                                        // A non-empty body means the first element names what the
                                        // player is already in, e.g. body ["X"] yields "currently
                                        // in X, please enter later"; an empty or null body yields
                                        // the insufficient-balance message.
                                        val bean: BaseBean<List<String>> = getData(cmd)
                                        val reason = if (!bean.body.isNullOrEmpty()) {
                                            "您当前正在${safeGet(bean.body, 0)}中，请稍后再进！"
                                        } else {
                                            "您的余额不足，请先充值"
                                        }
                                        EventBusHelper.post(
                                            ZJHLoginFailedEvent(
                                                reason
                                            )
                                        )
                                    }
                                }
                                "gold_bs" -> when (tag) {
                                    "step1start" -> {
                                        EventBusHelper.post(ZJHstep1startEvent())
                                    }
                                    "vs" -> {
                                        EventBusHelper.post(ZJHVSEvent(getData(cmd)))
                                    }
                                    "add" -> {                                              //加注
                                        EventBusHelper.post(
                                            ZJHAddEvent(
                                                getData(
                                                    cmd
                                                )
                                            )
                                        )
                                    }
                                    "drop" -> {                                             //弃牌
                                        EventBusHelper.post(
                                            ZJHFoldEvent(
                                                getData(
                                                    cmd
                                                )
                                            )
                                        )
                                    }
                                    "run" -> {
                                        EventBusHelper.post(
                                            ZJHRunEvent(
                                                getData(
                                                    cmd
                                                )
                                            ), true
                                        )
                                    }
                                    "over" -> {
                                        EventBusHelper.post(
                                            ZJHOverEvent(
                                                getData(
                                                    cmd
                                                )
                                            )
                                        )
                                    }
                                    "run2" -> {
                                        EventBusHelper.post(
                                            Run2Event(
                                                getData(
                                                    cmd
                                                )
                                            ), true
                                        )
                                    }
                                    "sendaward" -> {
                                        EventBusHelper.post(
                                            ZJHSendawardEvent(
                                                getData(
                                                    cmd
                                                )
                                            )
                                        )
                                    }
                                    "show" -> {
                                        EventBusHelper.post(
                                            ZJHShowEvent(
                                                getData(
                                                    cmd
                                                )
                                            )
                                        )
                                    }
                                    "gzyz" -> {
                                        EventBusHelper.post(
                                            ZJHGZYZEvent(
                                                getData(
                                                    cmd
                                                )
                                            )
                                        )
                                    }
                                    "apply" -> {
                                        EventBusHelper.post(
                                            ZJHApplyEvent(
                                                getData(
                                                    cmd
                                                )
                                            )
                                        )
                                    }
                                    "apply_err" -> {
                                        // Carries no payload from the message.
                                        EventBusHelper.post(ZJHApplyErrorEvent())
                                    }
                                    "newcn" -> {
                                        EventBusHelper.post(
                                            ZJHNewcnEvent(
                                                getData(
                                                    cmd
                                                )
                                            )
                                        )
                                    }
                                    "newranks" -> {
                                        EventBusHelper.post(
                                            ZJHNewRankEvent(
                                                getData(
                                                    cmd
                                                )
                                            )
                                        )
                                    }
                                }
                            }
                        } catch (e: JSONException) {
                        }
                    }
                }
            }
            // A null tc makes this comparison false, so nothing connects.
            if (tc?.isConnected() == false) {
                // If setAddresses never supplied an address, ip stays null and no attempt or timer
                // is started.
                if (ip != null && port != null) {
                    tc?.connect(ip!!, port!!)
                    connectTimer?.cancel()
                    val timer = Timer()
                    connectTimer = timer
                    // Watchdog: if the server has not sent its token within 5000 ms, the next
                    // address is tried.
                    timer.schedule(object : TimerTask() {
                        override fun run() {
                            // Cancelling the one-shot Timer ends its background thread.
                            timer.cancel()
                            // The identity check ensures that a timer replaced by a newer attempt,
                            // or cleared by closeSocket, does nothing.
                            if (keyBean == null && tc != null && connectTimer === timer) {
                                LogUtil.addLog(TAG, "定时器重连socket")
                                resetSocket()
                            }
                        }
                    }, 5000)
                }
            }
            lock.unlock()
        }
    }

    /**
     * 重置socket（获取新的地址进行连接）
     */
    private fun resetSocket() {
        lock.lock()
        closeSocket()
        // Round-robin step, e.g. with 3 addresses index 2 becomes 3 and wraps to 0.
        curIndex++
        if (curIndex > addressList.size - 1)
            curIndex = 0
        // When safeGet gives null, ip and port keep their old values and no new connection is
        // started.
        safeGet(addressList, curIndex)?.apply {
            ip = split(":")[0]
            port = split(":")[1].toInt()

            // Restarts while the lock is still held; this works only because the lock is
            // reentrant.
            startGameSocket()
        }
        lock.unlock()
    }

    /**
     * 向游戏服发送请求
     */
    fun <T> send(params: BaseBean<T>) {
        // Each call uses a fresh thread, so two sends made back to back have no guaranteed order
        // on the wire.
        Thread {
            if (!NetworkUtils.isNetworkConnected(App.instance)) {
                EventBusHelper.post(ZJHNoNetWorkEvent())
                return@Thread
            }
            val originString = sendGson.toJson(params)
            // With tc null the request is dropped silently.
            tc?.send(originString)
        }.start()
    }

    /**
     * Both conditions are required: a socket can be open while the token handshake is still
     * pending.
     */
    fun isConnect() = keyBean != null && tc?.isConnected() == true

    fun disConnectSocket() {
        // Unlike closeSocket, this leaves tc, keyBean, the timer and the callbacks in place.
        tc?.disconnect()
    }

    fun closeSocket() {
        lock.lock()
        keyBean = null
        connectTimer?.cancel()
        connectTimer = null
        // Callbacks are detached before disconnecting, so the handlers from startGameSocket are
        // removed before this teardown happens.
        tc?.removeCallback()
        tc?.disconnect()
        tc = null
        lock.unlock()
    }

    /**
     * Guarded both by the object's monitor and by lock; lock is taken only when keyBean is set.
     */
    @Synchronized
    @Throws(JSONException::class)
    private fun createToken() {
        keyBean?.also {
            lock.lock()
            // Random value in 1..254, since nextInt(254) yields 0..253.
            val sample = (1 + SecureRandom().nextInt(254))
            // Only the XORed value goes out as crypt_sample; the raw sample is kept locally
            // through setToken.
            val cryptSample: Int = sample xor it.sample
            // pubkey[0] is used as the exponent and pubkey[1] as the modulus.
            var exponent = it.pubkey[0]
            val modulus = it.pubkey[1]
            // 快速幂取模计算 crypt_token
            var base = sample
            var result = 1
            // Square-and-multiply that stops one step early, e.g. exponent 5: result=s, base=s²;
            // then base=s⁴, exponent 1; the loop exits and the final line gives s⁴·s = s⁵ mod
            // modulus.
            while (exponent > 1) {
                if (exponent and 1 != 0) {
                    result = result * base % modulus
                }
                base = base * base % modulus
                exponent /= 2
            }
            // Folds the last squared base into the result; for exponent 1 the loop never runs and
            // this gives sample % modulus.
            val cryptToken = base * result % modulus
            val json = JSONObject()
            val body = JSONObject()
            body.put("crypt_sample", cryptSample)
            body.put("crypt_token", cryptToken)
            json.put("body", body)
            json.put("tag", "token")
            json.put("type", "socket")
            // The handshake goes out through beforeLogin, and the raw sample is then stored in tc.
            tc?.beforeLogin(json.toString())
            tc?.setToken(sample)
            lock.unlock()
        }
    }

    /**
     * reified keeps T's real type inside the TypeToken, so Gson builds BaseBean<T> and not a bean
     * with untyped fields.
     */
    private inline fun <reified T> getData(json: String): BaseBean<T> {
        return try {
            gson.fromJson(
                StringReader(json), object : TypeToken<BaseBean<T>>() {}.type
            )
        } catch (e: Exception) {
            e.printStackTrace()
            // On any parse error handlers still receive an event, but its bean has only null
            // fields.
            BaseBean(null, null, null)
        }
    }

    fun setAddresses(list: ArrayList<String>) {
        for (i in list) {
            if (i.contains(":")) {
                val ip = i.split(":")[0]
                val port = i.split(":")[1]
                if (ip.isNotEmpty() && port.toIntOrNull() != null) {
                    if (!addressList.contains(i))
                        addressList.add(i)
                }
            }
        }
        // Sets the target only the first time; later calls only append to the rotation list.
        if (ip == null) {
            safeGet(addressList, 0)?.apply {
                ip = split(":")[0]
                port = split(":")[1].toInt()
            }
        }
    }

    /**
     * Untyped numbers are parsed as Long when integral and as Double otherwise, so integer ids
     * don't become values such as 3.0.
     */
    private val gson: Gson by lazy {
        GsonBuilder()
            .setNumberToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .create()
    }

    private val sendGson: Gson by lazy {
        GsonBuilder()
            .disableHtmlEscaping()
            .create()
    }
}
