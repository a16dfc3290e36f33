package com.sd02.dobhallv

import com.sd02.common.event.BusEvent
import com.sd02.dobhallv.models.ErrorEvent
import com.sd02.dobhallv.models.SearchGameEvent
import com.sd02.dobhallv.net.Api
import com.sd02.dobhallv.net.SocketHelper
import com.sd02.dobhallv.utils.AesUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class ProtocolTest : HallTest() {

    class Events {
        val got = CopyOnWriteArrayList<BusEvent>()

        @Subscribe
        fun on(e: BusEvent) {
            got += e
        }
    }

    /** After the crypt_token handshake, a long frame (5-byte length) goes out and comes back whole (with non-ASCII text),
     *  and a short reply whose result is not "ok" becomes an ErrorEvent with the server's reason. */
    @Test
    fun handshakeLongAndShortFramesAndErrorReply() {
        val events = Events()
        EventBus.getDefault().register(events)
        try {
            SocketHelper.init()
            waitFor("handshake and first pong") { SocketHelper.isHasConnectedSocket.takeIf { it } }
            val text = "牛".repeat(40) + "x".repeat(300)
            Api.getGamesinfoGlobalSearch(text, BuildConfig.mainAgentId.toInt())
            val found = waitFor("search reply") { events.got.filterIsInstance<SearchGameEvent>().firstOrNull() }
            assertEquals(text, found.bean.body?.content)

            Api.getRealData()
            val err = waitFor("error reply") { events.got.filterIsInstance<ErrorEvent>().firstOrNull() }
            assertEquals("请先登录" to "get_real_data", err.error to err.tag)
        } finally {
            EventBus.getDefault().unregister(events)
        }
    }

    /** The config's conf, encrypted the way the server does it, decrypts to the socket address. */
    @Test
    fun confDecryptsToTheSocketAddress() {
        assertEquals(server.socketAddress(), AesUtil.decrypt(server.conf()))
    }
}
