/*
 * Bus event carrying a BaseBean whose payload is an ActivityListBean.
 */
package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

class ActivityListEvent (val bean: BaseBean<ActivityListBean>): BusEvent
