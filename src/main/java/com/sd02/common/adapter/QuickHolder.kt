/*
 * Holder that binds nothing, for items whose view needs no data.
 */
package com.sd02.common.adapter

import android.view.View

class QuickHolder(view:View) : BaseHolder<HolderData>(view){
    override fun convert(data: HolderData) {
    }
}
