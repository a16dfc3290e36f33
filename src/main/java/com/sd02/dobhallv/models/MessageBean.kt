package com.sd02.dobhallv.models

import com.sd02.common.adapter.HolderData

/**
 *
"id": 23(邮件ID),
"nickname": "系统消息",
"mail_type": 1(邮件类型,1:系统消息,2私人信件),
"title": "客服消息2"(标题),
"send_time": "2022-02-22 10:00:01" (发送时间),
"read": 0(0未读,1已读),
"content": "这是一条测试的消息"(内容),
 */
data class MessageBean (
    val content: String?,//内容,
    val id: Long,
    val mail_type: Int,//邮件类型
    val nickname: String?,
    var read: Int,//未读
    val send_time: String?,
    val title: String?,//标题
    ): HolderData{


}
