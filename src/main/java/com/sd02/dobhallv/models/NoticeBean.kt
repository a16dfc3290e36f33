/*
 * Holds one notice; the text fields are nullable, while contentType, isPopup, isRead and noticeId
 * are non-null Ints.
 */
package com.sd02.dobhallv.models

import com.sd02.common.adapter.HolderData

data class NoticeBean(
    val content: String?, //内容
    val contentType: Int,
    val createTime: String?,
    val h5Content: String?,
    val imgUrl: String?,//广告图
    val isPopup: Int,// 是否是弹窗公告
    val isRead: Int,//是否已读
    val noticeId: Int,
    val noticeName: String?,
    val popupUrl: String?,//图片连接地址
    val remark: String?
) : HolderData
