/*
 * Keeps one socket connection to a game server, moving through a list of "host:port" entries, and
 * turns each JSON message it receives into a typed event posted on the event bus. setAddresses
 * fills the list before startGameSocket runs. startGameSocket builds the TaskCenter once, wires
 * its connect, disconnect and receive callbacks, then connects and arms a five-second watchdog. A
 * failed attempt, a dropped link or a watchdog timeout goes through resetSocket, which closes the
 * current center and starts again on the next entry. Messages holding both "body" and "pubkey"
 * start a key exchange that stores the server key and sends a token. Other brace-wrapped messages
 * are routed by their "type" and "tag" fields. The fields tc, ip, port, curIndex and keyBean are
 * shared state touched from socket callbacks, timer threads and send threads.
 */
package com.sd02.dobhallv.localgame.net

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.sd02.common.app.App
import com.sd02.common.event.EventBusHelper
import com.sd02.common.extension.safeGet
import com.sd02.common.util.NetworkUtils
import com.sd02.dobhallv.localgame.models.AskBankerEvent
import com.sd02.dobhallv.localgame.models.BrnnBetEvent
import com.sd02.dobhallv.localgame.models.BrnnEnterEvent
import com.sd02.dobhallv.localgame.models.BrnnFreeTimeEvent
import com.sd02.dobhallv.localgame.models.BrnnGameOverEvent
import com.sd02.dobhallv.localgame.models.BrnnMyBetEvent
import com.sd02.dobhallv.localgame.models.BrnnWaitPlayerBetEvent
import com.sd02.dobhallv.localgame.models.ChipEvent
import com.sd02.dobhallv.localgame.models.ComeEvent
import com.sd02.dobhallv.localgame.models.CommitEvent
import com.sd02.dobhallv.localgame.models.DZNNDealEvent
import com.sd02.dobhallv.localgame.models.DealEvent
import com.sd02.dobhallv.localgame.models.EndEvent
import com.sd02.dobhallv.localgame.models.EnterEvent
import com.sd02.dobhallv.localgame.models.ExtrainfoEvent
import com.sd02.dobhallv.localgame.models.GameActiveEvent
import com.sd02.dobhallv.localgame.models.GameOverEvent
import com.sd02.dobhallv.localgame.models.GameStartEvent
import com.sd02.dobhallv.localgame.models.GrabBankerInfoEvent
import com.sd02.dobhallv.localgame.models.GrabBankerResultEvent
import com.sd02.dobhallv.localgame.models.KPQZNNRunEvent
import com.sd02.dobhallv.localgame.models.LateEvent
import com.sd02.dobhallv.localgame.models.LoginFailedEvent
import com.sd02.dobhallv.localgame.models.LoginSuccessEvent
import com.sd02.dobhallv.localgame.models.NotcontinueEvent
import com.sd02.dobhallv.localgame.models.OkEvent
import com.sd02.dobhallv.localgame.models.ReEnterEvent
import com.sd02.dobhallv.localgame.models.ReadyEvent
import com.sd02.dobhallv.localgame.models.SeatlistEvent
import com.sd02.dobhallv.localgame.models.SocketConnectEvent
import com.sd02.dobhallv.localgame.models.SocketDisconnectEvent
import com.sd02.dobhallv.localgame.models.StartChipEvent
import com.sd02.dobhallv.localgame.models.TBNNChipListEvent
import com.sd02.dobhallv.localgame.models.TBNNChipOkEvent
import com.sd02.dobhallv.localgame.models.TBNNChipResultEvent
import com.sd02.dobhallv.localgame.models.UpdateIntomoneyEvent
import com.sd02.dobhallv.localgame.models.YQNNRunEvent
import com.sd02.dobhallv.models.BaseBean
import com.sd02.dobhallv.models.KeyBean
import com.sd02.dobhallv.models.NoNetWorkEvent
import com.sd02.dobhallv.net.TaskCenter

