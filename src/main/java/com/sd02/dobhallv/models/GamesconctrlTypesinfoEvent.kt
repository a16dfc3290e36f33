/*
 * Bus event carrying a response that wraps a list of game type beans.
 */
package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

class GamesconctrlTypesinfoEvent(val gamesBean: BaseBean<List<GamesconctrlTypesinfoBean>>) : BusEvent
