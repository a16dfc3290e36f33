package com.sd02.dobhallv.localgame.ui.brnn

import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView

import com.sd02.common.app.App
import com.sd02.common.extension.getDp
import com.sd02.common.extension.safeGet
import com.sd02.dobhallv.R
import com.sd02.dobhallv.localgame.models.Card

internal class SendCardsAction(
    private val cardsList: ArrayList<List<Card>>,
    private val activity: BRNNActivity,
):()->Unit{
    override fun invoke() {
        // Only the fifth card of each hand gets special handling. A card back is placed at its end
        // position, and the face is set but turned -180°, so the flip shows it.
        cardsList.forEachIndexed { index, cards ->
            cards.forEachIndexed { idx, card ->
                if (idx == 4) {//发牌最后一张牌
                    val countDownIv2 = AppCompatImageView(activity)
                    countDownIv2.x = card.endX
                    countDownIv2.y = card.endY
                    countDownIv2.setImageResource(R.mipmap.ic_card_back)
                    FrameLayout.LayoutParams(getDp(36), getDp(49)).apply {
                        countDownIv2.layoutParams = this
                    }
                    card.cardView2 = countDownIv2
                    activity.findViewById<FrameLayout>(R.id.flParent).addView(countDownIv2)
                    card.cardView.setImageResource(card.imgId)
                    card.cardView.rotationY = -180f
                    // Zones flip one after another: zone 0 at 500 ms, zone 3 at 2000 ms. safeGet
                    // skips a zone with no data.
                    App.post(((index + 1) * 500).toLong()) {
                        if (activity.isFinishing) {
                            return@post
                        }
                        activity.zoneDataList.safeGet(index)?.let { zoneData ->
                            card.cardView2?.let { view ->//翻牌动画
                                activity.openCard(index, zoneData.cardType, view, card.cardView)
                            }
                        }
                    }
                }
            }
        }
    }
}
