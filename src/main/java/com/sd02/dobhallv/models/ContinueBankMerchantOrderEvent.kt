/*
 * BusEvent carrying a BaseBean of RechargeBankMerchantOrderBean, named by its full package path.
 */
package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

class ContinueBankMerchantOrderEvent(val bean: com.sd02.dobhallv.models.BaseBean<RechargeBankMerchantOrderBean>) : BusEvent {
}
