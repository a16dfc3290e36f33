/*
 * Shows the details of one placed sports bet in a bottom popup and passes its two button taps to a
 * listener. The constructor stores the match bean, the normal bean and a menu type. When the popup
 * creates its content, onCreate fills the labels, choosing a layout first by the menu type and
 * then by the match's playId. The listener should be registered with setOnSingleBetStateListener
 * before the user taps. Until one is set, taps do nothing because the calls use a null-safe call.
 */
package com.sd02.dobhallv.xj.pm

import android.content.Context
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.lxj.xpopup.core.BottomPopupView
import com.sd02.common.extension.delayClick
import com.sd02.dobhallv.R
import com.sd02.dobhallv.xj.StringUtils
import com.sd02.dobhallv.xj.pm.data.SportMatchLastBean
import com.sd02.dobhallv.xj.pm.data.SportOlBean

class PmBetStatePopup(
    context: Context,
    private var mSportMatchBean: SportMatchLastBean?,
    menuType: Int?,
    sportOlBean: SportOlBean,
    private var owner: LifecycleOwner
):
    BottomPopupView(context) {

    /**
     * The menu type must not be null: a null value throws NullPointerException while the popup is
     * being constructed.
     */
    private var type: Int = menuType!!
    private var mCurrNormalBean: SportOlBean? = sportOlBean
    /**
     * Stays null until setOnSingleBetStateListener is called; both button handlers skip the call
     * while it is null.
     */
    private var mListener: OnSingleBetStateListener? = null

    override fun onCreate() {
        super.onCreate()
        // Both buttons only forward the tap to the listener; closing the popup is left to the
        // listener.
        findViewById<TextView>(R.id.tvConfirm).delayClick {
            mListener?.onConfirm()
        }
        findViewById<TextView>(R.id.tvBetAgain).delayClick {
            mListener?.onBetAgain()
        }
        // The group name comes from the normal bean in every menu type, so it is set before the
        // branching below.
        findViewById<TextView>(R.id.tv_group_name).text = mCurrNormalBean?.matchName


        // Menu types 1, 3, 4 and 11 share the market-based layout, and 100 uses the tournament
        // layout. Any other type leaves every label except the group name untouched.
        when(type){
            1, 3, 4, 11 -> {
                findViewById<TextView>(R.id.tvSecondNum).text = mSportMatchBean?.playName
                findViewById<TextView>(R.id.tvTeam).text = "${mSportMatchBean?.home}-${mSportMatchBean?.away}"

                // When the match bean or its current market is null, onCreate returns here and the
                // market details below are not shown.
                val currentMarket = mSportMatchBean?.currentMarket ?: return
                // Only the first odds entry is shown; an empty odds list shows no odds.
                currentMarket.marketOddsList?.getOrNull(0)?.let {sportMarketOddsBean ->
                    findViewById<TextView>(R.id.tvOdds).text = "@${StringUtils.getRoundTwo(sportMarketOddsBean.oddsValue)}"
                }
                when (mSportMatchBean?.playId) {
                    // A missing first odds entry or oddsType reads as a draw. "1" is tested
                    // before "2", so an oddsType holding both reads as a home win.
                    1, 17, 32, 225 -> {
                        // 独赢盘口
                        if (currentMarket.marketOddsList?.getOrNull(0)?.oddsType?.contains("1") == true) {
                            findViewById<TextView>(R.id.tvState).text = "主胜"
                            findViewById<TextView>(R.id.tvName).text = mSportMatchBean?.home
                        } else if (currentMarket.marketOddsList?.getOrNull(0)?.oddsType?.contains("2") == true) {
                            findViewById<TextView>(R.id.tvState).text = "客胜"
                            findViewById<TextView>(R.id.tvName).text = mSportMatchBean?.away
                        } else {
                            findViewById<TextView>(R.id.tvState).text = "平局"
                            findViewById<TextView>(R.id.tvName).text = "平局"
                        }
                    }
                    2, 18, 34, 114, 233 -> {
                        // 大小球盘口
                        if (currentMarket.marketOddsList?.getOrNull(0)?.oddsType?.contains("Over") == true) {
                            findViewById<TextView>(R.id.tvState).text = "大球  ${currentMarket.marketValue}"
                            findViewById<TextView>(R.id.tvName).text = mSportMatchBean?.home
                        } else {
                            findViewById<TextView>(R.id.tvState).text = "小球  ${currentMarket.marketValue}"
                            findViewById<TextView>(R.id.tvName).text = mSportMatchBean?.away
                        }
                    }
                    // If oddsType contains neither "1" nor "2", tvName is not set in this branch,
                    // and tvState is never set here.
                    4, 19, 31, 113, 232 -> {
                        if (currentMarket.marketOddsList?.getOrNull(0)?.oddsType?.contains("1") == true){
                            findViewById<TextView>(R.id.tvName).text  = "${mSportMatchBean?.home}${currentMarket.marketValue}"
                        } else if (currentMarket.marketOddsList?.getOrNull(0)?.oddsType?.contains("2") == true){
                            findViewById<TextView>(R.id.tvName).text = "${mSportMatchBean?.away}${currentMarket.marketValue}"
                        }
                    }
                    7 -> {
                        // A colon in the first oddsType becomes a dash, for example "2:1" shows as
                        // "2-1".
                        findViewById<TextView>(R.id.tvName).text =
                            currentMarket.marketOddsList?.getOrNull(0)?.oddsType?.replace(":", "-")
                    }
                    117, 226 -> {
                        findViewById<TextView>(R.id.tvName).text = currentMarket.marketValue
                    }
                    107 -> {
                        // odds type is made of parts joined by "And"
                        val str = currentMarket.marketOddsList?.getOrNull(0)?.oddsType?.split("And") ?: emptyList()
                        val  sb = StringBuilder()
                        // Trace of "1AndYes": the split gives ["1", "Yes"]. The "1" part appends
                        // the home name, and the "Yes" part appends "&" followed by the yes label.
                        for (i in str.indices){
                            if (str[i] == "Yes") {
                                sb.append("&是")
                            }else if (str[i] == "No") {
                                sb.append("&否")
                            }else {
                                // Each character of a non-Yes/No part is read on its own. Any
                                // character other than '1' or '2' appends the draw label, so a
                                // part such as "12" appends the home name and then the away name.
                                for (j in str[i].indices){
                                    if (str[i][j] == '1'){
                                        sb.append("${mSportMatchBean?.home}")
                                    }else if (str[i][j] == '2') {
                                        sb.append("${mSportMatchBean?.away}")
                                    }else{
                                        sb.append("平局")
                                    }
                                }
                            }

                        }
                        findViewById<TextView>(R.id.tvName).text = sb.toString()
                    }
                    else -> {
                        // For playIds not listed above, the raw market value and the raw oddsType
                        // are shown as they are.
                        findViewById<TextView>(R.id.tvName).text = currentMarket.marketValue
                        findViewById<TextView>(R.id.tvState).text = currentMarket.marketOddsList?.getOrNull(0)?.oddsType
                    }
                }
            }
            // This branch reads the odds list straight from the match bean, not from its
            // currentMarket. Unlike the market layout, it shows the odds without the "@" prefix.
            100 -> {
                // A null bean or an empty odds list gives null here, and tvOdds then keeps its
                // layout text.
                val currentMarket = mSportMatchBean?.marketOddsList?.getOrNull(0)
                findViewById<TextView>(R.id.tvName).text = mCurrNormalBean?.on
                currentMarket?.let {sportMarketOddsBean ->
                    findViewById<TextView>(R.id.tvOdds).text = StringUtils.getRoundTwo(sportMarketOddsBean.oddsValue)
                }
                findViewById<TextView>(R.id.tvSecondNum).text = "冠军"
                findViewById<TextView>(R.id.tvTeam).text = mSportMatchBean?.tournamentName
            }
            else -> {}
        }
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    fun setOnSingleBetStateListener(listener: OnSingleBetStateListener) {
        this.mListener = listener
    }

    /**
     * The layout must contain every view id that onCreate looks up, or findViewById returns null
     * and the text assignment throws.
     */
    override fun getImplLayoutId() = R.layout.xpop_sport_bet_state

    /**
     * Callbacks for the two buttons. Each one runs once per tap that delayClick lets through.
     */
    interface OnSingleBetStateListener {
        fun onConfirm()
        fun onBetAgain()
    }

}
