/*
 * Bus event that carries a single ThirdPlatHandBody wrapped in BaseBean.
 */
package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

class ThirdPlatHandEvent(val thirdPlatHand:BaseBean<ThirdPlatHandBody>):BusEvent
