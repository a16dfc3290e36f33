/*
 * Bus event that hands a BaseBean of BrnnEnterBean to its subscribers.
 */
package com.sd02.dobhallv.localgame.models

import com.sd02.common.event.BusEvent
import com.sd02.dobhallv.models.BaseBean

class BrnnEnterEvent(val bean: BaseBean<BrnnEnterBean>):BusEvent
