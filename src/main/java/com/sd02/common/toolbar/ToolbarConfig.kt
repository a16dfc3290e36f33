/*
 * Pairs flag bits with an optional TitleBar callback; defaults show no bar.
 */
package com.sd02.common.toolbar

import com.sd02.common.data.IKeepProguard

data class ToolbarConfig(
    var toolbarFlag: Int = IToolbar.FLAG_NONE,
    var onToolbarCreate: ((TitleBar) -> Unit)? = null
) : IKeepProguard
