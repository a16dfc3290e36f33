/*
 * Checks rules the local-game client applies on its own, under Robolectric on a landscape screen.
 * Card-type views and the multiples popup are built directly. Room lists and the BRNN table are
 * driven by events posted on the default EventBus, followed by waits on the UI. The frame test
 * runs TaskCenter against a loopback ServerSocket in a fixed order: the plain key message, then
 * the first ping (after which the token is set), then XOR-encoded frames split and joined in
 * different ways.
 */
package com.sd02.dobhallv.localgame

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.sd02.common.adapter.BaseAdapter
import com.sd02.dobhallv.HallTest
import com.sd02.dobhallv.R
import com.sd02.dobhallv.config.Constants
import com.sd02.dobhallv.localgame.models.BrnnEnterBean
import com.sd02.dobhallv.localgame.models.BrnnEnterEvent
import com.sd02.dobhallv.localgame.models.ChipData
import com.sd02.dobhallv.localgame.ui.brnn.BRNNActivity
import com.sd02.dobhallv.localgame.ui.dznn.DZNNSelectRoomActivity
import com.sd02.dobhallv.localgame.widgets.NNTypesPopupWindow
import com.sd02.dobhallv.models.BaseBean
import com.sd02.dobhallv.models.GetRoomsEvent
import com.sd02.dobhallv.models.KeyBean
import com.sd02.dobhallv.models.LocalGameRoomBean
import com.sd02.dobhallv.models.UserInfoBean
import com.sd02.dobhallv.net.TaskCenter
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.CopyOnWriteArrayList

