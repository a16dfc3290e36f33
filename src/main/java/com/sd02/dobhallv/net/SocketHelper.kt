/*
 * Finds hall server addresses and keeps one working socket to them. init picks the address source
 * by test mode: an xml download, an encrypted conf string, or a plain ip list. onConfigReady
 * stores the resulting host:port entries, and startSocket opens up to three sockets. The first
 * socket whose server key arrives becomes current, the rest are closed, and a token derived from
 * that key is sent back; its first pong marks the hall connected. Requests go out to that socket
 * on one sender thread, and each reply is parsed by tag and posted as a bus event. Disconnects and
 * handshake timeouts start over with the next addresses.
 */
package com.sd02.dobhallv.net

import android.util.Xml
import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy
import com.google.gson.reflect.TypeToken
import com.sd02.common.app.App
import com.sd02.common.event.EventBusHelper
import com.sd02.common.extension.safeGet
import com.bumptech.glide.Glide
import com.sd02.common.event.BusEvent
import com.sd02.common.util.NetworkUtils
import com.sd02.dobhallv.BuildConfig
import com.sd02.dobhallv.base.mainAgentId
import com.sd02.dobhallv.base.openIdName
import com.sd02.dobhallv.config.Constants
import com.sd02.dobhallv.models.*
import com.sd02.dobhallv.room.DatabaseManager
import com.sd02.dobhallv.utils.AesUtil
import com.sd02.dobhallv.utils.LogUtil
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONException
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import java.io.StringReader
import java.net.InetAddress
import java.security.SecureRandom
import java.util.Collections
import java.util.Timer
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Hall socket: reads the xml / conf / ip config, opens the hall sockets, keeps the first one that
 * completes the token handshake and posts every reply as a bus event by its tag.
 */
object SocketHelper {
    const val TAG = "SocketHelper"

    /**
     * Untyped numbers become Long when integral, Double otherwise, instead of always Double.
     */
    val gson by lazy {
        GsonBuilder()
            .setNumberToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .create()
    }

    /**
     * Without HTML escaping, characters like <, >, & and = go out literally.
     */
    val sendGson by lazy {
        GsonBuilder()
            .disableHtmlEscaping()
            .create()
    }

    /**
     * Synchronized because timer threads add entries from outside the main thread.
     */
    val socketList by lazy {
        // After a handshake the list normally holds only the current socket, because onKey closes
        // the others.
        Collections.synchronizedList(ArrayList<SocketModel>())
    }

    /**
     * One hall socket: its TaskCenter, the server key of the handshake, the token sent back and
     * whether the first pong has arrived.
     */
    class SocketModel(
        val tag: String,
        val socket: TaskCenter?,
        var keyBean: KeyBean?,
        var token: Int?,
        var isConnected: Boolean
    )

    // 大厅心跳包，与zjhbs大厅一致
    private const val heartbeatSendData = "{\"tag\":\"ping\",\"type\":\"socket\"}"
    /**
     * Passed together with the ping text to every TaskCenter in createSocket.
     */
    private const val heartbeatReceiveData = "{\"body\":-1,\"tag\":\"pong\",\"type\":\"socket\"}"

    private const val SERVICE = "AccountService"

    /** Tag of the socket that completed the handshake first; requests go out on it. */
    @Volatile
    var currentSocketTag: String? = null

    /** True from the first pong of the current socket until it disconnects. */
    @Volatile
    var isHasConnectedSocket = false
        private set

    /**
     * Kotlin gives the property getter the JVM name isHasConnectedSocket, the same as this
     * function's. The JvmName moves the function to hasConnectedSocket() so both can exist, and
     * Java callers use that name.
     */
    @JvmName("hasConnectedSocket")
    fun isHasConnectedSocket(): Boolean = isHasConnectedSocket

    /** Image domains from the xml (`game_logo_urls`), used by GlideUtil to switch lines. */
    @Volatile
    var gameLogoUrls: List<String>? = null

    /** Index of the xml address being fetched. */
    @Volatile
    var xmlIndex = 0

    /**
     * Filled only through setXmlUrls from init; unlike addressList it is a plain list.
     */
    private val xmlUrls = ArrayList<String>()
    /**
     * Holds host:port strings from buildAddresses, with the last connected address first.
     * createSocket reads it under its lock while timer threads run.
     */
    private val addressList = Collections.synchronizedList(ArrayList<String>())
    /**
     * Round-robin cursor over addressList. It is reset to 0 only when a new config arrives, so
     * each retryConnect continues with the addresses after those just tried.
     */
    private var addressIndex = 0
    /**
     * Only ever increases, so tags such as hallSocket1 and hallSocket2 stay unique across restarts
     * and a callback from an old socket never matches a newer model.
     */
    private var socketCount = 0
    /**
     * Becomes true after the first connection, and any later connection then logs the saved user
     * in again. testModeRestart clears it.
     */
    private var hasConnected = false
    /**
     * Timer of the current startSocket round, kept so closeAllSockets can cancel its pending
     * socket and timeout tasks.
     */
    private var startTimer: Timer? = null
    /**
     * Shared by the 3-second retry tasks; unlike startTimer it is never cancelled.
     */
    private val retryTimer by lazy { Timer() }

