/*
 * Bus event carrying a response envelope whose body is a BindAccountListBean.
 */
package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

class BindAccountListEvent(val bean: BaseBean<BindAccountListBean>) : BusEvent