import java.io.StringReader
import java.security.SecureRandom
import java.util.Timer
import kotlin.concurrent.timerTask

import org.json.JSONException
import org.json.JSONObject

/**
 * Manages the game socket connection and dispatches server messages as bus events.
 */
object GameSocketHelper {

    /**
     * Name handed as the first argument to each TaskCenter built in startGameSocket.
     */
    const val TAG = "gameSocket"

    /**
     * The single current connection, or null when there is none. closeSocket nulls it, so the next
     * startGameSocket builds a fresh center. Callbacks compare their own center to this field to
     * ignore events from a replaced one.
     */
    internal var tc: TaskCenter? = null

    /**
     * Current target, filled by setAddresses (first entry, only while unset) and by resetSocket.
     * startGameSocket connects only when both ip and port are non-null.
     */
    private var ip: String? = null
    private var port: Int? = null

    /**
     * Index in addressList of the current target. It starts at 0, matching the entry setAddresses
     * picks first, and resetSocket advances it and wraps back to 0.
     */
    private var curIndex = 0

    /**
     * Watchdog for the latest connect attempt. Only the timer still stored here may trigger a
     * reset, so older timers become no-ops.
     */
    private var connectTimer: Timer? = null

    /**
     * Server key from the key exchange. closeSocket clears it, so every new connection must repeat
     * the exchange, and createToken does nothing while it is null.
     */
    internal var keyBean: KeyBean? = null

    /**
     * Passed to each TaskCenter as its heartbeat send and receive data.
     */
    private const val gameHeartbeatSendData = "{\"tag\":\"ping\",\"type\":\"web\"}"
    private const val gameHeartbeatReceiveData = "{\"body\":true,\"tag\":\"pong\",\"type\":\"web\"}"

    /**
     * Unique, validated "host:port" strings in insertion order. setAddresses only ever appends;
     * nothing in this object removes entries.
     */
    private val addressList = ArrayList<String>()