/** The rules the local-game client holds itself: card types, a room's multiples, chips against the balance, frames. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w780dp-h360dp-land")
class LocalGameRulesTest : HallTest() {

    /**
     * The multiples expected when no kept room has a full 18-entry multiple_room, one value per
     * card-type index 0..17.
     */
    private val defaults = listOf(1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 3, 5, 5, 5, 5, 5, 5, 5)

    /** The server's card-type index is the label's name and the multiple's index (x only above 1), highest first in the popup. */
    @Test
    fun cardTypeLabelsAndTheMultiplesTable() {
        val ctx = RuntimeEnvironment.getApplication()
        // Index 0 with multiple 1 yields the label alone, because the "x" text appears only for
        // multiples above 1.
        assertEquals(listOf("没牛"), texts(getCardTypeView(ctx, 0, 1)))
        assertEquals(listOf("牛九", "x2"), texts(getCardTypeView(ctx, 9, 2)))
        assertEquals(listOf("同花顺牛", "x5"), texts(getCardTypeView(ctx, 17, 5)))
        // The popup's multiples list here is 0..17, so each index's value equals the index; texts
        // flattens the view into a header pair, then label/multiple pairs.
        val rows = texts(NNTypesPopupWindow(Robolectric.buildActivity(Activity::class.java).get(), (0..17).toList()).contentView)
        assertEquals(listOf("牌型", "倍数", "同花顺牛", "17倍", "五小牛", "16倍"), rows.take(6))
        // Pairs run from index 17 down, so index k sits at 2 + 2*(17-k); positions 16..17 give k =
        // 10, which is 牛牛 with "10倍".
        assertEquals(listOf("牛牛", "10倍"), rows.subList(16, 18))
        // Index 0 ends the list and shows "0倍", unlike the card-type view, which hides multiples
        // of 1 or less.
        assertEquals(listOf("没牛", "0倍"), rows.takeLast(2))
    }

    /** A room list shows the active rooms of its level; the first of them with multiple_room sets the multiples when it has all 18. */
    @Test
    fun roomsOfTheLevelAndTheirMultiples() {
        // starLevel 3 is the level the list keeps rooms for.
        val list = launch(DZNNSelectRoomActivity::class.java, Intent().putExtra("starLevel", 3))
        // Deserializes the JSON into rooms, wraps them as a hall get_rooms answer, posts the
        // event, then idles 100 ms so the activity handles it.
        fun rooms(json: String) {
            EventBus.getDefault().post(GetRoomsEvent(BaseBean(Gson().fromJson(json, Array<LocalGameRoomBean>::class.java).toList(), "get_rooms", "hall")))
            idle(100)
        }
        // Two digits per multiple, "01" through "18": 36 characters in all.
        val all18 = (1..18).joinToString("") { "%02d".format(it) }
        // Room 1 has no multiples, room 2 has only two, and room 3 has all 18 but is at level 1.
        rooms("""[{"room_id":1,"star_level":3,"is_active":true,"multiple_room":""},{"room_id":2,"star_level":3,"is_active":true,"multiple_room":"0203"},
            {"room_id":3,"star_level":1,"is_active":true,"multiple_room":"$all18"}]""")
        val adapter = list.findViewById<RecyclerView>(R.id.rvRooms).adapter as BaseAdapter
        // Room 3 is dropped for its level.
        assertEquals(listOf(1, 2), adapter.data.map { (it as LocalGameRoomBean).room_id })
        // Neither kept room carries all 18, and room 3's full string is ignored with it, so the
        // defaults stay.
        assertEquals(defaults, list.cardTypeMultiples)
        rooms("""[{"room_id":4,"star_level":3,"is_active":false,"multiple_room":"${all18.reversed()}"},
            {"room_id":5,"star_level":3,"is_active":true,"multiple_room":"$all18"}]""")
        // The inactive room 4 is dropped, and the list is replaced rather than appended to.
        assertEquals(listOf(5), adapter.data.map { (it as LocalGameRoomBean).room_id })
        // Room 5 is the first kept room with all 18 pairs, so the multiples become 1..18.
        assertEquals((1..18).toList(), list.cardTypeMultiples)
    }

    /** At the BRNN table a chip above what may still be bet (the limit or the balance left) cannot be chosen. */
    @Test
    fun chipsAboveWhatIsLeftCannotBeChosen() {
        // The current user is set before the table launches.
        Constants.curUserInfo = Gson().fromJson("""{"userid":7,"password":"x"}""", UserInfoBean::class.java)
        val table = launch(BRNNActivity::class.java)
        // 20 is already bet out of a balance of 60 under a limit of 1000, so 40 is left: chips 1,
        // 5 and 10 fit, while 50 and 100 do not.
        val enter = """{"betmoneys":[0,0,0,0],"chips":[1,5,10,50,100],"dealer":0,"dealer_times":0,"dealer_winlost":0,"dealers":[],
            "hands":[],"max_betmoney":0,"max_dealertimes":0,"max_playerbetmoney":1000,"members":[],"min_dealermoney":0,"moneys":[],
            "mybetmoney":20,"mybetmoneys":[20,0,0,0],"mymoney":60.0,"path":[],"pot":0,"rank8":[],"rank8_wins":[],"seats":[],"step":1,
            "timeout":10.0,"top4_wins":[],"unit_money":1.0}"""
        EventBus.getDefault().post(BrnnEnterEvent(BaseBean(Gson().fromJson(enter, BrnnEnterBean::class.java), "enter", "nn100")))
        val rv = table.findViewById<RecyclerView>(R.id.rvChips)
        // Waits until the adapter holds all five chips; the same ChipData objects are read
        // afterwards for their select flags.
        val chips = waitFor("chips") { (rv.adapter as BaseAdapter).data.takeIf { it.size == 5 } }.map { it as ChipData }
        clickItem(rv, 3)   // 50 > 60 - 20
        // The refused tap leaves the first chip selected.
        assertEquals(listOf(true, false, false, false, false), chips.map { it.select })
        // 10 ≤ 40, so this chip takes the selection.
        clickItem(rv, 2)
        assertEquals(listOf(false, false, true, false, false), chips.map { it.select })
    }

    /** The socket's reader (short and long frames, XOR token) joins a frame sent in parts and splits frames sent together. */
    @Test
    fun frameReaderOnSplitAndJoinedPackets() {
        val token = 0x5A
        // The receive callback runs on the reader's thread while the test thread reads the list.
        val got = CopyOnWriteArrayList<String>()
        val tc = TaskCenter("rules", "{\"tag\":\"ping\"}", "{\"tag\":\"pong\"}")
        // The key answer installs the key and the XOR token; every other message is recorded.
        tc.setReceivedCallback { msg, _ ->
            if (msg.contains("pubkey")) tc.setKeyBean(KeyBean(listOf(1, 257), 0)).also { tc.setToken(token) } else got += msg
        }
        // An ephemeral port on loopback with a backlog of 1 is enough for the single client.
        ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { ss ->
            tc.connect("127.0.0.1", ss.localPort)
            ss.accept().use { s ->
                val out = s.getOutputStream()
                // Flushes and sleeps 150 ms after each chunk so that chunks tend to arrive in
                // separate reads.
                fun write(b: ByteArray) = out.write(b).also { out.flush(); Thread.sleep(150) }
                fun frame(json: String): ByteArray {
                    val p = json.toByteArray()
                    val n = p.size
                    // Sizes under 255 take one length byte; larger ones take 0xFF and a 4-byte
                    // big-endian length. For example, the long message is 424 bytes, giving FF 00
                    // 00 01 A8.
                    val head = if (n < 255) byteArrayOf(n.toByte()) else byteArrayOf(-1, (n shr 24).toByte(), (n shr 16).toByte(), (n shr 8).toByte(), n.toByte())
                    // The header is XORed along with the payload.
                    return (head + p).map { (it.toInt() xor token).toByte() }.toByteArray()
                }
                // Sent unframed and unencoded, because the token is not set yet.
                write("""{"body":{"pubkey":[1,257],"sample":0},"tag":"key","type":"socket"}""".toByteArray())
                s.getInputStream().read()   // the first ping: the token is set
                val long = """{"tag":"long","body":"${"x".repeat(400)}"}"""
                val a = frame(long)
                // One frame in three reads: 100 bytes, the middle, then the final byte alone.
                write(a.copyOfRange(0, 100)); write(a.copyOfRange(100, a.size - 1)); write(a.copyOfRange(a.size - 1, a.size))
                // Three frames in a single write must come out as three messages.
                write(frame("""{"tag":"one"}""") + frame("""{"tag":"two"}""") + frame(long))
                // The raw string keeps the JSON escape, which the JSON parser decodes to 牛.
                val b = frame("""{"tag":"three","body":"\u725b"}""")
                write(b.copyOfRange(0, 9)); write(b.copyOfRange(9, b.size))
                // a header split across reads, and a raw UTF-8 character split across reads
                write(a.copyOfRange(0, 3)); write(a.copyOfRange(3, a.size))
                // One header byte plus 22 bytes before 牛 puts its three UTF-8 bytes at indexes
                // 23..25; splitting at 24 cuts the character.
                val c = frame("""{"tag":"four","body":"牛"}""")
                write(c.copyOfRange(0, 24)); write(c.copyOfRange(24, c.size))
                // Seven messages are expected; the pong/ping traffic is not among them.
                waitFor("frames") { got.takeIf { it.size >= 7 } }
                // The order must match the send order, including the long frame whose header was
                // split.
                assertEquals(listOf(long, """{"tag":"one"}""", """{"tag":"two"}""", long, """{"tag":"three","body":"牛"}""", long, """{"tag":"four","body":"牛"}"""), got)
            }
        }
        // Called after both sockets are closed by use.
        tc.disconnect()
    }
}
