/*
 * Holds a bid, a chip list that cannot be null, and a Double timeout.
 */
package com.sd02.dobhallv.localgame.models

data class StartChipBean(
    val bid: Int,
    val chip: List<Int>,
    val timeout: Double
)