    /**
     * Used only for the xml download, with shorter timeouts than HttpUtil's client.
     */
    private val okHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build()
    }

    /**
     * 读取配置(测试模式: 1 xml地址, 2 conf数据, 3 ip和端口; 否则内置xml)并连接socket
     */
    fun init() {
        // Closing first keeps sockets from an earlier config from lingering. The rest runs on a
        // new thread because getIpAndPortByXml makes a blocking HTTP call and DNS lookups.
        closeAllSockets()
        Thread {
            val mmkv = MMKV.defaultMMKV()
            // Example: mode 3 with "hostA:80;hostB:81" connects straight to those two addresses
            // without any xml request.
            when (mmkv.getInt("user_test_mode", 0)) {
                1 -> {
                    setXmlUrls(splitList(mmkv.getString("test_mode_xml", null)))
                    xmlIndex = 0
                    getIpAndPortByXml(xmlIndex)
                }
                2 -> {
                    val conf = mmkv.getString("test_mode_conf", null)
                    val hosts = decryptConf(conf)
                    // An undecryptable conf stops here with no retry and no socket until init runs
                    // again.
                    if (hosts.isEmpty()) {
                        LogUtil.addLog("测试模式conf数据解析失败", conf)
                        return@Thread
                    }
                    onConfigReady(IpAndPortModel(from_web_hosts = hosts, conf = conf), false)
                }
                3 -> {
                    val hosts = splitList(mmkv.getString("test_mode_ip_and_port", null))
                    // An empty ip list still reaches onConfigReady, which posts
                    // GetXmlInfoSuccessEvent, but startSocket then opens nothing.
                    onConfigReady(IpAndPortModel(from_web_hosts = hosts), false)
                }
                else -> {
                    setXmlUrls(arrayListOf(BuildConfig.website + "/" + BuildConfig.xml))
                    val index = mmkv.getInt("xml_success_index", 0)
                    // The saved success index is used only while it is a valid position in
                    // xmlUrls; otherwise the search starts at 0.
                    xmlIndex = if (index in xmlUrls.indices) index else 0
                    getIpAndPortByXml(xmlIndex)
                }
            }
        }.start()
    }

    /**
     * 测试模式修改后重启: 断开所有socket, 重新读取配置
     */
    fun testModeRestart() {
        // Clearing hasConnected means the next connection is not treated as a reconnect, so no
        // automatic re-login follows.
        hasConnected = false
        // Dropping the old addresses and indexes makes the restart take everything from the new
        // test-mode setting instead of reusing old entries.
        synchronized(addressList) { addressList.clear() }
        addressIndex = 0
        xmlIndex = 0
        init()
    }

    /**
     * 重置socket(网络恢复/退出登录): 断开后用已有地址重新连接, 没有地址则重新读取配置
     */
    fun resetSocket() {
        // Addresses from a previous config are reused without downloading the xml again.
        if (addressList.isEmpty()) {
            init()
        } else {
            retryConnect()
        }
    }

    /**
     * 关闭所有socket, 换下一个地址重新连接
     */
    fun retryConnect() {
        // Closing first also cancels the old round's timeout task, so it cannot fire into the new
        // round.
        closeAllSockets()
        if (addressList.isEmpty()) {
            // This runs the blocking xml fetch on the calling thread, which may be a timer or
            // socket callback thread.
            getIpAndPortByXml(xmlIndex)
            return
        }
        startSocket()
    }

    /**
     * 请求第index个xml地址, 解析出ip和端口
     */
    fun getIpAndPortByXml(index: Int) {
        // When safeGet finds no url at index, for example in test modes 2 and 3 where xmlUrls is
        // empty, the method returns without any retry.
        val url = xmlUrls.safeGet(index) ?: return
        if (!NetworkUtils.isNetworkConnected(App.instance)) {
            LogUtil.addLog("请求xml时网络无法连接", url)
            // Without network the same index is tried again after 3 s, and this repeats until a
            // network is found.
            retryTimer.schedule(RefetchAddressTask(), 3000)
            return
        }
        val model = try {
            LogUtil.addLog("开始请求xml", url)
            // use closes the response in every branch. A non-2xx status, a missing body or a null
            // from readXml counts as failure, and parser exceptions fall into the catch below.
            okHttpClient.newCall(Request.Builder().url(url).get().build()).execute().use { response ->
                val text = response.body()?.string()
                if (!response.isSuccessful || text == null) {
                    LogUtil.addLog("xml请求失败", "地址：$url\n状态码：${response.code()}")
                    null
                } else {
                    readXml(text)
                }
            }
        } catch (e: Exception) {
            LogUtil.addLog("xml请求失败", "地址：$url\n原因：${e.message}")
            null
        }
        if (model != null) {
            // Remembering the index lets the next init start with the xml that last worked.
            MMKV.defaultMMKV().putInt("xml_success_index", index)
            onConfigReady(model, true)
            return
        }
        // Failure moves on to the next xml at once by recursion. With three urls, a failure at
        // index 0 tries 1 and then 2 within this same call before any fallback.
        if (index + 1 < xmlUrls.size) {
            xmlIndex = index + 1
            getIpAndPortByXml(xmlIndex)
            return
        }
        // 所有xml都失败: 先用上次保存的地址, 否则3秒后从头再试
        val saved = MMKV.defaultMMKV().getString("ip_and_port_model", null)?.let {
            try {
                gson.fromJson(it, IpAndPortModel::class.java)
            } catch (e: Exception) {
                null
            }
        }
        // A saved model is accepted only if it still yields at least one valid host:port.
        // Otherwise everything restarts from xml 0 after 3 s.
        if (saved != null && buildAddresses(saved).isNotEmpty()) {
            LogUtil.addLog("xml全部请求失败，使用上次保存的地址", gson.toJson(saved))
            onConfigReady(saved, false)
        } else {
            retryTimer.schedule(RefetchFirstAddressTask(), 3000)
        }
    }

    /**
     * 解析xml: 根节点下每个子节点的名字和内容; conf为加密的ip:port列表
     */
    private fun readXml(text: String): IpAndPortModel? {
        val map = HashMap<String, String>()
        val parser = Xml.newPullParser()
        parser.setInput(StringReader(text))
        var event = parser.eventType
        while (event != XmlPullParser.END_DOCUMENT) {
            // Depth 2 selects direct children of the root element; a child name that appears twice
            // keeps its last value.
            if (event == XmlPullParser.START_TAG && parser.depth == 2) {
                map[parser.name] = parser.nextText().trim()
            }
            event = parser.next()
        }
        val conf = map["conf"]
        val hosts = decryptConf(conf)
        // Without decryptable hosts the xml counts as failed, and none of the values below are
        // stored.
        if (hosts.isEmpty()) {
            LogUtil.addLog("xml解析失败", "conf无法解密\n$text")
            return null
        }
        val wfname1 = map["wfname1"]
        // resolveHosts runs a blocking DNS lookup while this model is built.
        val model = IpAndPortModel(
            splitList(map["localhosts"]),
            hosts,
            resolveHosts(wfname1),
            conf,
            wfname1
        )
        val mmkv = MMKV.defaultMMKV()
        arrayOf(
            "resources_url", "logo_url", "sponsor_url", "guide_url", "about_us_url",
            "ty_notices_url", "ty_result_url", "ty_tutorial_url", "ty_betting_rules_url",
            "nologin_fb", "nologin_ob", "my_page_activity_gif"
        ).forEach { key ->
            val value = map[key]
            // A blank or missing key is removed rather than left alone, so a value dropped from
            // the xml does not survive from an older download.
            if (value.isNullOrBlank()) mmkv.removeValueForKey(key) else mmkv.putString(key, value)
        }
        // Stored so that getIpAndPortByXml can fall back to this model later when every xml
        // download fails.
        mmkv.putString("ip_and_port_model", gson.toJson(model))
        // An empty list is stored as null rather than as an empty list.
        gameLogoUrls = splitList(map["game_logo_urls"]).takeIf { it.isNotEmpty() }
        // 预加载启动图, 下载完成后才保存loading_url
        map["loading_url"]?.takeIf { it.isNotBlank() }?.let { loadingUrl ->
            try {
                // submit() starts the download in the background and does not wait; an exception
                // while starting it is only logged and does not fail the xml.
                Glide.with(App.instance).downloadOnly().load(loadingUrl)
                    .listener(SplashImageRequestListener(loadingUrl)).submit()
            } catch (e: Exception) {
                LogUtil.addLog("启动图预加载失败", e.message)
            }
        }
        return model
    }

    private fun onConfigReady(model: IpAndPortModel, fromXml: Boolean) {
        val list = buildAddresses(model)
        LogUtil.addLog(if (fromXml) "xml解析成功" else "使用配置的地址", list.toString())
        // The list is cleared and refilled under one lock, so createSocket never reads a
        // half-filled list.
        synchronized(addressList) {
            addressList.clear()
            addressList.addAll(list)
        }
        // Restarting the cursor makes the first round begin at position 0, where buildAddresses
        // put the last connected address.
        addressIndex = 0
        // Posted on the main thread: the splash registers for events only after initData
        App.post { EventBusHelper.post(GetXmlInfoSuccessEvent()) }
        startSocket()
    }

    /**
     * Order is xml hosts, then localhosts, then wfname1 results. Example: ["h:80", "h:80", "bad",
     * ":81", "h:x"] gives ["h:80"], because duplicates, entries without a colon, a colon at
     * position 0 and non-numeric ports are all dropped.
     */
    private fun buildAddresses(model: IpAndPortModel): List<String> {
        val list = ArrayList<String>()
        (model.from_web_hosts.orEmpty() + model.from_web_localhosts.orEmpty() + model.from_wfname1.orEmpty())
            .forEach {
                val i = it.lastIndexOf(':')
                if (i > 0 && it.substring(i + 1).toIntOrNull() != null && !list.contains(it)) list.add(it)
            }
        // 上次连接成功的地址优先
        MMKV.defaultMMKV().getString("last_connected_address", null)?.let {
            // The saved address moves to the front only if it is still in the new list; a stale
            // one is ignored.
            if (list.remove(it)) list.add(0, it)
        }
        return list
    }

    private fun decryptConf(conf: String?): ArrayList<String> {
        if (conf.isNullOrBlank()) return ArrayList()
        // The decrypted text is split with the same separators as any other list.
        return splitList(AesUtil.decrypt(conf.trim()))
    }

    private fun resolveHosts(hostAndPort: String?): ArrayList<String> {
        val list = ArrayList<String>()
        if (hostAndPort.isNullOrBlank()) return list
        val i = hostAndPort.lastIndexOf(':')
        // Without a port (no colon, or a colon first) nothing is resolved. Example: "h:9000"
        // resolving to two IPs gives two entries, each an IP followed by ":9000".
        if (i <= 0) return list
        try {
            // This is a blocking DNS lookup; a failure is logged and leaves the list empty.
            InetAddress.getAllByName(hostAndPort.substring(0, i)).forEach {
                list.add(it.hostAddress + hostAndPort.substring(i))
            }
        } catch (e: Exception) {
            LogUtil.addLog("域名解析失败", hostAndPort + "\n" + e.message)
        }
        return list
    }

    private fun splitList(value: String?): ArrayList<String> {
        val list = ArrayList<String>()
        // Commas, newlines and semicolons all separate entries, and blanks are dropped, so "a,
        // b;;c\n" gives [a, b, c].
        value?.split(",", "\n", ";")?.map { it.trim() }?.filter { it.isNotEmpty() }?.forEach { list.add(it) }
        return list
    }

    private fun setXmlUrls(list: List<String>) {
        xmlUrls.clear()
        xmlUrls.addAll(list)
    }

    /**
     * 同时开启最多3个socket, 5秒内没有一个完成握手则换地址重连
     */
    private fun startSocket() {
        if (addressList.isEmpty()) return
        val timer = Timer()
        startTimer = timer
        // At most three sockets open, scheduled 0, 200 and 400 ms apart; with two addresses only
        // two open.
        val count = minOf(3, addressList.size)
        for (i in 0 until count) {
            timer.schedule(AddSocketTask(), i * 200L)
        }
        // The timeout belongs to this round's timer, so closeAllSockets cancels it along with any
        // socket task still waiting.
        timer.schedule(HandshakeTimeoutTask(), 5000)
    }

    /**
     * 新建一个socket并连接下一个地址
     */
    fun createSocket(): TaskCenter {
        val address = synchronized(addressList) {
            // Example with 5 addresses: the first round uses indexes 0, 1 and 2, and after a retry
            // the next round uses 3, 4 and wraps to 0. The modulo needs a non-empty list, which
            // startSocket checks before scheduling.
            addressList[addressIndex++ % addressList.size]
        }
        val tag = "hallSocket" + (++socketCount)
        val taskCenter = TaskCenter(tag, heartbeatSendData, heartbeatReceiveData)
        // Each callback reports this socket's tag, and the handlers look the model up by that tag.
        taskCenter.setConnectedCallback { success, addr, t ->
            if (success) onSocketConnected(t) else LogUtil.addLog("$t:socket连接失败", addr)
        }
        taskCenter.setDisconnectedCallback { _, t, _ ->
            onSocketDisconnected(t)
        }
        taskCenter.setReceivedCallback { msg, t ->
            onReceive(msg, t)
        }
        val i = address.lastIndexOf(':')
        // The port is whatever follows the last colon; buildAddresses has already checked that it
        // is a number.
        taskCenter.connect(address.substring(0, i), address.substring(i + 1).toInt())
        return taskCenter
    }

    private fun findModel(tag: String?): SocketModel? = synchronized(socketList) {
        socketList.firstOrNull { it.tag == tag }
    }

    private fun closeModel(model: SocketModel) {
        socketList.remove(model)
        // The model is removed from the list before disconnecting, so onSocketDisconnected finds
        // no model for this socket and no retry starts from this close.
        model.socket?.removeCallback()
        model.socket?.disconnect()
    }

    private fun closeAllSockets() {
        startTimer?.cancel()
        startTimer = null
        currentSocketTag = null
        isHasConnectedSocket = false
        // The list is copied under its lock because closeModel removes entries from it while the
        // loop runs.
        synchronized(socketList) { ArrayList(socketList) }.forEach { closeModel(it) }
    }

    /** First pong of a socket. */
    private fun onSocketConnected(tag: String) {
        val model = findModel(tag) ?: return
        // A pong from any socket other than the current one is ignored, so only the handshake
        // winner can mark the hall connected.
        if (tag != currentSocketTag) return
        model.isConnected = true
        isHasConnectedSocket = true
        LogUtil.addLog("大厅socket连接成功", tag)
        EventBusHelper.post(SocketConnectionEvent())
        // Every connection, first or later, asks for cms info at once.
        send(BaseBean(null, Tag.cms_info_for_web, SERVICE))
        // 重连后用保存的账号重新登录
        if (hasConnected && Constants.userBean != null) {
            GlobalScope.launch(Dispatchers.IO) {
                createToken(Constants.userBean?.username)
            }
        }
        hasConnected = true
    }

    private fun onSocketDisconnected(tag: String) {
        val model = findModel(tag) ?: return
        socketList.remove(model)
        model.socket?.removeCallback()
        LogUtil.addLog("$tag:socket断开", "")
        // A non-current socket that drops is just removed from the list; only losing the current
        // one starts a new round.
        if (tag == currentSocketTag) {
            retryConnect()
        }
    }

    private fun onReceive(msg: String?, socketTag: String) {
        msg ?: return
        // Text not starting with { and ending with } is ignored without a log entry.
        if (!(msg.startsWith("{") && msg.endsWith("}"))) return
        try {
            val root = JSONObject(msg)
            val tag = root.optString("tag")
            // Key messages are handled from any socket, since the winner is chosen by which key
            // arrives first. All other tags are dropped unless they come from the current socket.
            if (tag == Tag.token) {
                onKey(socketTag, msg)
                return
            }
            if (socketTag != currentSocketTag) return
            LogUtil.addLog("接收到数据", msg)
            // A reply without a result field passes null, which dispatch treats as success.
            dispatch(tag, if (root.has("result")) root.optString("result") else null, msg)
        } catch (e: JSONException) {
            LogUtil.addLog("数据解析失败", msg)
        }
    }

    /**
     * 服务器下发的公钥: 第一个完成的socket作为当前socket, 关闭其它socket, 回复token
     */
    private fun onKey(socketTag: String, msg: String) {
        val model = findModel(socketTag) ?: return
        synchronized(this) {
            // The lock makes checking and claiming currentSocketTag one step, so keys arriving on
            // two threads cannot both win. Example: if hallSocket2 wins, the key from hallSocket3
            // finds a different current tag and its socket is closed.
            if (currentSocketTag != null && currentSocketTag != socketTag) {
                closeModel(model)
                return
            }
            currentSocketTag = socketTag
        }
        // The remaining sockets are closed even if their keys never arrived.
        synchronized(socketList) { socketList.filter { it.tag != socketTag } }.forEach { closeModel(it) }
        val response: BaseBean<KeyBean> =
            gson.fromJson(msg, object : TypeToken<BaseBean<KeyBean>>() {}.type)
        // A key message without a body leaves this socket current but with no keyBean, so
        // HandshakeTimeoutTask switches addresses when its 5-second check runs.
        val key = response.body ?: return
        model.keyBean = key
        model.socket?.setKeyBean(key)
        createCryptToken(model, key)
    }

    /**
     * Used on reconnect: looks the user up by username in the local database and, if found, sends
     * account_login with the stored password on the current socket. It is a suspend function, so
     * callers run it in a coroutine, as onSocketConnected does on Dispatchers.IO.
     */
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
        val currentSocket = synchronized(SocketHelper.socketList) {
            SocketHelper.socketList.firstOrNull {
                it.tag == SocketHelper.currentSocketTag
            }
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
            ), type = "AccountService", tag = "account_login"
        )
        // sendGson keeps characters like < or = in the password unescaped.
        val jsonParams = SocketHelper.sendGson.toJson(loginBean)
        // The login goes straight to the socket through beforeLogin, not through send, so it skips
        // the sender queue and the network check; machineCode is filled with the device id as
        // well.
        currentWebSocket.beforeLogin(jsonParams)
    }

    @Synchronized
    private fun createCryptToken(model: SocketModel, key: KeyBean) {
        // nextInt(254) gives 0..253, so the token is always in 1..254.
        val token = SecureRandom().nextInt(254) + 1
        // crypt_sample is the token XORed with the server's sample; for example, token 5 and
        // sample 3 give 6.
        val cryptSample = token xor key.sample
        // 以pubkey[0]为指数、pubkey[1]为模做模幂运算
        var exponent = key.pubkey[0].toInt()
        val modulus = key.pubkey[1].toInt()
        var base = token
        var result = 1
        // Square-and-multiply: each step folds the low exponent bit into result and squares base,
        // and the loop stops at exponent 1, leaving the top bit for the final multiply. Trace with
        // token 5, exponent 3 and modulus 33: the bit is set, so result is 5, base becomes 25 and
        // exponent 1; cryptToken = 25*5 % 33 = 26, which equals 5^3 % 33.
        while (exponent > 1) {
            if (exponent and 1 != 0) {
                result = result * base % modulus
            }
            base = base * base % modulus
            exponent /= 2
        }
        val cryptToken = base * result % modulus
        val body = JSONObject()
        body.put("crypt_sample", cryptSample)
        body.put("crypt_token", cryptToken)
        val ob = JSONObject()
        ob.put("body", body)
        ob.put("tag", Tag.token)
        ob.put("type", "socket")
        model.token = token
        // The token message goes out through beforeLogin, and setToken is called only after it has
        // been handed over.
        model.socket?.beforeLogin(ob.toString())
        model.socket?.setToken(token)
    }

    /** One sender, so messages reach the server in the order they are sent (bank_login before bank2bag). */
    private val sender = Executors.newSingleThreadExecutor()

    /**
     * 消息发送(当前socket)
     */
    fun <T> send(bean: BaseBean<T>) {
        sender.execute {
            // The network is checked when the task runs, not when send is called. Without network,
            // NoNetWorkEvent is posted and the message is dropped.
            if (!NetworkUtils.isNetworkConnected(App.instance)) {
                EventBusHelper.post(NoNetWorkEvent())
                return@execute
            }
            val json = sendGson.toJson(bean)
            // With no current socket, for example during a reconnect, findModel finds nothing and
            // the message is dropped without any event.
            findModel(currentSocketTag)?.socket?.send(json)
        }
    }

    private fun <T> getData(json: String, token: TypeToken<BaseBean<T>>): BaseBean<T> {
        return try {
            // On any parse failure an all-null BaseBean is returned, so dispatch still posts the
            // event, with a null body.
            gson.fromJson(StringReader(json), token.type)
        } catch (e: Exception) {
            e.printStackTrace()
            BaseBean(null, null, null)
        }
    }

    /**
     * reified T lets callers write getData<UserBean>(msg); the SocketHelperCreateSocketGetData
     * objects passed elsewhere are explicit TypeToken instances for the same call.
     */
    private inline fun <reified T> getData(json: String): BaseBean<T> =
        getData(json, object : TypeToken<BaseBean<T>>() {})

    /**
     * 按tag分发服务器返回的数据; result不是ok时发ErrorEvent
     */
    private fun dispatch(tag: String, result: String?, msg: String) {
        // These three tags are handled before the result check, so their events are posted
        // whatever the result.
        when (tag) {
            // 登录结果由页面自己判断result
            Tag.account_login -> {
                val data = getData<UserBean>(msg)
                if (data.result == "ok") data.body?.id?.let { MMKV.defaultMMKV().putString("cur_user_id", it) }
                EventBusHelper.post(LoginEvent(data))
                return
            }
            Tag.bag2bank -> {
                EventBusHelper.post(TransferEvent(true, result ?: ""))
                return
            }
            Tag.bank2bag -> {
                EventBusHelper.post(TransferEvent(false, result ?: ""))
                return
            }
        }
        // Example: bind_phone with result "fail" posts ErrorEvent("fail", "bind_phone") and no
        // BindPhoneEvent; a missing result counts as success.
        if (result != null && result != "ok") {
            EventBusHelper.post(ErrorEvent(result, tag))
            return
        }
        val event: BusEvent? = when (tag) {
            Tag.account_register -> getData<UserBean>(msg).let { data ->
                data.body?.id?.let { MMKV.defaultMMKV().putString("cur_user_id", it) }
                RegisterEvent(data)
            }
            Tag.account_register_new -> OpenAccountEvent(getData(msg))
            // cur_user_id and curUserInfo are set only when the body parses.
            Tag.get_account -> getData(msg, SocketHelperCreateSocketGetData8()).let { data ->
                data.body?.let {
                    MMKV.defaultMMKV().putString("cur_user_id", it.userid.toString())
                    Constants.curUserInfo = it   // kept with cur_user_id, as logout clears both
                }
                AccountInfoInfoEvent(data)
            }
            Tag.get_real_data -> getData<RealDataBean>(msg).let { data ->
                if (data.body?.block_user == true) EventBusHelper.post(AccountProhibitedEvent())
                RealDataEvent(data)
            }
            Tag.get_wechat_web -> GetWechatWebEvent(getData(msg))
            Tag.login_thirdplat_game_app -> LoginThirdplatGameEvent(getData(msg, SocketHelperCreateSocketGetData70()))
            Tag.login_thirdplat_game_v2 -> LoginThirdplatGameEventV2(getData(msg, SocketHelperCreateSocketGetData7()))
            Tag.logout_thirdplat_game -> LogoutThirdPlaEvent(getData(msg))
            Tag.logout_thirdplat_hand -> LogoutThirdplatHandEvent(getData(msg, SocketHelperCreateSocketGetData66()))
            Tag.mail_list -> MailListEvent(getData(msg))
            Tag.mail_read_new, Tag.mail_read -> ReadMessagesEvent()
            Tag.modify_player_info -> ModifyPlayerInfoEvent(getData(msg, SocketHelperCreateSocketGetData56()))
            Tag.bind_phone -> BindPhoneEvent()
            Tag.reset_password -> ChangePwdEvent(getData(msg))
            Tag.get_activity_new_list -> ActivityListEvent(getData(msg))
            Tag.sign_activity_new -> EveryDaySignInResultEvent(getData(msg))
            Tag.recharge_vip_reward_info_xpj -> RechargeVipRewardInfoEvent(getData(msg))
            Tag.recharge_vip_reward -> RechargeVipRewardEvent()
            Tag.thirdplatform_backmoney_info -> SelfHelpXiMaEvent(getData(msg))
            Tag.thirdplatform_backmoney -> GetXiMaMoneyEvent(getData(msg))
            Tag.bank_record_json -> BankRecordEvent(getData(msg))
            Tag.agent_charge_history_new -> ChargeHistoryEvent(getData(msg))
            Tag.get_zfg_charge_record -> WithdrawRecordEvent(getData(msg))
            Tag.withdraw_check -> WithdrawCheckEvent(getData(msg, SocketHelperCreateSocketGetData63()))
            Tag.get_exchange_zfb_args -> BankListEvent(getData(msg))
            Tag.get_bind_account_list -> BindAccountListEvent(getData(msg))
            Tag.bind_pay_account_mult -> BindAccountEvent()
            Tag.un_bind_pay_account_mult -> UnBindAccountEvent()
            Tag.goods_address_list -> AddressListEvent(getData(msg, SocketHelperCreateSocketGetData57()))
            Tag.create_goods_address, Tag.update_goods_address, Tag.drop_goods_address -> UpdateAddressListEvent()
            Tag.my_extension -> MyExtensionEvent(getData(msg, SocketHelperCreateSocketGetData9()))
            Tag.agentreward -> AgentrewardEvent()
            Tag.team_manage -> TeamManageEvent(getData(msg, SocketHelperCreateSocketGetData61()))
            Tag.get_promotion -> GetPromotionEvent(getData(msg))
            Tag.promotion_source -> ExtensionSourceEvent(getData(msg))
            Tag.game_record_category -> GameRecordListEvent(getData(msg, SocketHelperCreateSocketGetData59()))
            Tag.game_record -> GameRecordEvent(getData(msg))
            Tag.game_record_detail -> GameRecordDetailListEvent(getData(msg, SocketHelperCreateSocketGetData60()))
            Tag.get_games_collect -> CollectGamesEvent(getData(msg, SocketHelperCreateSocketGetData58()))
            Tag.get_rooms -> GetRoomsEvent(getData(msg, SocketHelperCreateSocketGetData67()))
            Tag.get_betmatch_infos -> BrnnBetMatchInfosEvent(getData(msg, SocketHelperCreateSocketGetData68()))
            Tag.get_nnpool_infos -> NNPoolEvent(getData(msg, SocketHelperCreateSocketGetData69()))
            Tag.get_gamesconctrl_typesinfo -> GamesconctrlTypesinfoEvent(getData(msg))
            Tag.get_gamesconctrl_platsinfo -> getData<List<GamesconctrlPlatsinfoBean>>(msg).let { data ->
                GamesconctrlPlatsinfoEvent(data.body?.firstOrNull()?.cid, data)
            }
            Tag.get_gamesconctrl_gamesinfo_new -> GamesconctrlGamesinfoNewEvent(getData(msg, SocketHelperCreateSocketGetData6()))
            // A null body gives a null event, so nothing is posted for this tag.
            Tag.update_games_collect -> getData<UpdateGamesCollectBean>(msg).body?.let { UpdateGamesCollectEvent(it) }
            Tag.get_gamesinfo_global_search -> SearchGameEvent(getData(msg, SocketHelperCreateSocketGetData64()))
            Tag.plat_code_list -> PlatCodeListEvent(getData(msg))
            Tag.recharge_way_list -> GetRechargeWayListEvent(getData(msg, SocketHelperCreateSocketGetData65()))
            Tag.get_user_payment_list_sort_new_icon -> UserPaymentListEvent(getData(msg))
            Tag.recharge_bank_merchant_order_new, Tag.recharge_bank_merchant_order_v2 ->
                RechargeBankMerchantOrderEvent(getData(msg))
            Tag.continue_bank_merchant_order -> ContinueBankMerchantOrderEvent(getData(msg))
            Tag.again_bank_merchant_order -> AgainBankMerchantOrderEvent(getData(msg))
            Tag.cancel_deliver_bank_merchant_order -> CancelDeliverBankMerchantOrderEvent()
            Tag.deliver_bank_merchant_pay_record -> DeliverBankMerchantPayRecordEvent(getData(msg))
            Tag.deliver_bank_merchant_withdrawal_record -> VipWithdrawRecordEvent(getData(msg))
            Tag.check_deliver_bank_merchant_order_bag -> VipWithdrawEvent(getData(msg))
            Tag.treasure_to_zfb_fare_mult_bag -> WithdrawEvent(getData(msg))
            Tag.get_coin_rate -> getData<CoinRateBean>(msg).let { data ->
                data.body?.let { EventBusHelper.post(RechargeUSDTRateEvent(it.rPrice)) }
                CoinRateEvent(data)
            }
            Tag.get_user_withdraw_limit -> UserWithdrawLimitEvent(getData(msg))
            Tag.get_account_mult -> AccountMultEvent(getData(msg))
            Tag.withdraw_bank_record_sdv2 -> WithdrawBankRecordEvent(getData(msg))
            Tag.withdraw_userDealCheck_record_sdv2 -> WithdrawUserDealCheckRecordEvent(getData(msg))
            Tag.change_bank_password -> ChangeBankPwdEvent(getData(msg))
            Tag.cms_info_for_web -> getData<CmsInfoBean>(msg).let { data ->
                data.body?.let { MMKV.defaultMMKV().putString("cms_info", gson.toJson(it)) }
                CmsInfoEvent(data)
            }
            Tag.get_notice_new_list -> NoticeListEvent(getData(msg))
            Tag.get_task_new_list -> TaskTypeListEvent(getData(msg))
            Tag.receive_record -> ReceiveRecordEvent(getData(msg))
            Tag.send_phone_code1 -> SendPhoneCodeSuccessEvent()
            Tag.avatar_modify -> UpdateAvatarEvent()
            Tag.bind_real_name -> BindRealNameEvent()
            Tag.agent_report_forms -> AgentReportFormsEvent(getData(msg, SocketHelperCreateSocketGetData62()))
            Tag.commission_table -> CommissionTableEvent(getData(msg))
            Tag.promotion_my_player -> QueryMyPlayerEvent(getData(msg))
            Tag.promotion_under_query -> QueryPromotionUnderEvent(getData(msg))
            Tag.promotion_manage_agent -> QueryPromotionManageAgentEvent(getData(msg))
            Tag.under_detail -> PlayerDetailEvent(getData(msg))
            Tag.get_user_wins_byday -> UserWinsByDayEvent(getData(msg))
            Tag.thirdplatform_backmoney_record -> XiMaRecordEvent(getData(msg))
            Tag.backmoney_record_detail_xpj -> BackMoneyRecordDetailEvent(getData(msg))
            Tag.thirdplatform_vip_award -> XiMaVipAwardEvent(getData(msg))
            // mail_write, mail_delete_new, receive_task_new, change_sex, bank_login, account_loginkey: 无事件
            else -> null
        }
        // Tags without a case arrive here as null and post nothing; onReceive has already logged
        // the message.
        event?.let { EventBusHelper.post(it) }
    }
}
