/*
 * Bus event carrying a wrapped games-info bean; isLocalJson defaults to false when omitted.
 */
package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

class GamesconctrlGamesinfoNewEvent(
	val gamesBean: BaseBean<GamesconctrlGamesinfoNewBean>,
	val isLocalJson: Boolean = false
) : BusEvent
