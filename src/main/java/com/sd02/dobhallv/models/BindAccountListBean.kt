/*
 * Holds four nullable lists of untyped rows and an optional url; Gson reads the JSON keys data and
 * data_crypto into noXnbList and xnbList.
 */
package com.sd02.dobhallv.models

import com.google.gson.annotations.SerializedName
import com.sd02.common.data.IKeepProguard

data class BindAccountListBean(
    val bind_list: List<List<Any>>?,
    val bind_list_crypto: List<List<Any>>?,
    @SerializedName("data")
    val noXnbList: List<List<Any>>?,
    @SerializedName("data_crypto")
    val xnbList: List<List<Any>>?,
    val url: String?
) : IKeepProguard
