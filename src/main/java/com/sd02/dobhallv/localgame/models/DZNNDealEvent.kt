/*
 * Implements BusEvent by holding a BaseBean whose payload is DZNNDealBean.
 */
package com.sd02.dobhallv.localgame.models

import com.sd02.common.event.BusEvent
import com.sd02.dobhallv.models.BaseBean

class DZNNDealEvent (val bean : BaseBean<DZNNDealBean>) : BusEvent
