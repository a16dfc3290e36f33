/*
 * Groups a game URL, game data, salf and a room image config. Every field except the Int salf is
 * nullable, so readers must null-check them.
 */
package com.sd02.dobhallv.models

data class LoginThirdplatGameBean(
    val bg_game_url: String?,
    val data: LoginThirdplatGameData?,
    val salf: Int,
    val roomImgConfig: RoomImgConfig?
)
