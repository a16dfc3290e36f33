/*
 * Generic envelope pairing a nullable body of any type with optional string metadata.
 */
package com.pg.zjhbs.model

import com.sd02.common.data.IKeepProguard

data class BaseBean<T>(
    val body: T?,
    val tag: String?,
    val type: String?,
    val result: String? = null
) : IKeepProguard
