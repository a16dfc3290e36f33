package com.sd02.dobhallv.models

/**
 *  "code": 0,
"data": [
{
"id": 23,
"nickname": "系统消息",
"mail_type": 1,
"title": "客服消息2",
"send_time": "2022-02-22 10:00:01",
"read": 0,
"content": "这是一条测试的消息"
},
{
"id": 24,
"nickname": "系统消息",
"mail_type": 1,
"title": "保险消息1",
"send_time": "2022-02-22 10:00:01",
"read": 0,
"content": "这是一条测试的消息"
}
],
"message": "",
"page": {
"pagecount": 1,
"pageindex": 1,
"pagesize": 10,
"system_count": 2,
"personal_count": 0,
"total": 2
}
 */
data class MessageListBean (
    val data: List<MessageBean>?,
    val page: MessagePageBean?,
)
{

}
