package com.sd02.dobhallv.localgame.ui.brnn

import com.sd02.dobhallv.localgame.net.GameApi

import kotlin.jvm.internal.Ref

internal class RepeatBetAction(private val zone:Int,private val betZoneMoney: Ref.IntRef):()->Unit {
    override fun invoke() {
        // The amount is read from the shared Ref when this runs, not when the action is built, so
        // later changes to it are used.
        GameApi.brnnBet(zone, betZoneMoney.element)
    }
}
