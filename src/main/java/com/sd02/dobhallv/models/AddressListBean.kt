/*
 * Wraps a nullable list of AddressBean, so readers must handle a null list.
 */
package com.sd02.dobhallv.models

data class AddressListBean(
        val data: List<AddressBean>?
)
