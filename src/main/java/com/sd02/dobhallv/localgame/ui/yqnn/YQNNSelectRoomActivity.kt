/*
 * Same room list as DZNNSelectRoomActivity, with its own gt constant, YQNNActivity as the table,
 * and YQNNHelpDialog for help.
 */
package com.sd02.dobhallv.localgame.ui.yqnn

import com.sd02.dobhallv.localgame.ui.dznn.DZNNSelectRoomActivity
import com.sd02.dobhallv.localgame.ui.yqnn.widgets.YQNNHelpDialog

/**
 * YQNN 选择场：与对战牛牛的选择场相同，只换 gt、牌桌和帮助。
 */
class YQNNSelectRoomActivity : DZNNSelectRoomActivity() {

    companion object {
        const val gt = 1052
    }

    override val table = YQNNActivity::class.java

    override fun setGameGt() {
        gameGt = gt
    }

    override fun showHelp() {
        YQNNHelpDialog(starLevel, cardTypeMultiples).show(supportFragmentManager, "YQNNHelpDialog")
    }
}
