/*
 * Shows an empty-state message as a single TextView with an image above its text, centred by
 * AbsCenterView. The companion factories build one with a chosen InCenter and optional text and
 * image. The setters can change the text and image later.
 */
package com.sd02.common.view.center_view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.annotation.MipmapRes
import androidx.annotation.StringRes

import com.sd02.common.R
import com.sd02.common.extension.getDp
import com.sd02.common.extension.getString

/**
 * 没数据View，可配置居哪里，默认居父容器中心
 */
class CenterEmptyView(context: Context) : AbsCenterView(
    createChild(context),context
) {

    /**
     * The cast holds because createChild always returns a TextView.
     */
    val tvEmpty = child as TextView

    fun setEmptyViewContent(emptyViewContent: String) {
        tvEmpty.text = emptyViewContent
    }

    /**
     * Looks the string up through the view's resources, so an unknown id throws
     * Resources.NotFoundException.
     */
    fun setEmptyViewContent(@StringRes resId: Int) {
        tvEmpty.text = resources.getString(resId)
    }

    /**
     * Puts the image above the text and replaces the default one; the zeros leave the other sides
     * without an image.
     */
    fun setEmptyViewImage(@MipmapRes resId: Int) {
        tvEmpty.setCompoundDrawablesWithIntrinsicBounds(
            0,
            resId,
            0,
            0
        )
    }

    companion object {

        private fun createChild(context: Context): View {
            return TextView(context).apply {
                // Default image on top and default string, kept unless a factory or a setter
                // overrides them.
                setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    R.mipmap.__common_list_empty,
                    0,
                    0
                );
                text = getString(R.string.fetch_data_empty)
                compoundDrawablePadding = getDp(15);
                gravity = Gravity.CENTER
            }

        }

        /**
         * Each centerIn factory only fixes the InCenter value and forwards to create.
         */
        @JvmStatic
        @JvmOverloads
        fun centerInParent(context: Context,
                           emptyViewContent: String? = null,
                           @MipmapRes resId: Int? = null
        ): CenterEmptyView {
            return create(
                context,
                InCenter.CENTER_IN_PARENT,
                emptyViewContent,
                resId
            )
        }

        @JvmStatic
        @JvmOverloads
        fun centerInVision(context: Context,
                           emptyViewContent: String? = null,
                           @MipmapRes resId: Int? = null
        ): CenterEmptyView {
            return create(
                context,
                InCenter.CENTER_IN_VISION,
                emptyViewContent,
                resId
            )
        }

        @JvmStatic
        @JvmOverloads
        fun centerInScroll(context: Context,
                           emptyViewContent: String? = null,
                           @MipmapRes resId: Int? = null
        ): CenterEmptyView {
            return create(
                context,
                InCenter.CENTER_IN_SCROLL,
                emptyViewContent,
                resId
            )
        }

        @JvmStatic
        @JvmOverloads
        fun centerInScreen(context: Context,
                           emptyViewContent: String? = null,
                           @MipmapRes resId: Int? = null
        ): CenterEmptyView {
            return create(
                context,
                InCenter.CENTER_IN_SCREEN,
                emptyViewContent,
                resId
            )

        }

        /**
         * Null arguments leave the defaults in place: CENTER_IN_PARENT from AbsCenterView, and the
         * text and image set in createChild.
         */
        @JvmStatic
        @JvmOverloads
        fun create(
            context: Context,
            inCenter: InCenter? = null,
            emptyViewContent: String? = null,
            @MipmapRes resId: Int? = null
        ): CenterEmptyView {
            return CenterEmptyView(context).apply {
                inCenter?.let {
                    // The mode is set before the view can be attached, so it is in place before
                    // the first pre-draw translation.
                    this.inCenter = it
                }
                emptyViewContent?.let {
                    setEmptyViewContent(it)
                }
                resId?.let {
                    setEmptyViewImage(it)
                }
            }

        }
    }
}
