/*
 * Wraps a non-null list of ExtensionSourceBean rows under data.
 */
package com.sd02.dobhallv.models

data class ExtensionSourceListBean(
    val data: List<ExtensionSourceBean>
)
