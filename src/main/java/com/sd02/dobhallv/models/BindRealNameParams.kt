/*
 * Request payload holding a single required realName string.
 */
package com.sd02.dobhallv.models

data class BindRealNameParams(
    val realName: String
)
