/*
 * Binds the two row kinds of a series-bet popup list. Type 1 rows show a chosen match market and
 * follow its live odds through LiveDataBus, keyed by the id of the first odds entry. Type 2 rows
 * hold a stake field for one series combination. Both kinds keep their current listener in a view
 * tag so that rebinding a recycled row first detaches the old one. Stake edits write the bet price
 * and single price back into the item, then post pmMoneyChangeEvent so totals elsewhere can
 * refresh.
 */
package com.sd02.dobhallv.xj.pm.adapter

import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.core.widget.addTextChangedListener
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sd02.dobhallv.R
import com.sd02.dobhallv.xj.HomeSportEvent
import com.sd02.dobhallv.xj.LiveDataBus
import com.sd02.dobhallv.xj.ResUtil
import com.sd02.dobhallv.xj.StringUtils
import com.sd02.dobhallv.xj.pm.data.SportBetMaxMinBean
import com.sd02.dobhallv.xj.pm.data.SportMatchLastBean
import com.sd02.dobhallv.xj.pm.data.SportOlBean
import com.sd02.dobhallv.xj.pm.data.SportSeriesMutiPopBean
import com.sd02.dobhallv.xj.pm.data.setSinglePrice

/**
 * showDelete decides whether type 1 rows show the delete icon, and owner sets the lifecycle that
 * odds observers are tied to.
 */
