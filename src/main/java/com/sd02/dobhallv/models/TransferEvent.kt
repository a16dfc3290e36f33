/*
 * Bus event carrying an isBagToBank flag plus non-null result text.
 */
package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

class TransferEvent(val isBagToBank:Boolean,val result:String):BusEvent
