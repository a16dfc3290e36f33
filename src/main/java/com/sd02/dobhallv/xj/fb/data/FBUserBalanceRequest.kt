/*
 * Request body for a user balance query, with languageType defaulting to "CMN".
 */
package com.sd02.dobhallv.xj.fb.data

data class FBUserBalanceRequest(
    val languageType: String = "CMN",
)
