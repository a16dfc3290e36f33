/*
 * Holds one address as HolderData; every field is nullable, and only uid, aid and create_time are
 * read-only.
 */
package com.sd02.dobhallv.models

import com.sd02.common.adapter.HolderData

data class AddressBean(
        val uid: Int?,
        val aid: Int?,
        var name: String?,
        var telephone: String?,
        var area: String?,
        var address_detail: String?,
        var state: Int?,
        val create_time: String?
) : HolderData
