/*
 * Screens declare a title bar through configToolbar, and the companion builds ToolbarConfig values
 * and splices a TitleBar above an Activity's existing layout. attachToActivity takes the first
 * child of android.R.id.content, empties the container, and re-adds that child below the bar
 * inside a vertical LinearLayout. It needs the content view already set, since addView rejects a
 * null child.
 */
package com.sd02.common.toolbar

import android.app.Activity
import android.graphics.Color
import android.view.ViewGroup
import android.widget.LinearLayout
import com.sd02.common.R

interface IToolbar {

    /**
     * 获取标题栏配置，默认返回FLAG_NONE配置，即不显示标题栏
     */
    fun configToolbar(): ToolbarConfig {
        return FLAG_NONE.getToolbarConfig()
    }

    companion object {
        /**
         * Flags are bits tested with `and` in TitleBar.rendering. For example, FLAG_BACK or
         * FLAG_DIVIDE = 5 shows the back icon and the divider.
         */
        const val FLAG_BACK = 1
        const val FLAG_DIVIDE = 4
        const val FLAG_EMPTY = 0
        const val FLAG_DARK = 8
        /**
         * FLAG_NONE is only compared by equality. As -1 every bit is set, so rendering would read
         * it as back, divider and dark together.
         */
        const val FLAG_NONE = -1
        fun attachToActivity(activity: Activity, config: ToolbarConfig) {
            if(config.toolbarFlag==FLAG_NONE) return
            val contentView = activity.findViewById<ViewGroup>(android.R.id.content)
            val actContentView = contentView.getChildAt(0)
            val titleBar = TitleBar(activity)
            titleBar.rendering(config)
            if (contentView != null) {
                contentView.removeAllViews()
                val ll = LinearLayout(activity).apply {
                    orientation = LinearLayout.VERTICAL
                    addView(titleBar)
                    addView(actContentView)
                }
                contentView.addView(ll)
            }
        }
        /**
         * The block runs last in rendering, so titleColor overrides FLAG_DARK's white title and
         * resBack replaces the default back icon.
         */
        fun simpleToolbarConfig(
                title:CharSequence,
                resBack:Int = R.mipmap._common_title_bar_back,
                titleBold:Boolean = false,
                toolbarFlag:Int = FLAG_BACK or FLAG_DIVIDE,
                titleColor:String = "#FFFFFF"):ToolbarConfig{
            return ToolbarConfig(toolbarFlag){
                it.title.text = title
                it.title.setTextColor(Color.parseColor(titleColor))
                it.title.paint.isFakeBoldText = titleBold
                it.ivLeft.setImageResource(resBack)
            }
        }
    }
}
