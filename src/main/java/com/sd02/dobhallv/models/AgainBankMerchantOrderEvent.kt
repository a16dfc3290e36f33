/*
 * Bus event carrying a BaseBean whose payload is a VipWithdrawBean.
 */
package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

class AgainBankMerchantOrderEvent (val bean: BaseBean<VipWithdrawBean>): BusEvent
