package com.sd02.dobhallv.xj.webSocket

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import com.google.gson.Gson
import com.sd02.dobhallv.config.Constants
import com.sd02.dobhallv.xj.pm.data.C103Bean
import com.sd02.dobhallv.xj.pm.data.C105Bean
import org.java_websocket.client.WebSocketClient
import org.java_websocket.handshake.ServerHandshake
import org.json.JSONObject
import java.net.URI

/**
 * The PM push channel: keeps a websocket to the push host open, sends the subscriptions
 * (sendMsg, e.g. the C8 built by sendMsgMatch) and hands score (C103) and odds (C105) updates to
 * the listeners on the main thread. Bind to it and take the service from JWebSocketClientBinder.
 */
class JWebSocketClientService : Service() {

    companion object {
        /** The push host; the hall may hand out another one before the service starts. */
        @JvmStatic
        var socketUrl: String = Constants.SportWebHost

        private const val RECONNECT_DELAY = 5000L
    }

    inner class JWebSocketClientBinder : Binder() {
        fun getService(): JWebSocketClientService = this@JWebSocketClientService
    }

    private val binder = JWebSocketClientBinder()
    private val mainHandler = Handler(Looper.getMainLooper())
    private val gson = Gson()
    private var client: WebSocketClient? = null
    private var destroyed = false

    /** The last subscription; sent again after every (re)connect. */
    private var lastMsg: String? = null

    var onScoreUpdate: ((C103Bean) -> Unit)? = null
    var onOddsUpdate: ((C105Bean) -> Unit)? = null

    override fun onBind(intent: Intent?): IBinder = binder

    override fun onCreate() {
        super.onCreate()
        connect()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_STICKY

    private fun connect() {
        if (destroyed) return
        client = object : WebSocketClient(URI(socketUrl)) {
            override fun onOpen(handshakedata: ServerHandshake?) {
                lastMsg?.let { send(it) }
            }

            override fun onMessage(message: String?) {
                handleMessage(message ?: return)
            }

            override fun onClose(code: Int, reason: String?, remote: Boolean) {
                reconnectLater()
            }

            override fun onError(ex: Exception?) {
            }
        }
        client?.connect()
    }

    private fun reconnectLater() {
        if (destroyed) return
        mainHandler.postDelayed({
            if (!destroyed && client?.isOpen != true) {
                connect()
            }
        }, RECONNECT_DELAY)
    }

    private fun handleMessage(message: String) {
        try {
            when (JSONObject(message).optString("cmd")) {
                "C103" -> {
                    val bean = gson.fromJson(message, C103Bean::class.java)
                    mainHandler.post { onScoreUpdate?.invoke(bean) }
                }
                "C105" -> {
                    val bean = gson.fromJson(message, C105Bean::class.java)
                    mainHandler.post { onOddsUpdate?.invoke(bean) }
                }
            }
        } catch (e: Exception) {
            // a message of another shape is not ours
        }
    }

    /**
     * Sends now when connected; the message is kept and sent again on the next connect.
     */
    fun sendMsg(msg: String) {
        lastMsg = msg
        val c = client
        if (c != null && c.isOpen) {
            c.send(msg)
        }
    }

    override fun onDestroy() {
        destroyed = true
        mainHandler.removeCallbacksAndMessages(null)
        client?.close()
        client = null
        super.onDestroy()
    }
}
