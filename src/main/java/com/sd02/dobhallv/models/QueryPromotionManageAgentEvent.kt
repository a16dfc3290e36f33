/*
 * Bus event that carries a BaseBean whose payload is a QueryPromotionManageAgentBean.
 */
package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

class QueryPromotionManageAgentEvent(val bean: BaseBean<QueryPromotionManageAgentBean>) : BusEvent
