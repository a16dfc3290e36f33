/*
 * Bus event that carries a single TaskTypeListBean wrapped in BaseBean.
 */
package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

class TaskTypeListEvent(val bean:BaseBean<TaskTypeListBean>):BusEvent
