package com.sd02.dobhallv.localgame

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.sd02.dobhallv.R
import com.sd02.dobhallv.localgame.ui.dznn.BaseDZNNActivity
import com.sd02.dobhallv.localgame.ui.dznn.DZNNActivity
import com.sd02.dobhallv.localgame.ui.dznn.DZNNSelectRoomActivity
import com.sd02.dobhallv.localgame.ui.yqnn.YQNNActivity
import com.sd02.dobhallv.localgame.ui.yqnn.YQNNSelectRoomActivity
import com.sd02.dobhallv.models.GameData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The two-player tables (DZNN niu2p, YQNN bbnn) from the lobby's tile through the room list to a settled round. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w780dp-h360dp-land")
class NNTablesJobsTest : LocalGameTest(4000) {

    /** Lobby tile [game] -> its room list -> the 1元 room -> the table, with 5000 on the hall. */
    private fun <L : Activity, T : BaseDZNNActivity> enter(game: String, list: Class<L>, table: Class<T>): T {
        val lobby = lobbyWith5000()
        row({ lobby.findViewById(R.id.rvGamePlats) }, "PG电子")   // the lobby has opened its first type
        itemRow({ lobby.findViewById(R.id.rvGameTypes) }, "棋牌").performClick()
        // the tile may lie below the visible rows: scrolled to, as a user would
        val tiles = lobby.findViewById<RecyclerView>(R.id.rvGames)
        val pos = waitFor("tile $game") { (tiles.adapter as BaseQuickAdapter<*, *>).data.indexOfFirst { (it as GameData).gameName == game }.takeIf { it >= 0 } }
        tiles.scrollToPosition(pos)
        waitFor("tile view $game") { tiles.findViewHolderForAdapterPosition(pos) }.itemView.performClick()
        val rooms = follow(list)
        itemRow({ rooms.findViewById(R.id.rvRooms) }, "$game 1元场").performClick()
        return follow(table)
    }

    /** Grab the banker, bet when not the banker, open the cards; the result shown is what the hall booked. */
    private fun playRound(t: BaseDZNNActivity) {
        val ops = t.findViewById<ViewGroup>(R.id.llOperate)
        val tips = t.findViewById<TextView>(R.id.tvTips)
        waitFor("grab buttons", 30_000) { ops.takeIf { texts(it) == listOf("不抢", "抢1倍", "抢2倍", "抢3倍", "抢4倍") } }
            .getChildAt(4).performClick()
        if (waitFor("bets") { tips.text.toString().takeIf { it == "请下注" || it == "等待闲家下注..." } } == "请下注") {
            waitFor("bet buttons") { ops.getChildAt(1) }.performClick()
            assertEquals("下注2倍", t.findViewById<TextView>(R.id.tvPlayer1Tips).text.toString())
        }
        waitFor("cards dealt") { t.findViewById<View>(R.id.ivOpenCard).takeIf { it.visibility == View.VISIBLE } }.performClick()
        waitFor("my hand open") { tips.takeIf { it.text == "等待对手开牌..." } }
        val result = waitFor("result") { tips.text.toString().takeIf { it.startsWith("你赢了") || it.startsWith("你输了") } }
        assertEquals(5000 + result.substring(3).trim().toDouble(), server.balance("player01"), 0.001)
    }

    @Test
    fun dznnRoomListToASettledRound() {
        playRound(enter("对战牛牛", DZNNSelectRoomActivity::class.java, DZNNActivity::class.java))
    }

    @Test
    fun yqnnRoomListToASettledRoundAndHelp() {
        val t = enter("倍数牛牛", YQNNSelectRoomActivity::class.java, YQNNActivity::class.java)
        playRound(t)
        t.findViewById<View>(R.id.tvHelp).performClick()
        val help = waitFor("help") { t.supportFragmentManager.findFragmentByTag("YQNNHelpDialog")?.view }
        clickItem(help.findViewById(R.id.rv), 3)   // 牌型倍数: the room's multiples, 牛牛 x3 by default
        // the table of multiples, scrolled down to 牛牛 as a user would
        val table = waitFor("multiples") { help.findViewById<ViewGroup>(R.id.llContent).getChildAt(0) as? RecyclerView }
        table.scrollToPosition(8)
        waitFor("牛牛 x3") { texts(table).takeIf { it.containsAll(listOf("牛牛", "3倍")) } }
    }
}
