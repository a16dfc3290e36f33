/*
 * Wraps an error-flag string and an optional UrlResponse payload.
 */
package com.sd02.dobhallv.xj.pm.data

data class PMNoLoginResponse (val isError : String? = null,
                              val data : UrlResponse? = null)