    /**
     * Builds the center only when tc is null and connects only when it is not connected and a
     * target is known. A call while already connected does nothing. A call on a built but
     * unconnected center connects again and re-arms the watchdog.
     */
    fun startGameSocket() {
        if (tc == null) {
            tc = TaskCenter(TAG, gameHeartbeatSendData, gameHeartbeatReceiveData)
            tc?.apply {
                // The center is captured so its callbacks can tell whether they still belong to
                // the current tc. After resetSocket replaces tc, late callbacks from the old
                // center skip the reset.
                val center = this
                // The reset only happens for the current center, but SocketDisconnectEvent is
                // posted whichever center reports the drop.
                setDisconnectedCallback { _, _, _ ->
                    resetSocketFor(center)
                    EventBusHelper.post(SocketDisconnectEvent())
                }
                // A false flag means the attempt failed, so the center is torn down and the next
                // address tried. The code and message arguments are not used.
                setConnectedCallback { b, code, message ->
                    if (!b) resetSocketFor(center)
                    else {
                        EventBusHelper.post(SocketConnectEvent())
                    }
                }
                // Only non-null text that both starts with "{" and ends with "}" is handled.
                // Anything else, including null, is dropped without an event.
                setReceivedCallback { message, code ->
                    if (message != null) {
                        if (message.startsWith("{") && message.endsWith("}")) {
                            // The check works on substrings. Any message whose text contains both
                            // words anywhere goes to the key branch below instead of the type and
                            // tag routing.
                            if (!(message.contains("body") && message.contains("pubkey"))) {
                                try {
                                    // Malformed JSON throws JSONException, which the empty catch
                                    // below swallows. optString yields an empty string for a
                                    // missing field, so no branch matches and nothing is posted.
                                    val ob = JSONObject(message)
                                    val type = ob.optString("type")
                                    val tag = ob.optString("tag")
                                    // An unknown type or tag posts nothing. The same tag can map
                                    // to one shared event across games; for example
                                    // "grab_banker_info" posts GrabBankerInfoEvent under srnn,
                                    // bbnn, djnn and niu2p.
                                    when (type) {
                                        "account" -> {
                                            // login_success and update_intomoney carry the parsed
                                            // message. Every other listed tag posts
                                            // LoginFailedEvent with a fixed message text, and
                                            // several tags share the same text.
                                            when (tag) {
                                                "login_success" -> {
                                                    // getData's type parameter is inferred from the
                                                    // parameter type of the event constructor it is
                                                    // passed to.
                                                    EventBusHelper.post(LoginSuccessEvent(getData(message)))
                                                }
                                                "login_failed_ip" -> {
                                                    EventBusHelper.post(LoginFailedEvent("您的IP被限制，请稍后再试"))
                                                }
                                                "login_failed_full" -> {
                                                    EventBusHelper.post(LoginFailedEvent("房间人数已满，请选择其他房间或稍后再进入"))
                                                }
                                                "login_failed_nousemoney", "login_failed_nomoney" -> {
                                                    EventBusHelper.post(LoginFailedEvent("当前金额不足，无法进入游戏"))
                                                }
                                                "login_failed_lowlv" -> {
                                                    EventBusHelper.post(LoginFailedEvent("当前等级不足，请选择其他房间"))
                                                }
                                                "login_failed_maxloseday" -> {
                                                    EventBusHelper.post(LoginFailedEvent("今天输赢超限,明天再来"))
                                                }
                                                "login_failed_assetsover" -> {
                                                    EventBusHelper.post(LoginFailedEvent("超过当前房间最高金额，请选择其他房间"))
                                                }
                                                "login_failed_auth" -> {
                                                    EventBusHelper.post(LoginFailedEvent("密码错误，请退出app重新登录"))
                                                }
                                                "login_failed_guest" -> {
                                                    EventBusHelper.post(LoginFailedEvent("游戏身份到期，请注册或登录账号"))
                                                }
                                                "login_failed_timeout" -> {
                                                    EventBusHelper.post(LoginFailedEvent("登录超时，请重新登录"))
                                                }
                                                "login_failed_paramwrong" -> {
                                                    EventBusHelper.post(LoginFailedEvent("进入游戏失败，请稍后再试"))
                                                }
                                                "room_entry_failed_auth" -> {
                                                    EventBusHelper.post(LoginFailedEvent("进入游戏失败，请稍后再试"))
                                                }
                                                "login_failed_leaving" -> {
                                                    EventBusHelper.post(LoginFailedEvent("进入游戏失败，请稍后再试"))
                                                }
                                                "login_failed_x" -> {
                                                    EventBusHelper.post(LoginFailedEvent("进入游戏失败，请稍后再试"))
                                                }
                                                "login_failed_notexist" -> {
                                                    EventBusHelper.post(LoginFailedEvent("游戏房间不存在"))
                                                }
                                                "login_failed_closed" -> {
                                                    EventBusHelper.post(LoginFailedEvent("游戏房间不存在"))
                                                }
                                                "update_intomoney" -> {
                                                    EventBusHelper.post(UpdateIntomoneyEvent(getData(message)))
                                                }
                                                "login_failed_inactive" -> {
                                                    EventBusHelper.post(LoginFailedEvent("账号被封，无法进入游戏"))
                                                }
                                            }
                                        }
                                        "game" -> {
                                            // game_start and notcontinue post events without a
                                            // payload. The other tags wrap the parsed message.
                                            when (tag) {
                                                "game_active" -> {
                                                    EventBusHelper.post(GameActiveEvent(getData(message)))
                                                }
                                                "game_start" -> {
                                                    EventBusHelper.post(GameStartEvent())
                                                }
                                                "enter" -> {
                                                    EventBusHelper.post(EnterEvent(getData(message)))
                                                }
                                                "come" -> {
                                                    EventBusHelper.post(ComeEvent(getData(message)))
                                                }
                                                "extrainfo" -> {
                                                    EventBusHelper.post(ExtrainfoEvent(getData(message)))
                                                }
                                                "ready" -> {
                                                    EventBusHelper.post(ReadyEvent(getData(message)))
                                                }
                                                "notcontinue" -> {
                                                    // The socket is closed before the event is posted,
                                                    // so keyBean is cleared and tc is null by then.
                                                    // closeSocket does not advance curIndex or call
                                                    // startGameSocket.
                                                    closeSocket()
                                                    EventBusHelper.post(NotcontinueEvent())
                                                }
                                            }
                                        }
                                        "srnn" -> {
                                            // srnn maps "deal" to the plain DealEvent, whereas
                                            // bbnn and niu2p map the same tag to DZNNDealEvent.
                                            when (tag) {
                                                "start_chip" -> {
                                                    EventBusHelper.post(StartChipEvent(getData(message)))
                                                }
                                                "grab_banker_info" -> {
                                                    EventBusHelper.post(GrabBankerInfoEvent(getData(message)))
                                                }
                                                "ask_banker" -> {
                                                    EventBusHelper.post(AskBankerEvent(getData(message)))
                                                }
                                                "ok" -> {
                                                    EventBusHelper.post(OkEvent(getData(message)))
                                                }
                                                "end" -> {
                                                    EventBusHelper.post(EndEvent(getData(message)))
                                                }
                                                "chip" -> {
                                                    EventBusHelper.post(ChipEvent(getData(message)))
                                                }
                                                "deal" -> {
                                                    EventBusHelper.post(DealEvent(getData(message)))
                                                }
                                                "late" -> {
                                                    EventBusHelper.post(LateEvent(getData(message)))
                                                }
                                                "grab_banker_result" -> {
                                                    EventBusHelper.post(GrabBankerResultEvent(getData(message)))
                                                }
                                            }
                                        }
                                        "bbnn" -> {
                                            // In this branch "run" becomes YQNNRunEvent and "deal"
                                            // becomes DZNNDealEvent. The other tags reuse the
                                            // events shared with the srnn branch.
                                            when (tag) {
                                                "commit" -> {
                                                    EventBusHelper.post(CommitEvent(getData(message)))
                                                }
                                                "grab_banker_info" -> {
                                                    EventBusHelper.post(GrabBankerInfoEvent(getData(message)))
                                                }
                                                "ask_banker" -> {
                                                    EventBusHelper.post(AskBankerEvent(getData(message)))
                                                }
                                                "re_enter" -> {
                                                    EventBusHelper.post(ReEnterEvent(getData(message)))
                                                }
                                                "deal" -> {
                                                    EventBusHelper.post(DZNNDealEvent(getData(message)))
                                                }
                                                "run" -> {
                                                    EventBusHelper.post(YQNNRunEvent(getData(message)))
                                                }
                                                "start_chip" -> {
                                                    EventBusHelper.post(StartChipEvent(getData(message)))
                                                }
                                                "grab_banker_result" -> {
                                                    EventBusHelper.post(GrabBankerResultEvent(getData(message)))
                                                }
                                                "game_over" -> {
                                                    EventBusHelper.post(GameOverEvent(getData(message)))
                                                }
                                            }
                                        }
                                        "tbnn" -> {
                                            // Tags here carry a "chip_" prefix. chip_end,
                                            // chip_deal and chip_late post the generic EndEvent,
                                            // DealEvent and LateEvent; chip_list, chip_result and
                                            // chip_ok post TBNN-specific events.
                                            when (tag) {
                                                "chip_list" -> {
                                                    EventBusHelper.post(TBNNChipListEvent(getData(message)))
                                                }
                                                "chip_result" -> {
                                                    EventBusHelper.post(TBNNChipResultEvent(getData(message)))
                                                }
                                                "chip_end" -> {
                                                    EventBusHelper.post(EndEvent(getData(message)))
                                                }
                                                "chip_ok" -> {
                                                    EventBusHelper.post(TBNNChipOkEvent(getData(message)))
                                                }
                                                "chip_deal" -> {
                                                    EventBusHelper.post(DealEvent(getData(message)))
                                                }
                                                "chip_late" -> {
                                                    EventBusHelper.post(LateEvent(getData(message)))
                                                }
                                            }

                                        }
                                        "djnn" -> {
                                            // Same tag set as srnn except that "run" becomes
                                            // KPQZNNRunEvent.
                                            when (tag) {
                                                "ask_banker" -> {
                                                    EventBusHelper.post(AskBankerEvent(getData(message)))
                                                }
                                                "grab_banker_result" -> {
                                                    EventBusHelper.post(GrabBankerResultEvent(getData(message)))
                                                }
                                                "run" -> {
                                                    EventBusHelper.post(KPQZNNRunEvent(getData(message)))
                                                }
                                                "grab_banker_info" -> {
                                                    EventBusHelper.post(GrabBankerInfoEvent(getData(message)))
                                                }
                                                "chip" -> {
                                                    EventBusHelper.post(ChipEvent(getData(message)))
                                                }
                                                "ok" -> {
                                                    EventBusHelper.post(OkEvent(getData(message)))
                                                }
                                                "late" -> {
                                                    EventBusHelper.post(LateEvent(getData(message)))
                                                }
                                                "end" -> {
                                                    EventBusHelper.post(EndEvent(getData(message)))
                                                }
                                                "deal" -> {
                                                    EventBusHelper.post(DealEvent(getData(message)))
                                                }
                                                "start_chip" -> {
                                                    EventBusHelper.post(StartChipEvent(getData(message)))
                                                }
                                            }
                                        }
                                        "niu2p" -> {
                                            when (tag) {
                                                "grab_banker_info" -> {
                                                    EventBusHelper.post(GrabBankerInfoEvent(getData(message)))
                                                }
                                                "grab_banker_result" -> {
                                                    EventBusHelper.post(GrabBankerResultEvent(getData(message)))
                                                }
                                                "ask_banker" -> {
                                                    EventBusHelper.post(AskBankerEvent(getData(message)))
                                                }
                                                "deal" -> {
                                                    EventBusHelper.post(DZNNDealEvent(getData(message)))
                                                }
                                                "game_over" -> {
                                                    EventBusHelper.post(GameOverEvent(getData(message)))
                                                }
                                                "commit" -> {
                                                    EventBusHelper.post(CommitEvent(getData(message)))
                                                }
                                                "re_enter" -> {
                                                    EventBusHelper.post(ReEnterEvent(getData(message)))
                                                }
                                                "start_chip" -> {
                                                    EventBusHelper.post(StartChipEvent(getData(message)))
                                                }
                                            }
                                        }
                                        "niu4p" -> {
                                            // Only four tags are handled here. chip_late is posted
                                            // as the generic LateEvent.
                                            when (tag) {
                                                "deal" -> {
                                                    EventBusHelper.post(DealEvent(getData(message)))
                                                }
                                                "end" -> {
                                                    EventBusHelper.post(EndEvent(getData(message)))
                                                }
                                                "ok" -> {
                                                    EventBusHelper.post(OkEvent(getData(message)))
                                                }
                                                "chip_late" -> {
                                                    EventBusHelper.post(LateEvent(getData(message)))
                                                }
                                            }
                                        }
                                        "nn100" -> {
                                            // freetime posts a payload-free event. The other five
                                            // tags wrap the parsed message in BRNN events.
                                            when (tag) {
                                                "enter" -> {
                                                    EventBusHelper.post(BrnnEnterEvent(getData(message)))
                                                }
                                                "bet" -> {
                                                    EventBusHelper.post(BrnnBetEvent(getData(message)))
                                                }
                                                "waitplayerbet" -> {
                                                    EventBusHelper.post(BrnnWaitPlayerBetEvent(getData(message)))
                                                }
                                                "gameover" -> {
                                                    EventBusHelper.post(BrnnGameOverEvent(getData(message)))
                                                }
                                                "mybet" -> {
                                                    EventBusHelper.post(BrnnMyBetEvent(getData(message)))
                                                }
                                                "freetime" -> {
                                                    EventBusHelper.post(BrnnFreeTimeEvent())
                                                }
                                            }
                                        }
                                        "seatmatch" -> {
                                            // Only the seatlist tag is acted on, and its event
                                            // carries no payload.
                                            if (tag == "seatlist") {
                                                EventBusHelper.post(SeatlistEvent())
                                            }
                                        }
                                    }
                                } catch (e: JSONException) {
                                }
                            } else {
                                // key exchange message: store the server key and answer with a token
                                val response: BaseBean<KeyBean> =
                                    gson.fromJson(message, object : TypeToken<BaseBean<KeyBean>>() {}.type)
                                // The key is stored before createToken runs, because createToken
                                // reads this field rather than taking an argument.
                                GameSocketHelper.keyBean = response.body
                                tc?.also {
                                    it.setKeyBean(GameSocketHelper.keyBean)
                                }
                                // Builds and sends the token reply using the key just stored.
                                createToken()
                            }
                        }
                    }
                }
            }
        }
        // When tc is null, the safe call yields null, which is not equal to false, so this block
        // is skipped.
        if (tc?.isConnected() == false) {
            // With no target yet, for example before setAddresses, nothing connects and no
            // watchdog is armed.
            if (ip != null && port != null) {
                tc?.connect(ip!!, port!!)
                // Each attempt gets its own Timer. The previous one is cancelled and replaced, so
                // at most one watchdog is pending.
                val timer = Timer()
                connectTimer?.cancel()
                connectTimer = timer
                // After 5000 ms the timer thread is cancelled. Only if this timer is still the
                // current watchdog and the link is still down does resetSocket rotate to the next
                // address. The identity check covers a task that was already running when a newer
                // attempt replaced connectTimer.
                timer.schedule(timerTask {
                    timer.cancel()
                    if (connectTimer === timer && !isConnect()) {
                        resetSocket()
                    }
                }, 5000)
            }
        }
    }

