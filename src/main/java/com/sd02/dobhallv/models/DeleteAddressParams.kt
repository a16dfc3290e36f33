/*
 * Wraps a single Int aid, so equality, hashing and copy depend on it alone.
 */
package com.sd02.dobhallv.models

data class DeleteAddressParams(
    val aid: Int
)
