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
import com.pg.zjhbs.model.RunBean
import com.pg.zjhbs.model.UserInfoBean
import com.pg.zjhbs.model.ZJHEnterEvent
import com.pg.zjhbs.model.ZJHRunEvent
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
import java.time.Duration

/** The rules the table holds: the opt array to buttons, and the sticky enter/run events in either order. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h400dp-land")
class ZjhRulesTest {

    private val gson = GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()

    private fun member(uid: Int, pos: Int) = """{"uid":$uid,"position":$pos,"nickname":"p$uid","score":100,"rank":1}"""

    private fun enter() = ZJHEnterEvent(BaseBean(gson.fromJson("""{"memberinfos":[${member(1, 0)},${member(2, 1)},${member(3, 4)}]}""", EnterBean::class.java), "enter", "game"))

    private fun run(opt: String) = ZJHRunEvent(BaseBean(gson.fromJson("""{"rank":[1,3],"banker":2,"chip_count":30,"is_show":2,"min_max_money":[1,2],"opt":$opt,"over_score":0,"pk":0,"ply":1,"rm":[0,5],"round":1,"surplus_money_info":[[1,90],[2,90],[3,90]],"time":15,"unitgrow_money":10,"unitgrow_money2":0,"unitgrow_money_t":10,"us":[1,2,3],"overtimes":0,"max_overtimes":3,"desk_round":13,"max_round":10}""", RunBean::class.java), "run", "gold_bs"))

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
}
