package com.pg.zjhbs

import android.content.Intent
import android.os.Looper
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy
import com.pg.zjhbs.config.Constants
import com.pg.zjhbs.model.BaseBean
import com.pg.zjhbs.model.EnterBean
import com.pg.zjhbs.model.KeyBean
import com.pg.zjhbs.model.Run2Bean
import com.pg.zjhbs.model.Run2Event
import com.pg.zjhbs.model.RunBean
import com.pg.zjhbs.model.UserInfoBean
import com.pg.zjhbs.model.ZJHEnterEvent
import com.pg.zjhbs.model.ZJHRunEvent
import com.pg.zjhbs.net.ZJHTaskCenter
import com.pg.zjhbs.ui.GameActivity
import com.sd02.common.event.BusEvent
import com.sd02.common.event.EventBusHelper
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.InetAddress
import java.net.ServerSocket
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

/** The rules the table holds: the opt array to buttons, the sticky enter/run events in either order, the socket frames. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h400dp-land")
class ZjhRulesTest {

    private val gson = GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()

    private fun member(uid: Int, pos: Int) = """{"uid":$uid,"position":$pos,"nickname":"p$uid","score":100,"rank":1}"""

    private fun enter() = ZJHEnterEvent(BaseBean(gson.fromJson("""{"memberinfos":[${member(1, 0)},${member(2, 1)},${member(3, 4)}]}""", EnterBean::class.java), "enter", "game"))

    private fun run(opt: String) = ZJHRunEvent(BaseBean(gson.fromJson("""{"rank":[1,3],"banker":2,"chip_count":30,"is_show":2,"min_max_money":[1,2],"opt":$opt,"over_score":0,"pk":0,"ply":1,"rm":[0,5],"round":1,"surplus_money_info":[[1,90],[2,90],[3,90]],"time":15,"unitgrow_money":10,"unitgrow_money2":0,"unitgrow_money_t":10,"us":[1,2,3],"overtimes":0,"max_overtimes":3,"desk_round":13,"max_round":10}""", RunBean::class.java), "run", "gold_bs"))

    private fun run2(opt: String) = Run2Event(BaseBean(gson.fromJson("""{"rank":[1,3],"card_type":1,"cards":[1,2,3],"chip":[5,30],"cs":[[1,1,0,0,0,0,0,0,90],[2,1,0,0,0,0,0,0,90],[3,1,0,0,0,0,0,0,90]],"is_show":0,"manage":false,"min_max_money":[1,2],"opt":$opt,"overtimes":0,"pid":[2,1],"pk":0,"rm":[0,5],"time":0.5,"round":1,"round2":1,"unitgrow_money":10,"unitgrow_money2":0,"desk_round":13,"max_round":10,"max_overtimes":3}""", Run2Bean::class.java), "run2", "gold_bs"))

    /** Opens the table as the lobby does with the first sticky event waiting, posts the others, and gives the action types shown. */
    private fun actions(vararg sticky: BusEvent): List<Int> {
        Constants.userInfo = gson.fromJson("""{"userid":1,"sex":1,"avatar_no":1}""", UserInfoBean::class.java)
        EventBusHelper.post(sticky[0], true)
        val c = Robolectric.buildActivity(GameActivity::class.java, Intent().putExtras(bundleOf("userId" to 1, "userSex" to 1, "roomId" to 101))).setup()
        sticky.drop(1).forEach { EventBusHelper.post(it, true) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val list = (c.get().findViewById<RecyclerView>(R.id.rvActions).adapter as BaseQuickAdapter<*, *>).data
            .map { (it as GameActivity.ActionData).actionType }
        c.pause().stop().destroy()
        EventBus.getDefault().removeAllStickyEvents()
        return list
    }

    @Test
    fun optBecomesButtonsInFixedOrder() {
        // amounts (all but the last are raises, the last all-in), compare, look, call, fold
        assertEquals(listOf(1, 1, 2, 3, 4, 5, 6), actions(enter(), run("[[10,20,40],5,10,1,1,1,1,1,1]")))
        // flags off leave their buttons out; only call and fold
        assertEquals(listOf(5, 6), actions(enter(), run("[[10,20,40],5,10,0,1,0,1,0,1]")))
    }

    /** A run (a new hand) or run2 (the hand on re-entry) replayed before enter waits for the seats, then deals my buttons. */
    @Test
    fun runBeforeEnterStillGivesButtons() {
        val opt = "[[10,20,40],5,10,1,1,1,1,1,1]"
        assertEquals(listOf(1, 1, 2, 3, 4, 5, 6), actions(run(opt), enter()))
        assertEquals(listOf(1, 1, 2, 3, 4, 5, 6), actions(run2(opt), enter()))
    }

    /** The socket reader parts frames that came joined in one packet and joins a frame that came in two, with the
     *  short (1 length byte) and the long (0xFF and 4 length bytes) header, and turns \uXXXX back into text. */
    @Test
    fun frameReaderSplitsJoinedAndJoinsSplitPackets() {
        val t = 0x5A
        fun frame(s: String): ByteArray {
            val b = s.toByteArray()
            val h = if (b.size < 255) byteArrayOf(b.size.toByte()) else byteArrayOf(-1, 0, 0, (b.size shr 8).toByte(), b.size.toByte())
            return (h + b).map { (it.toInt() xor t).toByte() }.toByteArray()
        }
        val sent = listOf("""{"tag":"a","body":"\u724c"}""", """{"tag":"b","body":"${"x".repeat(300)}"}""", """{"tag":"c","body":"${"y".repeat(100)}"}""")
        val got = CopyOnWriteArrayList<String>()
        val tc = ZJHTaskCenter("t", "ping", "pong").apply { setKeyBean(KeyBean(listOf(1, 2), 1)); setReceivedCallback { m, _ -> got += m } }
        ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { server ->
            tc.connect("127.0.0.1", server.localPort)
            server.accept().use { c ->
                tc.setToken(t)
                Thread.sleep(800)   // the reader starts half a second after connecting
                c.getOutputStream().apply { write(frame(sent[0]) + frame(sent[1])); flush() }
                val split = frame(sent[2])
                c.getOutputStream().apply { write(split, 0, 40); flush(); Thread.sleep(300); write(split, 40, split.size - 40); flush() }
                val end = System.currentTimeMillis() + 5000
                while (got.size < 3 && System.currentTimeMillis() < end) Thread.sleep(20)
                tc.disconnect()
            }
        }
        assertEquals(listOf(sent[0].replace("\\u724c", "牌"), sent[1], sent[2]), got)
    }
}
