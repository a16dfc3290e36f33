package com.sd02.dobhallv.models

/**
 * @param type
1.系统消息
2.个人信息
@param pageindex

@param pagesize

@param status
0.未读
1.已读
@param box
标签[key,状态value 0未读 1已读]
如[{"key":1,"value":0},{"key":2,"value":1}]

key的取值
1.系统消息标签
2.做单后房间邮件标签

 */
data class MailListParams(
    val box: String,
    val pageindex: Int,
    val pagesize: Int,
    val status: Int,
    val type: Int
)
