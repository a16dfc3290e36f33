/*
 * A bus event carrying a BaseBean that wraps a QueryMyPlayerBean.
 */
package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

class QueryMyPlayerEvent(val bean: BaseBean<QueryMyPlayerBean>) : BusEvent
