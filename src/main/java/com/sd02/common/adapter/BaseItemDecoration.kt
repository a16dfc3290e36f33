/*
 * Builds horizontal divider decorations whose size, color and margins are chosen per position by
 * the holder of that row. Each provider looks up the row's view through the layout manager and
 * reads the holder from the view tag. If the holder implements IDivide, its values are used;
 * otherwise every value is 0. All work happens in static companion functions, so the decoration
 * needs no per-list state.
 */
package com.sd02.common.adapter

import androidx.recyclerview.widget.RecyclerView

import com.sd02.common.R
import com.sd02.common.app.App
import com.sd02.common.data.IKeepProguard
import com.sd02.common.extension.ifTrue
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

class BaseItemDecoration : IKeepProguard {

    companion object {

        @JvmStatic
        fun create(showLastDivider: Boolean = true): HorizontalDividerItemDecoration {
            // By default a divider is also drawn after the last item.
            return createBuild(showLastDivider).build()
        }

        @JvmStatic
        fun createBuild(showLastDivider: Boolean): HorizontalDividerItemDecoration.Builder {
            // The builder is created with the application context, not the context of a page.
            val build = HorizontalDividerItemDecoration.Builder(App.instance)
                .sizeProvider { position, parent -> getDivideSize(position, parent) }
                .marginProvider(getMarginProviderH())
                .colorProvider { position, parent -> getDivideColor(position, parent) }
            ifTrue(showLastDivider) {
                // Without this call the builder leaves out the divider below the final row.
                build.showLastDivider()
            }
            return build
        }

        /**
         * Wraps the two margin lookups in the library's interface, since margins are given through
         * one object instead of two lambdas.
         */
        private fun getMarginProviderH() = object : HorizontalDividerItemDecoration.MarginProvider {
            override fun dividerLeftMargin(position: Int, parent: RecyclerView): Int {
                return getDivideLeftMargin(position, parent)
            }

            override fun dividerRightMargin(position: Int, parent: RecyclerView): Int {
                return getDivideRightMargin(position, parent)
            }
        }

        private fun getDivideRightMargin(position: Int, parent: RecyclerView): Int {
            val holder = getIDivide(position, parent)
            return holder?.divideRightMargin() ?: 0
        }

        private fun getDivideSize(position: Int, parent: RecyclerView): Int {
            val holder = getIDivide(position, parent)
            return holder?.divideSize() ?: 0
        }

        private fun getDivideLeftMargin(position: Int, parent: RecyclerView): Int {
            val holder = getIDivide(position, parent)
            return holder?.divideLeftMargin() ?: 0
        }

        private fun getDivideColor(position: Int, parent: RecyclerView): Int {
            val holder = getIDivide(position, parent)
            return holder?.divideColor() ?: 0
        }

        private fun getIDivide(position: Int, parent: RecyclerView): IDivide? {
            // findViewByPosition returns null for positions that have no laid-out view, so those
            // rows, and rows whose tag is not an IDivide, get 0 for every value.
            return parent.layoutManager?.findViewByPosition(position)?.getTag(R.id.__common_holder) as? IDivide
        }

    }
}
