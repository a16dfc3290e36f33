/*
 * Generic envelope pairing a nullable body of any type with nullable tag, type and result strings.
 */
package com.sd02.dobhallv.models

import com.sd02.common.data.IKeepProguard

data class BaseBean<out T>(
    val body: T?,
    val tag: String?,
    val type: String?,
    val result: String? = null
) : IKeepProguard
