/*
 * Binds one ChipData entry in a list, drawing its chip value as digit images whose mipmap
 * resources are looked up by name at runtime, so values 0 to 9 use one image view and larger
 * values use two.
 */
package com.sd02.dobhallv.localgame

import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView

import com.sd02.common.adapter.BaseHolder
import com.sd02.common.app.App
import com.sd02.common.extension.setGone
import com.sd02.dobhallv.R
import com.sd02.dobhallv.localgame.models.ChipData

class TBNNChipHolder(viewGroup: ViewGroup):BaseHolder<ChipData>(viewGroup,R.layout.item_tbnn_chip) {
    override fun convert(data: ChipData) {
        itemView.findViewById<AppCompatImageView>(R.id.ivChipNum2).setGone(data.chip>=10)
        if(data.chip >= 10) {
            // The value is split into tens and units, so 25 gives ic_tbnn_chip_2 and
            // ic_tbnn_chip_5, while from 100 up the first name keeps several digits, so 123 gives
            // ic_tbnn_chip_12.
            val res1: Int = App.getInstance().resources.getIdentifier("ic_tbnn_chip_${data.chip / 10}", "mipmap", App.getInstance().packageName)
            val res2: Int = App.getInstance().resources.getIdentifier("ic_tbnn_chip_${data.chip % 10}", "mipmap", App.getInstance().packageName)
            itemView.findViewById<AppCompatImageView>(R.id.ivChipNum1).setImageResource(res1)
            itemView.findViewById<AppCompatImageView>(R.id.ivChipNum2).setImageResource(res2)
        }else {
            // A single-digit value fills only ivChipNum1.
            val res: Int =App.getInstance().resources.getIdentifier("ic_tbnn_chip_${data.chip}", "mipmap", App.getInstance().packageName)
            itemView.findViewById<AppCompatImageView>(R.id.ivChipNum1).setImageResource(res)
        }
    }
}
