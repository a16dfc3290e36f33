/*
 * Fills in the two-seat table for the niu2p game type. gameType comes from TYPE, starLevel and gt
 * come from extras through @ArgName, and each callback factory returns a DZNNActivity* object.
 * Opponent selection starts as soon as startGame finishes, not on a server message.
 */
package com.sd02.dobhallv.localgame.ui.dznn

import androidx.appcompat.widget.AppCompatImageView
import com.sd02.common.data.ArgName
import com.sd02.dobhallv.localgame.models.Card
import com.sd02.dobhallv.localgame.models.Memberinfo
import com.sd02.dobhallv.localgame.ui.dznn.widgets.DZNNHelpDialog

/**
 * 对战牛牛（两人，niu2p）：开局即选对手。
 */
class DZNNActivity : BaseDZNNActivity() {

    companion object {
        const val TYPE = "niu2p"
    }

    /**
     * The field names match the bundle keys set in DZNNSelectRoomActivity.toGame.
     */
    @ArgName
    override var starLevel = 1

    @ArgName
    override var gt = 0

    override fun setGameType() {
        gameType = TYPE
    }

    override fun showHelp() {
        DZNNHelpDialog(starLevel, cardTypeMultiples).show(supportFragmentManager, "DZNNHelpDialog")
    }

    override fun startGame() {
        // super runs first, so clearUI and setPlayers finish before the avatar scroll begins.
        super.startGame()
        selectOpponent()
    }

    override fun burnCard(iv: AppCompatImageView) = DZNNActivitySendBurnCard(this, iv)

    override fun showMyCard(iv: AppCompatImageView) = DZNNActivityBurnMyCard(iv)

    override fun markZhuang() = DZNNActivityProcessMessageZhuang(this)

    override fun showOpponentCard(card: Card) = DZNNActivityBurnOpponentCardsCard(card)

    override fun settlement(playerMe: Memberinfo?) = DZNNActivityBurnOpponentCardsSettlement(playerMe, this)

    override fun rivalSelected() = DZNNActivitySelectOpponentScroll(this)

    override fun cardsSent() = DZNNActivitySendAllCardsEnd(this)

    override fun openCardListener(back: AppCompatImageView, face: AppCompatImageView) = OpenCardAnimatorListener(back, face)
}
