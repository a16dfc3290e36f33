/*
 * Implements BusEvent by holding a BaseBean whose payload is EndBean.
 */
package com.sd02.dobhallv.localgame.models

import com.sd02.common.event.BusEvent
import com.sd02.dobhallv.models.BaseBean

class EndEvent(val bean : BaseBean<EndBean>) : BusEvent
