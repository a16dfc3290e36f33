/*
 * Bus event that carries a BaseBean wrapping a QueryPromotionUnderBean payload.
 */
package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

class QueryPromotionUnderEvent(val bean: BaseBean<QueryPromotionUnderBean>) : BusEvent
