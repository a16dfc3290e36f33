package com.sd02.dobhallv.localgame

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.sd02.dobhallv.R
import com.sd02.dobhallv.config.Constants
import com.sd02.dobhallv.localgame.models.BrnnResultData
import com.sd02.dobhallv.localgame.ui.brnn.BRNNActivity
import com.sd02.dobhallv.localgame.ui.brnn.BRNNSelectRoomActivity
import com.sd02.dobhallv.localgame.ui.brnn.widgets.BRNNHelpDialog
import com.sd02.dobhallv.localgame.ui.brnn.widgets.GameFeedbackDialog
import com.sd02.dobhallv.localgame.ui.brnn.widgets.GameRecordDialog
import com.sd02.dobhallv.localgame.ui.brnn.widgets.VoiceSettingDialog
import com.sd02.dobhallv.localgame.ui.ybqznn.YBQZNNActivity
import com.sd02.dobhallv.localgame.ui.ybqznn.YBQZNNSelectRoomActivity
import com.sd02.dobhallv.localgame.widgets.NNPoolDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Local games from the lobby to the table, with the hall's and the local game server's stand-ins. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w780dp-h360dp-land")
class LocalGameJobsTest : LocalGameTest(3000) {

    /** Logs in with 5000 on the account (the user info comes after login) and taps the 棋牌 tile [name]. */
    private fun openTile(name: String) {
        val lobby = lobbyWith5000()
        // the first test of a JVM loads the catalogue slowly: a longer wait than row()'s
        for ((list, text) in listOf(R.id.rvGameTypes to "棋牌", R.id.rvGames to name)) itemRow({ lobby.findViewById(list) }, text, 60_000).performClick()
    }

    private fun roomList(): BRNNSelectRoomActivity {
        openTile("百人牛牛")
        return follow(BRNNSelectRoomActivity::class.java)
    }

    /** Taps the first room of the list, as a user would, and follows the table it opens. */
    private fun enterFirstRoom(list: BRNNSelectRoomActivity): BRNNActivity {
        val rv = list.findViewById<RecyclerView>(R.id.rvRooms)
        waitFor("rooms") { rows(rv).takeIf { it > 0 } }
        clickItem(rv, 0)
        return follow(BRNNActivity::class.java)
    }

    private inline fun <reified D : DialogFragment> dialog(act: FragmentActivity): D =
        waitFor(D::class.java.simpleName) { act.supportFragmentManager.fragments.filterIsInstance<D>().firstOrNull()?.takeIf { it.view != null } }

    private fun text(act: android.app.Activity, id: Int) = act.findViewById<TextView>(id).text.toString()

    @Test
    fun brnnRoomListShowsRoomsBalanceAndEntersARoom() {
        val list = roomList()
        val rv = list.findViewById<RecyclerView>(R.id.rvRooms)
        // the hall's rooms of gt 1031, each with its round step from the bet-match infos
        waitFor("rooms with their step") { rv.takeIf { rows(it) == 24 && texts(it).any { t -> t.startsWith("下注中") || t.startsWith("派奖中") } } }
        waitFor("balance") { text(list, R.id.tvMoney).takeIf { it.toDoubleOrNull() == 5000.0 } }
        assertEquals("ID：${Constants.curUserInfo!!.userid}", text(list, R.id.tvID))
        list.findViewById<View>(R.id.ivHelp).performClick()
        dialog<BRNNHelpDialog>(list).dismiss()

        val table = enterFirstRoom(list)
        assertEquals(103101, table.intent.extras!!.getInt("roomId"))
        assertEquals(1, table.intent.extras!!.getInt("starLevel"))   // the tile's star_level, through the list
        assertEquals(18, table.intent.extras!!.getIntegerArrayList("cardTypeMultiples")!!.size)
        // logged in to the game server: the table shows me and the balance it holds
        waitFor("my money on the table") { text(table, R.id.tvMyMoney).takeIf { it == "5000.0" } }
        assertEquals("player01", text(table, R.id.tvMyID))
    }

    @Test
    fun brnnTableBetsWithAChipRepeatsAndSettles() {
        val table = enterFirstRoom(roomList())
        // the second chip (5), then 天 in the betting step
        val chips = table.findViewById<RecyclerView>(R.id.rvChips)
        waitFor("chips") { rows(chips).takeIf { it == 5 } }
        clickItem(chips, 1)
        waitFor("betting", 30_000) { text(table, R.id.tvTips).takeIf { it == "下注中..." } }
        table.findViewById<View>(R.id.flChipZoneTian).performClick()
        assertEquals("5", text(table, R.id.tvMyBetTian))
        // settled at the round's end: the hall's balance moved and the table shows it
        val settled = waitFor("settled balance", 30_000) {
            server.balance("player01").takeIf { it != 5000.0 && text(table, R.id.tvMyMoney) == it.toString() }
        }
        // next round: the repeat button bets the last round's chips again, and that bet is settled too
        waitFor("next betting step", 30_000) { text(table, R.id.tvTips).takeIf { it == "下注中..." } }
        table.findViewById<View>(R.id.flRepeat).performClick()
        assertEquals("5", text(table, R.id.tvMyBetTian))
        waitFor("repeat settled", 30_000) { server.balance("player01").takeIf { it != settled } }
    }

