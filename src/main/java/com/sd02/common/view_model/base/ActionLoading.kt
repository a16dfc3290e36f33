/*
 * Holds the loading-dialog flag; show and hide are shared instances for true and false.
 */
package com.sd02.common.view_model.base

import com.sd02.common.data.IKeepProguard

/**
 * 数据状态 加载对话框
 *
 */
data class ActionLoading(val isLoading: Boolean) : IKeepProguard {
    companion object {
        val show: ActionLoading = ActionLoading(true)
        val hide: ActionLoading = ActionLoading(false)
    }
}
