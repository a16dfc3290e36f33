/*
 * Wraps an account-info response so it can be sent as a BusEvent.
 */
package com.pg.zjhbs.model

import com.sd02.common.event.BusEvent

class ZJHAccountInfoInfoEvent(val bean: BaseBean<UserInfoBean>) : BusEvent
