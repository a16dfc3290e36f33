/*
 * Holds one sign-in activity record as an immutable data class with generated equals, hashCode and
 * copy.
 */
package com.sd02.dobhallv.models

/**
 * Only signInfoList may be null; every other property, including signBarInfo, is non-null.
 */
data class EveryDaySignInBean(
        val activityId: Int,
        val activityName: String,
        val category: String,
        val detail: String,
        val detailType: String,
        val h5Banner: String,
        val h5Detail: String,
        val imgUrl: String,
        val isPopup: Int,
        val isSign: Int,
        val recommendType: Int,
        val remark: String,
        val signBarInfo: SignBarInfo,
        val signInfoList: List<SignInfo>?,
        val summary: String
)
