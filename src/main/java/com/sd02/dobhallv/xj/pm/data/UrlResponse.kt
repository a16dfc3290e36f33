/*
 * Groups an API domain, token and image domain, all nullable.
 */
package com.sd02.dobhallv.xj.pm.data

data class UrlResponse(
    val apiDomain: String? = null,
    // 令牌
    val token: String? = null,
    val imgDomain: String? = null,
)
