/*
 * Uses the shared two-seat table for the bbnn game type. Unlike DZNNActivity, it starts opponent
 * selection on YQNNRunEvent instead of at startGame. starLevel and gt come from extras through
 * @ArgName, and each callback factory returns a YQNN*Action object.
 */
package com.sd02.dobhallv.localgame.ui.yqnn

import androidx.appcompat.widget.AppCompatImageView
import com.sd02.common.data.ArgName
import com.sd02.common.event.BusEvent
import com.sd02.dobhallv.localgame.models.Card
import com.sd02.dobhallv.localgame.models.Memberinfo
import com.sd02.dobhallv.localgame.models.YQNNRunEvent
import com.sd02.dobhallv.localgame.ui.dznn.BaseDZNNActivity
import com.sd02.dobhallv.localgame.ui.yqnn.widgets.YQNNHelpDialog

/**
 * YQNN（两人，bbnn）：与对战牛牛相同的桌面，服务器的 run 消息开始选对手。
 * 记录、反馈、音量沿用 dznn 的对话框。
 */
class YQNNActivity : BaseDZNNActivity() {

    companion object {
        const val TYPE = "bbnn"
    }

    @ArgName
    override var starLevel = 1

    @ArgName
    override var gt = 0

    override fun setGameType() {
        gameType = TYPE
    }

    override fun showHelp() {
        YQNNHelpDialog(starLevel, cardTypeMultiples).show(supportFragmentManager, "YQNNHelpDialog")
    }

    override fun processMessageEvent(event: BusEvent) {
        // super handles the event first. isFinishing is checked again here because the base check
        // returns only from its own method.
        super.processMessageEvent(event)
        // run：选对手
        if (event is YQNNRunEvent && !isFinishing) selectOpponent()
    }

    override fun burnCard(iv: AppCompatImageView) = YQNNBurnCardAction(this, iv)

    override fun showMyCard(iv: AppCompatImageView) = YQNNBurnMyCardAction(iv)

    override fun markZhuang() = YQNNSetZhuangAction(this)

    override fun showOpponentCard(card: Card) = YQNNBurnOpponentCardAction(card)

    override fun settlement(playerMe: Memberinfo?) = YQNNSettlementCoinAction(playerMe, this)

    override fun rivalSelected() = YQNNSelectRivalScrollAction(this)

    override fun cardsSent() = YQNNStartGameAction(this)

    override fun openCardListener(back: AppCompatImageView, face: AppCompatImageView) = OpenCardAnimatorListener(back, face)
}
