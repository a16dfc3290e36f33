/*
 * BusEvent carrying game data; isLocalJson is false whenever a caller omits it.
 */
package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

class CollectGamesEvent( val gamesBean: BaseBean<GamesconctrlGamesinfoNewBean>,val isLocalJson:Boolean=false) : BusEvent {
}
