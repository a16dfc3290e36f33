/*
 * Holds a single game_category Int. As a data class, it compares equal to any other instance with
 * the same value.
 */
package com.sd02.dobhallv.models

data class LoginThirdplatGameParams(
    val game_category: Int
)
