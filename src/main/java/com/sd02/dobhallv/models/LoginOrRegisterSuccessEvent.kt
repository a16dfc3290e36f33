package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

/**
 * 登录/注册成功的通知
 */
class LoginOrRegisterSuccessEvent : BusEvent
