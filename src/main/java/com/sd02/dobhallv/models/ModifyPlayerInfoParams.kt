/*
 * Holds a category number and a data string, which ModifyPlayerInfoEvent carries inside a
 * BaseBean.
 */
package com.sd02.dobhallv.models

data class ModifyPlayerInfoParams (
    val category: Int,
    val data: String
)
