/*
 * Carries a BaseBean wrapping a NoticeListBean, as a class implementing BusEvent.
 */
package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

class NoticeListEvent(
    val bean: BaseBean<NoticeListBean>
) : BusEvent
