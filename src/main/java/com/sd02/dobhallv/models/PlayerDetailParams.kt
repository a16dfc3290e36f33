/*
 * A parameter object holding a single user_id, which is kept as a string.
 */
package com.sd02.dobhallv.models

data class PlayerDetailParams(val user_id: String)
