/*
 * Delivers an ExtensionSourceListBean wrapped in BaseBean as a BusEvent.
 */
package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

class ExtensionSourceEvent(
    val bean: BaseBean<ExtensionSourceListBean>
) : BusEvent
