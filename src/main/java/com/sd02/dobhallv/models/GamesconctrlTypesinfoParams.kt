/*
 * Request parameters that carry a single required integer, maid.
 */
package com.sd02.dobhallv.models

data class GamesconctrlTypesinfoParams(
    val maid: Int
)
