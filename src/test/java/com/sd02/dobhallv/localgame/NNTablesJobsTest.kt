package com.sd02.dobhallv.localgame

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.sd02.dobhallv.GamesFragment
import com.sd02.dobhallv.HallTest
import com.sd02.dobhallv.R
import com.sd02.dobhallv.config.Constants
import com.sd02.dobhallv.localgame.net.GameSocketHelper
import com.sd02.dobhallv.localgame.ui.dznn.BaseDZNNActivity
import com.sd02.dobhallv.localgame.ui.dznn.DZNNActivity
import com.sd02.dobhallv.localgame.ui.dznn.DZNNSelectRoomActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.localgame.LocalGameServer

/**
 * The two-player tables (DZNN niu2p, YQNN bbnn) from the lobby's tile through the room list to a settled round.
 * One table a class, so each runs in a fresh JVM: the game socket (a singleton) keeps the room addresses it was given.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w780dp-h360dp-land")
abstract class NNTableJobs : HallTest() {

    lateinit var games: LocalGameServer

    @Before
    fun startGames() {
        games = LocalGameServer(server, 0).start()
        games.setTiming(4000, 2500, 800)
    }

    @After
    fun stopGames() {
        GameSocketHelper.closeSocket()
        games.stop()
    }

    /** Lobby tile [game] -> its room list -> the 1元 room -> the table, with 5000 on the hall. */
    fun <L : Activity, T : BaseDZNNActivity> enter(game: String, list: Class<L>, table: Class<T>): T {
        val main = loginAs()
        server.recordBet("player01", "1031", 0.0, 5000.0)
        // the tables log in with the user's info (Constants.curUserInfo), which My page fetches
        myPage(main)
        waitFor("user info") { Constants.curUserInfo }
        main.findViewById<View>(R.id.ivHome).performClick()
        val lobby = waitFor("lobby") { main.supportFragmentManager.fragments.filterIsInstance<GamesFragment>().firstOrNull()?.view }
        row({ lobby.findViewById(R.id.rvGamePlats) }, "PG电子")   // the lobby has opened its first type
        row({ lobby.findViewById(R.id.rvGameTypes) }, "棋牌").performClick()
        row({ lobby.findViewById(R.id.rvGames) }, game).performClick()
        val rooms = follow(list)
        row({ rooms.findViewById(R.id.rvRooms) }, "$game 1元场").performClick()
        return follow(table)
    }

    /** Grab the banker, bet when not the banker, open the cards; the result shown is what the hall booked. */
    fun playRound(t: BaseDZNNActivity) {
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
        val won = result.substring(3).trim().toDouble()
        assertEquals(5000 + won, server.balance("player01"), 0.001)
    }

    fun laidOut(v: View) = v.apply {
        measure(View.MeasureSpec.makeMeasureSpec(1560, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        layout(0, 0, measuredWidth, measuredHeight)
    }
}

class NNTablesJobsTest : NNTableJobs() {
    @Test
    fun dznnRoomListToASettledRound() {
        playRound(enter("对战牛牛", DZNNSelectRoomActivity::class.java, DZNNActivity::class.java))
    }
}
