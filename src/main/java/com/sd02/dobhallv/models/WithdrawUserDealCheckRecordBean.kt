/*
 * Gson binds the JSON key data to the nullable list, which comes with a PageBean.
 */
package com.sd02.dobhallv.models

import com.google.gson.annotations.SerializedName

data class WithdrawUserDealCheckRecordBean(
    @SerializedName("data") val list: MutableList<WithdrawUserDealCheckRecordData>?,
    val page: PageBean
    )
