/*
 * Bus event carrying a response that wraps one PerformanceQueryListBean.
 */
package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

class GetPromotionEvent(val bean: BaseBean<PerformanceQueryListBean>) : BusEvent
