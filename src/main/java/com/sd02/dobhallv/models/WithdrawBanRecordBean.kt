/*
 * Pairs paging info with withdrawal entries; Gson fills list from the JSON key "data", and list
 * may be null.
 */
package com.sd02.dobhallv.models

import com.google.gson.annotations.SerializedName

data class WithdrawBanRecordBean(
    @SerializedName("data") val list: List<WithdrawBanRecordData>?,
    val page: PageBean
)
