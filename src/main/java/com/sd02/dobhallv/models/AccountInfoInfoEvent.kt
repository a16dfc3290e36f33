/*
 * A bus event that carries the user-info response wrapped in BaseBean.
 */
package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

class AccountInfoInfoEvent(val accountInfoBean: BaseBean<UserInfoBean>) : BusEvent
