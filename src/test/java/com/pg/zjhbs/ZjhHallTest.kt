package com.pg.zjhbs

import android.widget.TextView
import com.pg.zjhbs.ui.ZJHBSActivity
import com.sd02.dobhallv.HallTest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.zjh.ZjhServer

/** The tournament opened from the hall, in a program of its own (the ZJH sockets keep the routes they were first given). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h400dp-land")
class ZjhHallTest : HallTest() {

    private lateinit var zjh: ZjhServer

    @After
    fun stopZjh() {
        ZJH.finish()
        zjh.stop()
    }

    /** Job 1: the hall's tournament game -> loginThirdplatGame (salf 1, gameId zjhbs) -> ZJH.init -> the lobby,
     *  logged in to the tournament with the hall's token and showing the hall account's money. */
    @Test
    fun hallOpensTheTournamentLoggedIn() {
        val z = ZjhServer(server, 0, 0).start().also { zjh = it }
        launch(com.sd02.dobhallv.SplashActivity::class.java)   // the app seeds the game tables at start
        follow(com.sd02.dobhallv.MainActivity::class.java, 30_000)
        val main = loginAs()
        val games = waitFor("games") { main.supportFragmentManager.fragments.filterIsInstance<com.sd02.dobhallv.GamesFragment>().firstOrNull()?.view }
        row({ games.findViewById(com.sd02.dobhallv.R.id.rvGameTypes) }, "比赛").performClick()
        row({ games.findViewById(com.sd02.dobhallv.R.id.rvGames) }, "炸金花比赛").performClick()
        val lobby = follow(ZJHBSActivity::class.java)
        waitFor("tournament account") { lobby.findViewById<TextView>(R.id.tvUid).text.toString().takeIf { it == z.uid("player01").toString() } }
        assertEquals(java.text.DecimalFormat("#0.0").format(server.balance("player01")), lobby.findViewById<TextView>(R.id.tvMoney).text.toString())
    }
}
