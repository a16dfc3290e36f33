/*
 * Bus event that carries a BaseBean wrapping one GameRecordDetailListBean to whoever receives it.
 */
package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

class GameRecordDetailListEvent (
    val bean:BaseBean<GameRecordDetailListBean>
):BusEvent
