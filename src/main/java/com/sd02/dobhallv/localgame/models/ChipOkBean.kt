/*
 * Immutable value holding one Int uid, compared by value.
 */
package com.sd02.dobhallv.localgame.models

data class ChipOkBean (
    val uid: Int
)
