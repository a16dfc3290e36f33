/*
 * Holds the API address and token returned by a token login.
 */
package com.sd02.dobhallv.xj.fb.data

data class FBTokenLoginResponse(
    val apiAddress: String? = null,
    val token: String? = null
)
