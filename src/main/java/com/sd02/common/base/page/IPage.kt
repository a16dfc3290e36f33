package com.sd02.common.base.page

interface IPage {
    /**
     * Built with -Xjvm-default=all, so Java implementers inherit the null page name.
     */
    fun pageName():String? = null
}
