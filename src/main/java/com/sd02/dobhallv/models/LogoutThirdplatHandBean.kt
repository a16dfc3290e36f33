/*
 * Holds a single non-null money Double, unlike LogoutThirdPlatBean, where money is nullable.
 */
package com.sd02.dobhallv.models

data class LogoutThirdplatHandBean(
    val money: Double
)
