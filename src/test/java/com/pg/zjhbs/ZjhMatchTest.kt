package com.pg.zjhbs

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pg.zjhbs.ui.FeedbackDialogFragment
import com.pg.zjhbs.ui.GameActivity
import com.pg.zjhbs.ui.GameHelpDialogFragment
import com.pg.zjhbs.ui.GameRecordsDialogFragment
import com.pg.zjhbs.ui.GameWinDialogFragment
import com.pg.zjhbs.ui.LoginActivity
import com.pg.zjhbs.ui.VoiceSettingDialogFragment
import com.pg.zjhbs.ui.WillEliminatedDialog
import com.pg.zjhbs.ui.ZJHBSActivity
import com.sd02.dobhallv.HallTest
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.zjh.ZjhServer

/** A match at the table of the stand-alone program, in a program of its own (the ZJH sockets keep the routes they
 *  were first given, so a second stand-in in the same program would be reached only after the first fails). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h400dp-land", application = com.pg.zjhbs.ui.MyApplication::class)
class ZjhMatchTest : HallTest() {

    private lateinit var zjh: ZjhServer

    @After
    fun stopZjh() {
        ZJH.finish()
        zjh.stop()
    }

    /** Waits for my turn's buttons and taps the one of [type] (1 raise, 2 all in, 3 compare, 4 look, 5 call, 6 fold). */
    private fun tap(game: GameActivity, type: Int) {
        val rv = game.findViewById<RecyclerView>(R.id.rvActions)
        val data = { (rv.adapter as BaseQuickAdapter<*, *>).data.map { (it as GameActivity.ActionData).actionType } }
        waitFor("my turn with $type", 30_000) { true.takeIf { rv.visibility == View.VISIBLE && type in data() } }
        rv.measure(0, 0); rv.layout(0, 0, 1600, 100)
        rv.findViewHolderForAdapterPosition(data().indexOf(type))!!.itemView.performClick()
    }

    private fun sent(n: Int, tag: String) = waitFor("$tag sent") { zjh.received().filter { it.startsWith("game") && it.contains("\"tag\":\"$tag\"") }.takeIf { it.size >= n } }

    private inline fun <reified T : androidx.fragment.app.Fragment> shown(a: androidx.fragment.app.FragmentActivity) =
        waitFor(T::class.java.simpleName) { a.supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull()?.takeIf { it.view != null } }

    private fun menu(game: GameActivity, item: Int) {
        game.findViewById<View>(R.id.ivMenu).performClick()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(item).performClick()
    }

    /** Job 4 and 5: a match of three hands against a robot: call, look, raise, compare, fold and all in; the menu's
     *  voice settings, help, feedback and quit prompt; the end-of-match dialog; then the match in the lobby's records. */
    @Test
    fun matchPlaysAtTheTable() {
        val z = ZjhServer(null, 0, 0).setJoinDelay(100).setStartDelay(300).setRunDelay(200).setDealDelay(500).setRobotDelay(200)
            .setCompareDelay(300).setHandDelay(500).setSeed(7).setRooms(ZjhServer.Room(101, "r", 2, 1, 100, 2, 3, 3, 3, 10, 4)).start().also { zjh = it }
        MMKV.defaultMMKV().putString("zjh_applobbyroute", z.lobbyRoute()).putString("zjh_appgameroute", z.gameRoute())
        val login = launch(LoginActivity::class.java)
        login.findViewById<View>(R.id.tvLogin).performClick()
        val lobby = follow(ZJHBSActivity::class.java)
        waitFor("room page") { lobby.findViewById<View>(R.id.ivRoom)?.takeIf { lobby.findViewById<TextView>(R.id.tvUid).text.isNotEmpty() }
            ?.let { v -> generateSequence(v) { it.parent as? View }.firstOrNull { it.hasOnClickListeners() } } }.performClick()
        val game = follow(GameActivity::class.java)
        // hand 1: look, raise, then in round 2 compare with the robot (a tap on its seat)
        tap(game, 4); sent(1, "show")
        tap(game, 1); sent(1, "add")
        tap(game, 3)
        waitFor("robot seat") { game.findViewById<ViewGroup>(R.id.clParent).let { p -> (0 until p.childCount).map { p.getChildAt(it) }.firstOrNull { it is com.pg.zjhbs.view.PlayerView } } }.performClick()
        sent(1, "vs")
        // the menu: voice, help, feedback, the quit prompt left by cancel; then hand 2: a fold
        menu(game, R.id.ivSetting)
        val voice = shown<VoiceSettingDialogFragment>(game)
        voice.requireView().findViewById<android.widget.SeekBar>(R.id.sbMusic).progress = 20
        voice.requireView().findViewById<View>(R.id.ivClose).performClick()
        assertEquals(0.2f, MMKV.defaultMMKV().getFloat("music_voice", 0f))
        menu(game, R.id.ivHelp); shown<GameHelpDialogFragment>(game)
        menu(game, R.id.ivFeedback)
        shown<FeedbackDialogFragment>(game).requireView().apply { findViewById<TextView>(R.id.etFeedback).text = "卡顿" }.findViewById<View>(R.id.ivConfirm).performClick()
        waitFor("feedback mail") { z.feedback().takeIf { "卡顿" in it } }
        menu(game, R.id.ivBack)
        shown<WillEliminatedDialog>(game).requireView().findViewById<View>(R.id.tvCancel).performClick()
        tap(game, 6); sent(1, "drop")
        // hand 3: a call, then all in; the match ends with the result dialog (2nd place, the room's award), back to the lobby
        tap(game, 5); sent(2, "add")
        tap(game, 2); sent(3, "add")
        val back = waitFor("result", 30_000) { game.supportFragmentManager.fragments.filterIsInstance<GameWinDialogFragment>().firstOrNull()?.view }
        assertEquals(listOf("恭喜玩家：${z.uid("guest10000000")}", "在“炸金花极速赛”中获得第 2 名", "4元"), texts(back).take(3))
        back.findViewById<View>(R.id.ivBackHall).performClick()
        shadowOf(lobby).receiveResult(game.intent, shadowOf(game).resultCode, shadowOf(game).resultIntent)
        // the match in the lobby's records, its hands, and a hand's players
        lobby.findViewById<View>(R.id.ivRecord).performClick()
        val records = shown<GameRecordsDialogFragment>(lobby).requireView()
        child(waitFor("record") { records.findViewById<RecyclerView>(R.id.rvRecords).takeIf { rows(it) == 1 } }, R.id.ivDetail)
        child(waitFor("hands") { records.findViewById<RecyclerView>(R.id.rvRecordDetail1).takeIf { rows(it) == 3 } }, R.id.ivDetail1Detail)
        val players = waitFor("players") { records.findViewById<RecyclerView>(R.id.rvRecordDetail2).takeIf { rows(it) == 2 } }
        assertTrue(texts(players).toString(), "自己" in texts(players))
    }

    /** Taps the child [id] of a list's first row (the list laid out first). */
    private fun child(rv: RecyclerView, id: Int) {
        rv.measure(0, 0); rv.layout(0, 0, 1600, 400)
        rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(id).performClick()
    }
}
