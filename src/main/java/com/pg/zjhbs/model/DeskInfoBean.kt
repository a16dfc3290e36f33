/*
 * Wraps a nullable list of Deskinfo entries, so callers must handle a missing list.
 */
package com.pg.zjhbs.model

data class DeskInfoBean(
    val deskinfo: List<Deskinfo>?
)
