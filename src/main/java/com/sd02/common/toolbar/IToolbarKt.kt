@file:JvmName("IToolbarKt")

package com.sd02.common.toolbar

/**
 * The receiver is the flag set. For example, (FLAG_BACK or FLAG_DARK).getToolbarConfig() gives
 * flag 9.
 */
fun Int.getToolbarConfig(onToolbarCreate: ((TitleBar) -> Unit)? = null): ToolbarConfig {
    return ToolbarConfig(this, onToolbarCreate)
}
