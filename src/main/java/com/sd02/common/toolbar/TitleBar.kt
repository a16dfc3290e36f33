/*
 * Inflates the shared title-bar layout into itself and exposes its child views for styling.
 * rendering applies flag bits first, then the config's onToolbarCreate, so caller customisation
 * runs after and can override flag styling.
 */
package com.sd02.common.toolbar

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.sd02.common.R
import com.sd02.common.base.BaseV
import com.sd02.common.extension.delayClick

class TitleBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Init blocks run in declaration order, so inflation happens before the lookups below.
     * findViewById finds nothing until the layout is attached to this view.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.__common_title_bar, this, true)
    }
    var title:TextView
    var ivLeft:ImageView
    var ivRight:ImageView
    var tvLeft: TextView
    var tvRight:TextView
    var divide:View
    var bg:View
    init {
        title = findViewById(R.id.tv_title)
        ivLeft = findViewById(R.id.iv_left)
        ivRight = findViewById(R.id.iv_Right)
        tvLeft = findViewById(R.id.tv_left)
        tvRight = findViewById(R.id.tv_right)
        divide = findViewById(R.id.divider)
        bg = findViewById<ConstraintLayout>(R.id.root)
    }
    fun rendering(config:ToolbarConfig){
        val toolbarFlag = config.toolbarFlag
        // Infix `and` binds tighter than `!=`, so this reads (toolbarFlag and 1) != 0. A flag of 5
        // passes.
        if (toolbarFlag and IToolbar.FLAG_BACK!=0){
            ivLeft.setImageResource(R.mipmap._common_title_bar_back)
            // Only a context that is a BaseV goes back. A bar hosted by any other context ignores
            // the tap.
            ivLeft.delayClick {
                val act = it?.context
                if (act is BaseV){
                    act.back2Pre()
                }
            }
        }
        // Without this bit the divider keeps whatever visibility the layout gives it.
        if (toolbarFlag and IToolbar.FLAG_DIVIDE != 0){
            divide.visibility = View.VISIBLE
        }
        if (toolbarFlag and IToolbar.FLAG_DARK != 0){
            // FLAG_DARK paints a fixed dark background and turns icons and texts white.
            bg.setBackgroundColor(0xFF3E3B42.toInt())
            ivLeft.setColorFilter(Color.WHITE)
            ivRight.setColorFilter(Color.WHITE)
            title.setTextColor(Color.WHITE)
            tvLeft.setTextColor(Color.WHITE)
            tvRight.setTextColor(Color.WHITE)
        }
        config.onToolbarCreate?.invoke(this)
    }
}
