/*
 * Callbacks for the whole app moving into foreground or background.
 */
package com.sd02.common.util

interface OnAppStatusChangedListener {

    /**
     * 进入前台
     */
    fun onForeground()

    /**
     * 进入后台
     */
    fun onBackground()
}
