package com.sd02.dobhallv.models

/**
 * bank_name, owner_name (the Alipay form passes the real name it may not have), bank_address and
 * remark may be null; the rest are required.
 */
data class BindAccountParams(
    val bank_name: String?,
    val bind_account: String,
    val bind_status: Int,
    val bind_type: Int,
    val code: String,
    val owner_name: String?,
    val bank_address: String?,
    val remark: String?
)