    /** The list's result grids are the rounds each room's table played (newest first, -1 a zone won): none before any. */
    @Test
    fun brnnRoomListShowsTheRoundsTheTablesPlayed() {
        val list = roomList()
        val rv = list.findViewById<RecyclerView>(R.id.rvRooms)
        val grids = { (rv.adapter as BaseQuickAdapter<*, *>).data.map { r -> (r as BRNNSelectRoomActivity.BrnnRoomData).resultList.map { it.win } } }
        assertEquals(List(24) { emptyList<Int>() }, waitFor("rooms") { grids().takeIf { it.size == 24 } })
        // rounds at the first room's table; the list's next refresh (30 s on) shows them in that room alone
        val table = enterFirstRoom(list)
        val got = waitFor("rounds played", 40_000) { grids().takeIf { it[0].isNotEmpty() } }
        assertTrue(got.drop(1).all { it.isEmpty() })
        // as the table's own history (the banker's net per zone) has them, give or take a round that ended meanwhile
        val h = (table.findViewById<RecyclerView>(R.id.rvHistory).adapter as BaseQuickAdapter<*, *>).data.map { if ((it as BrnnResultData).win < 0) -1 else 1 }
        assertTrue("$got / $h", got[0] == h || got[0] == h.drop(4) || got[0].drop(4) == h)
    }

    /** The table's menu: the records (the hall's, of gt 1031), help, feedback (a mail the hall acknowledges), voice and leaving. */
    @Test
    fun brnnTableMenuOpensRecordsHelpFeedbackAndVoice() {
        val table = enterFirstRoom(roomList())
        val menu = table.findViewById<View>(R.id.llSetting)
        for ((item, cls) in listOf(R.id.llRecord to GameRecordDialog::class.java, R.id.llHelp to BRNNHelpDialog::class.java,
            R.id.llFeedback to GameFeedbackDialog::class.java, R.id.llSetting to VoiceSettingDialog::class.java)) {
            table.findViewById<View>(R.id.flSetting).performClick()
            waitFor("menu") { menu.takeIf { it.visibility == View.VISIBLE } }
            table.findViewById<View>(item).performClick()
            val d = waitFor(cls.simpleName) { table.supportFragmentManager.fragments.firstOrNull { cls.isInstance(it) && it.view != null } as DialogFragment? }
            assertTrue(menu.visibility != View.VISIBLE)
            when (d) {
                // the 5000 put on the account is a record of gt 1031
                is GameRecordDialog -> waitFor("records") { d.requireView().findViewById<RecyclerView>(R.id.rvRecord).adapter!!.itemCount.takeIf { it > 0 } }
                is GameFeedbackDialog -> {
                    d.requireView().findViewById<TextView>(R.id.et).text = "开牌太慢"
                    d.requireView().findViewById<View>(R.id.flFeedback).performClick()
                    waitFor("feedback acknowledged") { server.mails("player01").firstOrNull { it.startsWith("反馈已收到") } }
                }
                // the voice panel sets its saved levels (100) 100 ms after it is built: closed only once they show
                is VoiceSettingDialog -> waitFor("levels") { d.requireView().findViewById<android.widget.SeekBar>(R.id.sbMusic).takeIf { it.progress == 100 } }
            }
            d.dismiss()
        }
        // 退出 leaves the table
        table.findViewById<View>(R.id.flSetting).performClick()
        table.findViewById<View>(R.id.llBack).performClick()
        assertTrue(table.isFinishing)
    }

    /** YBQZNN from its tile: the room list's 1元 room connects the game socket and opens the table. */
    @Test
    fun ybqznnTableLogsInAndARoundRuns() {
        openTile("押注抢庄牛牛")
        val rooms = follow(YBQZNNSelectRoomActivity::class.java)
        itemRow({ rooms.findViewById(R.id.rvRooms) }, "押注抢庄牛牛 1元场").performClick()
        val table = follow(YBQZNNActivity::class.java)
        // logged in and seated: at the round's start the table shows me at a seat and the desk number
        waitFor("me at the table", 30_000) { texts(table.findViewById(R.id.clParent)).takeIf { "player01" in it } }
        waitFor("desk number") { text(table, R.id.tvNo).takeIf { it.startsWith("1042201-") } }
        assertTrue(table.inGame)
        // the round runs to its end (the next one's desk number shows): I sent no bet, so my balance stays
        waitFor("next round", 40_000) { text(table, R.id.tvNo).takeIf { it == "1042201-1-2" } }
        assertEquals(5000.0, server.balance("player01"), 0.0)
        table.findViewById<View>(R.id.nnPoolView).performClick()
        dialog<NNPoolDialogFragment>(table)
    }
}
