/*
 * Game-over payload: a per-player result list that may be null, and an integer timeout.
 */
package com.sd02.dobhallv.localgame.models

data class GameOverBean(
        val infos: MutableList<GameOverInfoBean>?,
        val timeout: Int
)
