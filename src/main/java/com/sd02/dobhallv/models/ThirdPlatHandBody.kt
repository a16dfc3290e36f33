/*
 * Wraps one money value as Double, which allows fractional amounts.
 */
package com.sd02.dobhallv.models

data class ThirdPlatHandBody(
    val money: Double
)
