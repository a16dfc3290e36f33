/*
 * Holds one integer aid in a data class that compares by value.
 */
package com.sd02.dobhallv.models

data class ChangeAvatarParams(
        val aid: Int
)
