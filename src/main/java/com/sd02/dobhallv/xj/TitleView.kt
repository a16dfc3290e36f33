/*
 * Provides a reusable title bar that inflates its own layout, sets a top spacer to the status bar
 * height, applies optional XML attributes and then adds the layout as its only child. Every
 * constructor funnels into init, and those given an AttributeSet also read the TitleView
 * styleable. The public methods look up the back icon, title, right-hand text or right icon by id
 * inside the inflated layout on each call and change or return them.
 */
package com.sd02.dobhallv.xj

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.sd02.common.extension.delayClick
import com.sd02.common.extension.getStatusBarHeight
import com.sd02.dobhallv.R

class TitleView : ConstraintLayout {
    /**
     * Root of the inflated layout; all accessors search within it, so they return null if
     * inflation did not happen.
     */
    private var mView: View? = null


    /**
     * Without attributes only the layout's own defaults apply; background, title colour and back
     * icon are left as inflated.
     */
    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)

    }

    constructor(
        context: Context,
        attrs: AttributeSet?, defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet? = null) {
        // Inflated with attachToRoot false and added at the end of init, after all attributes are
        // applied.
        mView = LayoutInflater.from(context).inflate(R.layout.layout_title_view, this, false)
        mView?.findViewById<View>(R.id.titleBar)?.layoutParams =
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getStatusBarHeight())
        attrs?.run {
            //加载配置文件
            val typedArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.TitleView
            )
            // Values are read by position in R.styleable.TitleView: 0 back drawable, 1 back
            // visibility (default true), 2 title, 3 title colour (default color_0B0B0B), 4
            // background (default white).
            val title = typedArray.getString(2)
            val textColor = typedArray.getColor(
                3,
                ContextCompat.getColor(context, R.color.color_0B0B0B)
            )
            val backSrc = typedArray.getDrawable(0)
            val backVisible = typedArray.getBoolean(1, true)
            val bgColor = typedArray.getColor(
                4,
                ContextCompat.getColor(context, R.color.white)
            )
            val clBg = mView?.findViewById<LinearLayout>(R.id.clBg)
            clBg?.setBackgroundColor(bgColor)

            // INVISIBLE rather than GONE keeps the icon's space, so the title does not shift.
            if (!backVisible) {
                mView?.findViewById<AppCompatImageView>(R.id.ivBack)
                    ?.visibility = View.INVISIBLE
            }
            // A missing title attribute keeps whatever text the layout already has.
            if (null != title) {
                mView?.findViewById<AppCompatTextView>(R.id.tvTitle)?.text = title
            }
            if (null != backSrc) {
                mView?.findViewById<AppCompatImageView>(R.id.ivBack)?.setImageDrawable(backSrc)
            }
            // Always applied, so the default colour overrides the layout's colour whenever
            // attributes are present.
            mView?.findViewById<AppCompatTextView>(R.id.tvTitle)?.setTextColor(textColor)
            //回收资源 防止内存泄漏
            typedArray.recycle()
        }
        addView(mView)
    }

    fun getBackIv(): AppCompatImageView? {
        return mView?.findViewById<AppCompatImageView>(R.id.ivBack)
    }

    /**
     * Hiding uses INVISIBLE, matching the XML attribute, so the layout does not reflow.
     */
    fun setBackVisible(isShow: Boolean) {
        mView?.findViewById<AppCompatImageView>(R.id.ivBack)
            ?.visibility = when (isShow) {
            true -> View.VISIBLE
            else -> View.INVISIBLE
        }
    }

    fun setBackWhiteColor() {
        mView?.findViewById<AppCompatImageView>(R.id.ivBack)
            ?.setColorFilter(ContextCompat.getColor(context, R.color.white))
    }

    /**
     * A null title leaves the current text unchanged.
     */
    fun setTitle(title: String?) {
        title?.let {
            findViewById<AppCompatTextView>(R.id.tvTitle).text = title
        }
    }

    fun getTitle(): AppCompatTextView? {
        return mView?.findViewById(R.id.tvTitle)
    }

    /**
     * Shows the right-hand text only for a non-null title; null leaves its visibility and text as
     * they were.
     */
    fun setTitleRight(title: String?) {
        title?.let {
            mView?.findViewById<AppCompatTextView>(R.id.tvRightTitle)?.apply {
                text = title
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * The click handler is attached only when the title is non-null, so a null title also skips
     * the callback.
     */
    fun setTitleRight(title: String?, clickResult: (() -> Unit)) {
        title?.let {
            mView?.findViewById<AppCompatTextView>(R.id.tvRightTitle)?.apply {
                text = title
                visibility = View.VISIBLE
            }
            mView?.findViewById<AppCompatTextView>(R.id.tvRightTitle)?.delayClick {
                clickResult()
            }
        }
    }

    fun getRightTitle(): AppCompatTextView? {
        return mView?.findViewById(R.id.tvRightTitle)
    }

    /**
     * img is a drawable resource id; setting it also makes the icon visible.
     */
    fun setRightIcon(img: Int) {
        mView?.findViewById<AppCompatImageView>(R.id.ivRightIcon)?.apply {
            setImageResource(img)
            visibility = VISIBLE
        }
    }

    fun getRightIcon() = mView?.findViewById<AppCompatImageView>(R.id.ivRightIcon)
}
