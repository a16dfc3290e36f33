/*
 * Wraps a flag and an optional setup block into a ToolbarConfig. JvmName exposes both helpers to
 * Java callers.
 */
@file:JvmName("IToolbarKt")

package com.sd02.common.toolbar

fun Int.getToolbarConfig(onToolbarCreate: ((TitleBar) -> Unit)? = null): ToolbarConfig {
    return ToolbarConfig(this, onToolbarCreate)
}

@JvmName("getToolbarConfigOf")
fun getToolbarConfig(flag: Int = IToolbar.FLAG_NONE, block: ((TitleBar) -> Unit)? = null): ToolbarConfig =
    flag.getToolbarConfig(block)
