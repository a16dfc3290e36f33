/*
 * Holds eight non-null strings: two game ids, two socket values, two route values, a token and a
 * user name.
 */
package com.sd02.dobhallv.models

data class LoginThirdplatGameData(
    val apiGameId: String,
    val appSocket: String,
    val appgameroute: String,
    val applobbyroute: String,
    val gameId: String,
    val h5Socket: String,
    val token: String,
    val userName: String
)
