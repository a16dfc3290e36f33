/*
 * Implements BusEvent by holding a BaseBean whose payload is CommitBean.
 */
package com.sd02.dobhallv.localgame.models

import com.sd02.common.event.BusEvent
import com.sd02.dobhallv.models.BaseBean

class CommitEvent(val bean : BaseBean<CommitBean>) :BusEvent
