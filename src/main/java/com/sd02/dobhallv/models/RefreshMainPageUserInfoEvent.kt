/*
 * Bus event with no fields, told apart from other events only by class.
 */
package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

class RefreshMainPageUserInfoEvent:BusEvent
