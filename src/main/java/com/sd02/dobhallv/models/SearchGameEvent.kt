/*
 * Wraps a BaseBean of SearchGameBean in a BusEvent; the bean is read-only and non-null.
 */
package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

class SearchGameEvent(val bean : BaseBean<SearchGameBean>) : BusEvent
