/*
 * Runs a block when a nullable Boolean is true (yes) or is false or null (no), returning the
 * receiver for chaining.
 */
package com.sd02.dobhallv.xj

fun Boolean?.yes(block: () -> Unit): Boolean? {
    if (this == true) {
        block()
    }
    return this
}

fun Boolean?.no(block: () -> Unit): Boolean? {
    if (this != true) {
        block.invoke()
    }
    return this
}
