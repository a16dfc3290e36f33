/*
 * Holds a list of Int mids. The type allows the list to be empty and to contain duplicate values.
 */
package com.sd02.dobhallv.models

data class MailDeleteParams(
    val mids: List<Int>
)
