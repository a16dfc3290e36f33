/*
 * Holds the token login result: token, userId, image and login domains, and the domain and url
 * used to look up playback lines.
 */
package com.sd02.dobhallv.xj.pm.data

data class PMTokenLoginResponse(val domain:String? = null,//播放线路匹域名
                                val token:String? = null,
                                val userId: String? = null,
                                val url : String? = null,//获取线路的url接口
                                val imgDomain: String? = null,
                                val loginUrl:String? = null

)
