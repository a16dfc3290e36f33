/*
 * Carries a BaseBean of LoginSuccessBean as a BusEvent, adding no logic.
 */
package com.sd02.dobhallv.localgame.models

import com.sd02.common.event.BusEvent
import com.sd02.dobhallv.models.BaseBean

class LoginSuccessEvent (val bean: BaseBean<LoginSuccessBean>) : BusEvent
