/*
 * Declares a single method returning the title a tab shows.
 */
package com.sd02.common.extension

interface ITab {

    /**
     * 返回标签的标题
     */
    fun tabTitle(): CharSequence
}
