package com.sd02.dobhallv.models

/**
 * "page": {
"pagecount": 1,
"pageindex": 1,
"pagesize": 10,
"system_count": 2,
"personal_count": 5,
"total": 2
}
 */
data class MessagePageBean (
    val total: Int,
    val pagecount: Int,
    val pagesize: Int,
    val pageindex: Int,
    val system_count: Int,
    val personal_count: Int,
    ){


}
