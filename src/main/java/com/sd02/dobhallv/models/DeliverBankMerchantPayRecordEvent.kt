/*
 * BusEvent carrying a BaseBean of DeliverBankMerchantPayRecordBean and declaring nothing else.
 */
package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

class DeliverBankMerchantPayRecordEvent( val bean: BaseBean<DeliverBankMerchantPayRecordBean>) : BusEvent {
}
