/*
 * Request parameters with a nullable cid and p_code alongside a required maid.
 */
package com.sd02.dobhallv.models

data class GetCollectGamesParams(
    val cid: Int?,
    val p_code: String?,

    val maid: Int
)
