/*
 * Bus event that carries a single TeamManageListBean wrapped in BaseBean.
 */
package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

class TeamManageEvent(val bean:BaseBean<TeamManageListBean>):BusEvent
