/*
 * Wraps the single integer playern in a data class compared by value.
 */
package com.pg.zjhbs.model

data class NewcnBean(
    val playern: Int
)
