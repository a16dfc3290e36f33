package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

/**
 * <p>平台数据事件</p>
 *
 * @属性 cid            分类 cid
 * @属性 gamesBean      平台数据列表
 * @属性 isLocalJson    是否是本地 JSON 数据
 */
class GamesconctrlPlatsinfoEvent(val cid: Int?, val gamesBean: BaseBean<List<GamesconctrlPlatsinfoBean>>, val isLocalJson: Boolean = false) : BusEvent
