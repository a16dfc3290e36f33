/*
 * Holds an optional money Double and an optional msg string. Either can be null, so callers must
 * check both.
 */
package com.sd02.dobhallv.models

data class LogoutThirdPlatBean(
    val money: Double?,
    val msg: String?
)
