/*
 * Bus event that carries a BaseBean wrapping a GameRecordListBean, holding game records with their
 * paging info.
 */
package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

class GameRecordEvent(
    val bean:BaseBean<GameRecordListBean>
):BusEvent
