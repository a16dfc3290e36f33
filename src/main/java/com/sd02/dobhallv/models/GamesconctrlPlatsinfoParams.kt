package com.sd02.dobhallv.models

/**
 * <p>获取平台数据的请求参数</p>
 *
 * @属性 cid 分类 id
 * @属性 maid maid
 */
data class GamesconctrlPlatsinfoParams(val cid: Int, val maid: Int)
