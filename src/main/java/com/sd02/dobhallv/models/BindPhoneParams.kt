/*
 * Phone-binding payload in which charcode may be null, while phone and type are required.
 */
package com.sd02.dobhallv.models

data class BindPhoneParams(
    val charcode: String?,
    val phone: String,
    val type: Int
)
