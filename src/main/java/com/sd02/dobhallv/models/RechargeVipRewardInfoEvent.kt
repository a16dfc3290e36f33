/*
 * Bus event wrapping a BaseBean whose payload is a RechargeVipRewardInfoBean.
 */
package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

class RechargeVipRewardInfoEvent(
    val bean: BaseBean<RechargeVipRewardInfoBean>
):BusEvent