    /**
     * Ignores callbacks from a center that is no longer tc, so a stale disconnect cannot tear down
     * a newer connection.
     */
    private fun resetSocketFor(center: TaskCenter) {
        if (tc === center) resetSocket()
    }

    /**
     * Closes the link, steps to the next address and restarts. For example, with 3 entries
     * curIndex goes 2 → 3 → 0; with a single entry it goes 0 → 1 → 0 and retries the same address.
     * When safeGet returns no entry, the socket stays closed and no retry is scheduled.
     */
    internal fun resetSocket() {
        closeSocket()
        curIndex++
        if (curIndex > addressList.size - 1) {
            curIndex = 0
        }
        addressList.safeGet(curIndex)?.also {
            // Entries were validated by setAddresses, so splitting on ":" yields a host at index 0
            // and an integer string at index 1.
            ip = it.split(":")[0]
            port = it.split(":")[1].toInt()
            startGameSocket()
        }
    }

    /**
     * Each call runs on a new thread, so two quick sends are not ordered against each other.
     * Serialization uses sendGson, not the parsing gson. If tc is null, the message is silently
     * not sent.
     */
    fun <T> send(params: BaseBean<T>) {
        Thread {
            if (!NetworkUtils.isNetworkConnected(App.instance)) {
                // Without network, nothing is serialized or sent; NoNetWorkEvent is posted instead
                // and the thread ends.
                return@Thread EventBusHelper.post(NoNetWorkEvent())
            }
            val json = sendGson.toJson(params)
            tc?.send(json)
        }.start()
    }

