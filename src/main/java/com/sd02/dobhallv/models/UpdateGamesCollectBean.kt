/*
 * Pairs a string gt with an integer type for a games-collect update.
 */
package com.sd02.dobhallv.models

data class UpdateGamesCollectBean(
    val gt: String,
    val type: Int
)
