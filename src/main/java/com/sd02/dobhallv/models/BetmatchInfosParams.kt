/*
 * Request payload carrying a list of integer rid values.
 */
package com.sd02.dobhallv.models

data class BetmatchInfosParams(
    val rid: List<Int>
)