    /**
     * False whenever there is no center.
     */
    fun isConnect() = tc?.isConnected() ?: false

    /**
     * Clears the key, removes the callbacks from the center, disconnects it and drops the
     * reference. The next startGameSocket therefore starts from scratch, including a new key
     * exchange.
     */
    fun closeSocket() {
        keyBean = null
        tc?.removeCallback()
        tc?.disconnect()
        tc = null
    }

    /**
     * Locks on the GameSocketHelper object, so overlapping key messages cannot build two tokens at
     * once.
     */
    @Synchronized
    private fun createToken() {
        keyBean?.also {
            // nextInt(254) gives 0..253, so the token is in 1..254.
            val token = SecureRandom().nextInt(254) + 1
            // The sample sent back is token XOR the server's sample value.
            val crypt_sample = token.xor(it.sample)
            // square-and-multiply: token ^ pubkey[0] mod pubkey[1]
            var exponent = it.pubkey[0].toInt()
            // Both key parts are converted with toInt. All products below are computed in Int and
            // reduced modulo this value.
            val modulus = it.pubkey[1].toInt()
            var base = token
            // result accumulates the factors for set bits of the exponent except the highest. For
            // token 3, exponent 5 and modulus 7: the odd first step sets result=3 and base=2,
            // exponent=2; the second step sets base=4, exponent=1, and the loop stops.
            var result = 1
            while (exponent > 1) {
                if (exponent and 1 != 0) {
                    result = result * base % modulus
                }
                base = base * base % modulus
                exponent /= 2
            }
            // The loop stops at exponent 1, so the highest bit's factor is still in base and is
            // multiplied in here. In the example, 4*3%7=5, which equals 3^5=243 mod 7.
            val crypt_token = base * result % modulus
            // Builds {"body":{"crypt_sample":…,"crypt_token":…},"tag":"token","type":"socket"}.
            val ob = JSONObject()
            val body = JSONObject()
            body.put("crypt_sample", crypt_sample)
            body.put("crypt_token", crypt_token)
            ob.put("body", body)
            ob.put("tag", "token")
            ob.put("type", "socket")
            // The reply goes through beforeLogin, and the plain token is then handed to the center
            // with setToken.
            tc?.beforeLogin(ob.toString())
            tc?.setToken(token)
        }
    }

