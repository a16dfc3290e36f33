/*
 * Pairs an integer level with a nullable list of Long values.
 */
package com.sd02.dobhallv.models

data class TvaModel (
    val level: Int,
    val list: List<Long>?
)
