/*
 * Carries an integer tab position as a BusEvent, shaped like ChangeMainTabEvent.
 */
package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

class ChangeRechargeOrWithdrawTabEvent(val position: Int) : BusEvent
