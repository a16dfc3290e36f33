/*
 * Holds user_id and rtype as non-null strings; equality compares both.
 */
package com.sd02.dobhallv.models

data class TeamManagePrams(
    val user_id:String,
    val rtype:String

)