    /**
     * Both Gson instances are built on first use, by GsonProvider for parsing and by
     * SendGsonProvider for outgoing messages.
     */
    private val gson: Gson by lazy(GsonProvider)
    private val sendGson: Gson by lazy(SendGsonProvider)
    /**
     * reified T lets the anonymous TypeToken capture the concrete BaseBean<T> type at each call
     * site. Any parse failure is printed and replaced by a BaseBean built from three nulls, so
     * subscribers still receive an event.
     */
    private inline fun <reified T> getData(json: String): BaseBean<T> {
        return try {
            gson.fromJson(StringReader(json), object : TypeToken<BaseBean<T>>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            BaseBean<T>(null, null, null)
        }
    }

    /**
     * Keeps entries that contain ":", have a non-empty host and an integer after the first colon;
     * duplicates are skipped. For example, "host:8080" is kept, while ":80" and "host:abc" are
     * dropped. New entries are appended to the list already held.
     */
    fun setAddresses(list: ArrayList<String>) {
        list.forEach {
            if (it.contains(":")) {
                val ip = it.split(":")[0]
                val port = it.split(":")[1]
                if (ip.isNotEmpty() && port.toIntOrNull() != null) {
                    if (!addressList.contains(it)) {
                        addressList.add(it)
                    }
                }
            }
        }
        // Only a call made while no target is set picks one, taking entry 0. Later calls just
        // extend the list that resetSocket rotates through.
        if (ip == null) {
            addressList.safeGet(0)?.also {
                ip = it.split(":")[0]
                port = it.split(":")[1].toInt()
            }
        }
    }

    /**
     * Unlike closeSocket, this keeps tc, its callbacks and keyBean, and only asks the center to
     * disconnect.
     */
    fun disConnectSocket() {
        tc?.disconnect()
    }
}