class SportSeriesPopItemAdapter(
    data: ArrayList<SportSeriesMutiPopBean>?,
    private val showDelete: Boolean,
    private val owner: LifecycleOwner
) :
    BaseMultiItemQuickAdapter<SportSeriesMutiPopBean, BaseViewHolder>(data) {
    init {
        // The numbers 1 and 2 must match the item type that each SportSeriesMutiPopBean reports.
        addItemType(1, R.layout.item_sport_series_pop)
        addItemType(2, R.layout.item_series_bet_edit)

        // Clicks on these views go to the adapter's child click listener, not the row click
        // listener.
        addChildClickViewIds(R.id.ivDelete, R.id.etSeries)
    }

    override fun convert(holder: BaseViewHolder, item: SportSeriesMutiPopBean) {
        when (holder.itemViewType) {
            1 -> {
                val lavIcon = holder.getView<LottieAnimationView>(R.id.ivTopSanJiao)
                val bean: SportMatchLastBean = item.sportMatchLastBean
                holder.setText(R.id.tvHomeTeamName, bean.home)
                val market: SportMatchLastBean.CurrentMarketBean = bean.currentMarket
                val tvHomeWinOdds =
                    holder.getView<TextView>(com.sd02.kyqpv_1.R.id.tvOdds)
                // Reads the first odds entry, so marketOddsList must have at least one element.
                tvHomeWinOdds.text =
                    "@" + StringUtils.getRoundTwo(
                        market.marketOddsList[0].oddsValue
                    )
                // The score is split on "|" after trailing empty pieces are dropped, and the
                // second piece is appended: "0|1" gives playName + "1". That needs at least two
                // pieces.
                if (!TextUtils.isEmpty(market.score)) {
                    val split =
                        market.score.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }
                            .toTypedArray()
                    holder.setText(R.id.tvBetContent, bean.playName + split[1])
                } else {
                    holder.setText(R.id.tvBetContent, bean.playName)
                }
                holder.setText(com.sd02.kyqpv_1.R.id.tvScore, market.marketValue)
                holder.setText(R.id.tvTeamInfo, bean.home + "  VS  " + bean.away)
                holder.setVisible(R.id.ivDelete, showDelete)
                val tvChange =
                    holder.getView<TextView>(com.sd02.kyqpv_1.R.id.tv_bet_change)
                // Done on every bind, so the odds subscription follows the item now shown in this
                // recycled row.
                observerOl(tvHomeWinOdds, item, lavIcon, tvChange)
            }
            2 -> {
                val bean: SportBetMaxMinBean = item.sportBetMaxMinBean
                // Both labels are set only when a combination bean is present.
                if (bean.countJoinNumberBean != null) {
                    holder.setText(R.id.tvSeriesNumType, bean.countJoinNumberBean!!.name)
                    holder.setText(com.sd02.kyqpv_1.R.id.tvMultiple, "x" + bean.countJoinNumberBean!!.count)
                }
                val editText = holder.getView<TextView>(R.id.etSeries)
                // A focused item also gets a performClick, which sends the etSeries child click
                // just as a tap would.
                if (bean.isFocus) {
                    editText.requestFocus()
                    editText.performClick()
                }
                (editText.getTag(R.id.etSeries) as? TextWatcher)?.let { editText.removeTextChangedListener(it) }
                // The watcher from an earlier bind, kept under the etSeries tag, is removed first
                // so that typing never updates an item the view no longer shows.
                val watcher = editText.addTextChangedListener(afterTextChanged = {
                    if (!TextUtils.isEmpty(editText.text.toString())) {
                        var tempBetMax: Double =
                            StringUtils.formatStringToDouble(editText.text.toString())
                        val orderMaxPay = StringUtils.formatStringToDouble(bean.orderMaxPay)
                        // Stakes above the cap are rewritten. For input 500 with orderMaxPay
                        // "200", the text becomes "200", which fires this watcher again with a
                        // value that is not above the cap.
                        if (tempBetMax > orderMaxPay) {
                            editText.text = bean.orderMaxPay
                            tempBetMax = orderMaxPay
                        }
                        // The price is count × stake, so count 4 and stake 10 give 40. It is 0.0
                        // with no combination bean.
                        val price: Double =
                            bean.countJoinNumberBean?.let { it.count * tempBetMax } ?: 0.0
                        item.setBetPrice(price)
                        item.sportBetMaxMinBean.setSinglePrice(tempBetMax)
                    } else {
                        // An empty field resets both the price and the single price to zero.
                        item.setBetPrice(0.0)
                        item.sportBetMaxMinBean.setSinglePrice(0.0)
                    }
                    HomeSportEvent.pmMoneyChangeEvent.postValue(true)
                })
                editText.setTag(R.id.etSeries, watcher)
                // Shows the allowed stake range from minBet to orderMaxPay.
                holder.getView<TextView>(R.id.tv_amount_limit).text =
                    "限额" + bean.minBet + "-" + bean.orderMaxPay + " CNY"
            }
        }
    }

    private fun observerOl(
        tvHomeWinOdds: TextView?,
        item: SportSeriesMutiPopBean,
        imageView: LottieAnimationView?,
        tipText: TextView?
    ) {
        // Compares each pushed ov with the odds stored in the item. A higher value turns the text
        // red and plays the up animation, a lower one turns it green and plays the down animation.
        // An equal value changes nothing.
        val observer = Observer<SportOlBean> { bean ->

            ActivityUtils.getTopActivity().runOnUiThread {
                // A missing ov counts as 0 in the comparison.
                val oddsValue = bean.ov ?: 0
                val imageOdd = item.sportMatchLastBean?.currentMarket?.marketOddsList?.get(0)?.oddsValue ?: 0

                if (oddsValue > imageOdd) {
                    //漲
                    tvHomeWinOdds?.text = "@" + StringUtils.getRoundTwo(bean.ov ?: 0)
                    tvHomeWinOdds?.setTextColor(ResUtil.getColor(R.color.color_CC3333))
                    imageView?.let { value ->
                        value.setAnimation("ty_tri_up.json")
                        value.playAnimation()
                        value.visibility = View.VISIBLE
                    }
                    tipText?.visibility = View.VISIBLE
                    // After 3000 ms the normal text color comes back and the arrow and tip are
                    // hidden again.
                    tvHomeWinOdds?.postDelayed({
                        tvHomeWinOdds.setTextColor(ResUtil.getColor(R.color.color_131313))
                        imageView?.visibility = View.GONE
                        tipText?.visibility = View.GONE
                    }, 3000L)
                } else if (oddsValue < imageOdd) {
                    //跌
                    tvHomeWinOdds?.text = "@" + StringUtils.getRoundTwo(bean.ov ?: 0)
                    tvHomeWinOdds?.setTextColor(ResUtil.getColor(R.color.color_57B557))
                    imageView?.let { value ->
                        value.setAnimation("ty_tri_down.json")
                        value.playAnimation()
                        value.visibility = View.VISIBLE
                    }
                    tipText?.visibility = View.VISIBLE
                    tvHomeWinOdds?.postDelayed({
                        tvHomeWinOdds.setTextColor(ResUtil.getColor(R.color.color_131313))
                        imageView?.visibility = View.GONE
                        tipText?.visibility = View.GONE
                    }, 3000L)
                }
            }

        }
        // The bus channel key is the id of the first odds entry.
        val liveData = LiveDataBus.get().with(
            item.sportMatchLastBean?.currentMarket?.marketOddsList?.get(0)?.id,
            SportOlBean::class.java
        )
        (tvHomeWinOdds?.getTag(com.sd02.kyqpv_1.R.id.tvOdds) as? Runnable)?.run()
        // The observation stops on its own when the owner is destroyed.
        liveData.observe(owner, observer)
        // Kept so that the next bind of this view removes this observer before it adds its own.
        tvHomeWinOdds?.setTag(com.sd02.kyqpv_1.R.id.tvOdds, Runnable { liveData.removeObserver(observer) })
    }

    override fun getItemId(position: Int): Long {
        // Ids equal positions, so they shift whenever rows are inserted or removed.
        return position.toLong()
    }
}
