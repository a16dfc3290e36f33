/*
 * Read-only pair of an Int chip list and a Double timeout.
 */
package com.sd02.dobhallv.localgame.models

data class ChipListBean(
    val chip: List<Int>,
    val timeout: Double
)
