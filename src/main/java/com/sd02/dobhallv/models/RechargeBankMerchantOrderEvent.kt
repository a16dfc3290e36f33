/*
 * Bus event that passes a wrapped RechargeBankMerchantOrderBean on to its subscribers.
 */
package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

class RechargeBankMerchantOrderEvent(val bean:BaseBean<RechargeBankMerchantOrderBean>):BusEvent
