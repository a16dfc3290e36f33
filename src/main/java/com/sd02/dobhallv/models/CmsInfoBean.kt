/*
 * Immutable holder for a set of required URL strings and one untyped list, carried by
 * CmsInfoEvent.
 */
package com.sd02.dobhallv.models

import com.sd02.common.data.IKeepProguard

/**
 * All fields are non-null; wxchatids is List<Any>, so its elements need casting.
 */
data class CmsInfoBean(
    val cms_charge_url: String,
    val cms_official_url: String,
    val cms_service_url: String,
    val payment_service_url: String,//线上支付链接
    val withdraw_service_url: String,//提现链接
    val fix_android: String,//安卓修复版
    val fix_ios: String,//ios修复版
    val kf_agent: String,
    val okpay: String,//OKpay链接
    val wxchatids: List<Any>//微信链接

): IKeepProguard
