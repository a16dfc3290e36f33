package com.sd02.dobhallv.localgame.ui.brnn

import androidx.appcompat.widget.AppCompatImageView

import com.sd02.common.extension.setVisible
import com.sd02.dobhallv.R

internal class ShowMorePlayersAction(private val activity: BRNNActivity):()->Unit {
    override fun invoke() {
        val ivShowMorePlayers = activity.findViewById<AppCompatImageView>(R.id.ivShowMorePlayers)
        // Only makes the more-players button visible; nothing here hides it again.
        setVisible(ivShowMorePlayers,true)
    }
}
