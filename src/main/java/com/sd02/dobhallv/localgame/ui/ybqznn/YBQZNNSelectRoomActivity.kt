/*
 * Same room list as DZNNSelectRoomActivity, with its own gt constant, YBQZNNActivity as the table,
 * and YBQZNNHelpDialog, which takes only cardTypeMultiples.
 */
package com.sd02.dobhallv.localgame.ui.ybqznn

import com.sd02.dobhallv.localgame.ui.dznn.DZNNSelectRoomActivity
import com.sd02.dobhallv.localgame.ui.ybqznn.widgets.YBQZNNHelpDialog

/**
 * YBQZNN 选择场：与对战牛牛的选择场相同，只换 gt、牌桌和帮助。
 */
class YBQZNNSelectRoomActivity : DZNNSelectRoomActivity() {

    companion object {
        const val gt = 10422
    }

    override val table = YBQZNNActivity::class.java

    override fun setGameGt() {
        gameGt = gt
    }

    override fun showHelp() {
        YBQZNNHelpDialog(cardTypeMultiples).show(supportFragmentManager, "YBQZNNHelpDialog")
    }
}
