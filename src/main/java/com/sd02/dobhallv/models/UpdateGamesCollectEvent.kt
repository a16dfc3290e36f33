/*
 * A BusEvent carrying one UpdateGamesCollectBean as its payload.
 */
package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

class UpdateGamesCollectEvent(val bean: UpdateGamesCollectBean) : BusEvent
