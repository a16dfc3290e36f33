/*
 * Bus event carrying a BaseBean whose payload is an AgentReportFormsBean.
 */
package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

class AgentReportFormsEvent(val bean: BaseBean<AgentReportFormsBean>): BusEvent
