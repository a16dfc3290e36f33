/*
 * Holds one non-null date_type string as a parameter object.
 */
package com.sd02.dobhallv.models

data class GameRecordCategoryParams(
    val date_type: String,
)
