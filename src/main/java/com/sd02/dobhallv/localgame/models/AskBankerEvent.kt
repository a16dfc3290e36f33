/*
 * Bus event that hands a BaseBean of AskBankerBean to its subscribers.
 */
package com.sd02.dobhallv.localgame.models

import com.sd02.common.event.BusEvent
import com.sd02.dobhallv.models.BaseBean

class AskBankerEvent(val bean: BaseBean<AskBankerBean>):BusEvent
