/*
 * Holds a game URL, a token and an image domain. Unlike LoginThirdplatGameBean, none of these
 * fields can be null.
 */
package com.sd02.dobhallv.models

data class LoginThirdplatGameBeanV2(
    val bg_game_url: String,
    val token: String,
    val imgDomain: String
)
