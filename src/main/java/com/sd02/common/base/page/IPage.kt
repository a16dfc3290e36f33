package com.sd02.common.base.page

interface IPage {
    /**
     * JvmDefault lets Java implementers inherit the null page name.
     */
    @JvmDefault
    fun pageName():String? = null
}
