/*
 * A bottom popup where the user enters a bet stake on an on-screen number pad, sees the balance
 * and the bet limits, and confirms the bet through a listener. `setHint` supplies the limit list
 * and must be called before `onCreate` for the limit label to show; `setMatchLastBean` can replace
 * the match data later and re-render it. Every key handler writes into `textMoneyBuilder` and
 * mirrors it into `tvMoney`, and a text watcher caps the stake at the first limit entry's
 * `orderMaxPay`. When a lifecycle owner is present, observers on the balance event and on a
 * `LiveDataBus` channel keyed by the selection's `oid` keep the balance and odds live. `onDismiss`
 * removes both observers and then notifies the listener.
 */
package com.sd02.dobhallv.xj

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ActivityUtils
import com.lxj.xpopup.core.BottomPopupView
import com.sd02.common.extension.delayClick
import com.sd02.dobhallv.R
import com.sd02.dobhallv.xj.pm.data.SportAmountBean
import com.sd02.dobhallv.xj.pm.data.SportBetMaxMinBean
import com.sd02.dobhallv.xj.pm.data.SportChampionClickBean
import com.sd02.dobhallv.xj.pm.data.SportMatchLastBean
import com.sd02.dobhallv.xj.pm.data.SportOlBean
import com.sd02.dobhallv.xj.pm.net.SportServiceImpl
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 体育投注pop
 *
 */

class SportBetPopup(
  context: Context,
  owner: LifecycleOwner,
  mSportMatchBean: SportMatchLastBean?,
  menuType: Int?,
  sportOlBean: SportOlBean
) : BottomPopupView(context) {

  private var mContext: Context = context
  private var owner: LifecycleOwner? = owner
  private var mSportMatchBean: SportMatchLastBean? = mSportMatchBean
  /**
   * Picks the branch in refreshMatchInfo: 1, 3, 4 and 11 share one layout and 100 another, while
   * any other value leaves the match fields as inflated.
   */
  private var type: Int = menuType!!
  /**
   * The selection whose odds are on screen; its oid keys the odds channel, and each odds update
   * replaces it so the next comparison is against the last shown value.
   */
  private var mCurrNormalBean: SportOlBean? = sportOlBean
  /**
   * Only element 0 is ever read, for the limit label, the max-bet key, the input cap and the
   * confirm checks.
   */
  private var mSportMaxMinBean: ArrayList<SportBetMaxMinBean>? = null
  private var rotateAnimation: Animation? = null
  private var linearInterpolator: LinearInterpolator? = null
  private var isRememberMoney = false
  private var mListener: OnBetClickListener? = null
  private var betChangeObserver: Observer<SportOlBean>? = null
  private var balanceObserver: Observer<Any?>? = null
  /**
   * Restores the odds colour and hides the change indicators.
   */
  private val resetOddsRunnable = Runnable {
    this.findViewById<TextView>(R.id.tvOdds)
        .setTextColor(ResUtil.getColor(R.color.color_202020))
    this.findViewById<LottieAnimationView>(R.id.ivHomeState)?.visibility =
        View.GONE
    this.findViewById<TextView>(R.id.tv_bet_change).visibility =
        View.GONE
  }
  /**
   * Holds the stake that is passed to the listener on confirm; every handler that changes tvMoney
   * also rebuilds or edits this builder so the two stay equal.
   */
  private var textMoneyBuilder: StringBuilder? = null

  fun setHint(sportBetMaxMinBean: ArrayList<SportBetMaxMinBean>?) {
    // A null argument is ignored, keeping any list set earlier.
    if (sportBetMaxMinBean != null) {
      mSportMaxMinBean = sportBetMaxMinBean
    }
  }

  override fun onCreate() {
    super.onCreate()
    // Spin animation for the balance refresh icon; it keeps running until getSportAmount clears it
    // in either callback.
    this.rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.refresh_balance_anim)
    this.linearInterpolator = LinearInterpolator()
    rotateAnimation?.interpolator = linearInterpolator
    isRememberMoney = MMKVUtil.getInstance().getBoolean("ISREMEMBERMONEY")
    findViewById<TextView>(R.id.tvBalance).text =
        StringUtils.formatTwoPointMoney(UserCache.getSportUserBean()?.balance ?: 0.0)
    // The label shows the first limit entry as min-max, for example minBet 10 and orderMaxPay 5000
    // give 10-5000 followed by CNY.
    if (ListUtil.isNotEmpty(mSportMaxMinBean)) {
      this.findViewById<TextView>(R.id.tvQuoTa).text =
          "限额：${mSportMaxMinBean?.get(0)?.minBet}-${mSportMaxMinBean?.get(0)?.orderMaxPay}CNY"
    }
    refreshMatchInfo()
    textMoneyBuilder = StringBuilder("")
    // A refresh is only started when a sport user is cached; without one the tap does nothing and
    // the icon does not spin.
    this.findViewById<ImageView>(R.id.ivBalanceRefresh).delayClick {
      val user = UserCache.getSportUserBean()
      if (user != null) {
        this.findViewById<ImageView>(R.id.ivBalanceRefresh).startAnimation(rotateAnimation)
        getSportAmount(user.userId)
      }
    }
    // Each digit key appends to the builder and shows it, so tapping 5 and then the double-zero
    // key produces 500; itemTen appends 0.
    this.findViewById<ItemDepositNumberView>(R.id.itemFirst).setOnClickListener {
      textMoneyBuilder?.append("1")
      this.findViewById<TextView>(R.id.tvMoney).text = textMoneyBuilder
    }
    this.findViewById<ItemDepositNumberView>(R.id.itemSecond).setOnClickListener {
      textMoneyBuilder?.append("2")
      this.findViewById<TextView>(R.id.tvMoney).text = textMoneyBuilder
    }
    this.findViewById<ItemDepositNumberView>(R.id.itemThird).setOnClickListener {
      textMoneyBuilder?.append("3")
      this.findViewById<TextView>(R.id.tvMoney).text = textMoneyBuilder
    }
    this.findViewById<ItemDepositNumberView>(R.id.itemFour).setOnClickListener {
      textMoneyBuilder?.append("4")
      this.findViewById<TextView>(R.id.tvMoney).text = textMoneyBuilder
    }
    this.findViewById<ItemDepositNumberView>(R.id.itemFive).setOnClickListener {
      textMoneyBuilder?.append("5")
      this.findViewById<TextView>(R.id.tvMoney).text = textMoneyBuilder
    }
    this.findViewById<ItemDepositNumberView>(R.id.itemSix).setOnClickListener {
      textMoneyBuilder?.append("6")
      this.findViewById<TextView>(R.id.tvMoney).text = textMoneyBuilder
    }
    this.findViewById<ItemDepositNumberView>(R.id.itemSeven).setOnClickListener {
      textMoneyBuilder?.append("7")
      this.findViewById<TextView>(R.id.tvMoney).text = textMoneyBuilder
    }
    this.findViewById<ItemDepositNumberView>(R.id.itemEight).setOnClickListener {
      textMoneyBuilder?.append("8")
      this.findViewById<TextView>(R.id.tvMoney).text = textMoneyBuilder
    }
    this.findViewById<ItemDepositNumberView>(R.id.itemNine).setOnClickListener {
      textMoneyBuilder?.append("9")
      this.findViewById<TextView>(R.id.tvMoney).text = textMoneyBuilder
    }
    this.findViewById<ItemDepositNumberView>(R.id.itemTen).setOnClickListener {
      textMoneyBuilder?.append("0")
      this.findViewById<TextView>(R.id.tvMoney).text = textMoneyBuilder
    }
    this.findViewById<ItemDepositNumberView>(R.id.itemDoubleZero).setOnClickListener {
      textMoneyBuilder?.append("00")
      this.findViewById<TextView>(R.id.tvMoney).text = textMoneyBuilder
    }
    // Trims the last character of the displayed text and rebuilds the builder from that text, so a
    // value clamped by the watcher is trimmed correctly; on empty text nothing happens.
    this.findViewById<ConstraintLayout>(R.id.clDeleteOne).setOnClickListener {
      val str = this.findViewById<TextView>(R.id.tvMoney).text.toString()
      if (!TextUtils.isEmpty(str)) {
        val removeStr = str.substring(0, str.length - 1)
        textMoneyBuilder = StringBuilder(removeStr)
        this.findViewById<TextView>(R.id.tvMoney).text = removeStr
      }
    }

    // Returning true consumes the long press, so the single-delete click handler does not also
    // run; both the view and the builder are emptied.
    this.findViewById<ConstraintLayout>(R.id.clDeleteOne).setOnLongClickListener {
      this.findViewById<TextView>(R.id.tvMoney).text = ""
      clearEditTextBuilder()
      return@setOnLongClickListener true
    }

    this.findViewById<TextView>(R.id.tvMoney).addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

      }

      override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

      }

      // Shows the clear icon only when there is text, then caps the stake: with orderMaxPay 5000,
      // typing up to 50001 makes the text 5000 and rebuilds the builder. Setting the text here
      // runs this watcher again, but the second pass is no longer above the cap, so it stops.
      override fun afterTextChanged(s: Editable?) {
        findViewById<ImageView>(R.id.icon_bet_input_delete).visibility =
          if (findViewById<TextView>(R.id.tvMoney).text.toString().isEmpty()) View.INVISIBLE else View.VISIBLE
        if (StringUtils.formatStringToDouble(
            findViewById<TextView>(R.id.tvMoney).text.toString()
          ) > StringUtils.formatStringToDouble(
            mSportMaxMinBean?.get(0)?.orderMaxPay
          )
        ) {
          findViewById<TextView>(R.id.tvMoney).text = mSportMaxMinBean?.get(0)?.orderMaxPay
          textMoneyBuilder =
            StringBuilder(findViewById<TextView>(R.id.tvMoney).text.toString())
        }
      }
    })

    this.findViewById<ImageView>(R.id.icon_bet_input_delete).delayClick {
      this.findViewById<TextView>(R.id.tvMoney).text = ""
      clearEditTextBuilder()
    }

    // Fills the stake with the first entry's orderMaxPay and syncs the builder to it.
    this.findViewById<ConstraintLayout>(R.id.clMaxBet).delayClick {
      this.findViewById<TextView>(R.id.tvMoney).text = mSportMaxMinBean?.get(0)?.orderMaxPay
      textMoneyBuilder = StringBuilder(findViewById<TextView>(R.id.tvMoney).text.toString())
    }
    // Hides the keypad, the delete key and this close key together; the clEditMoney handler below
    // shows the same three again.
    this.findViewById<ConstraintLayout>(R.id.clKeyClose).delayClick {
      this.findViewById<ConstraintLayout>(R.id.clBottomKey).visibility = View.GONE
      this.findViewById<ConstraintLayout>(R.id.clDeleteOne).visibility = View.GONE
      this.findViewById<ConstraintLayout>(R.id.clKeyClose).visibility = View.GONE
    }
    this.findViewById<ConstraintLayout>(R.id.clEditMoney).delayClick {
      this.findViewById<ConstraintLayout>(R.id.clBottomKey).visibility = View.VISIBLE
      this.findViewById<ConstraintLayout>(R.id.clDeleteOne).visibility = View.VISIBLE
      this.findViewById<ConstraintLayout>(R.id.clKeyClose).visibility = View.VISIBLE
    }
    // Confirm works only when a limit list is present. The stake below minBet or above orderMaxPay
    // shows a toast; otherwise it goes to the listener. With min 10 and max 5000, a stake of 5
    // toasts the minimum, 6000 toasts the maximum, and 10 is sent.
    this.findViewById<TextView>(R.id.tvBet).delayClick {
      if (ListUtil.isNotEmpty(mSportMaxMinBean)) {
        if (StringUtils.formatStringToDouble(mSportMaxMinBean?.get(0)?.minBet) > StringUtils.formatStringToDouble(
            textMoneyBuilder.toString()
          )
        ) {
          Toast.makeText(
            context,
            "最新单笔投注金额为${mSportMaxMinBean?.get(0)?.minBet}",
            Toast.LENGTH_SHORT
          ).show()
        } else if (StringUtils.formatStringToDouble(mSportMaxMinBean?.get(0)?.orderMaxPay) < StringUtils.formatStringToDouble(
            textMoneyBuilder.toString()
          )
        ) {
          Toast.makeText(
            context,
            "最大单笔投注金额为${mSportMaxMinBean?.get(0)?.orderMaxPay}",
            Toast.LENGTH_SHORT
          ).show()
        } else {
          this.mListener?.bet(textMoneyBuilder.toString(), mSportMatchBean!!)
        }
      }
    }
    // The observers are kept in fields only so that onDismiss can remove the same instances.
    if (owner != null) {
      // The event payload is ignored; the balance is read again from the cached sport user, which
      // getSportAmount updates.
      balanceObserver = Observer<Any?> {
        this.findViewById<TextView>(R.id.tvBalance).text =
            StringUtils.formatTwoPointMoney(UserCache.getSportUserBean()?.balance ?: 0.0)
      }
      HomeSportEvent.pmBalanceEvent.observe(owner!!, balanceObserver!!)
      // The update is moved onto the top activity's UI thread. An odds value equal to the shown
      // one returns early, so no highlight or reset is scheduled.
      betChangeObserver = Observer<SportOlBean> {
        ActivityUtils.getTopActivity().runOnUiThread {
          if (it.ov == mCurrNormalBean?.ov) {
            return@runOnUiThread
          }
          if (UserCache.getSportUserBean().userMarketPrefer == "HK") {
            this.findViewById<TextView>(R.id.tvOdds)
              ?.text = "@${StringUtils.getRoundTwo(it.ov ?: -100000)}"
          } else {
            this.findViewById<TextView>(R.id.tvOdds)
              ?.text = "@${StringUtils.getRoundTwo(it.ov ?: 0)}"
          }
          // Shown for any changed value; the animation below only plays when the new odds are
          // strictly higher or lower.
          this.findViewById<LottieAnimationView>(R.id.ivHomeState)?.visibility =
              View.VISIBLE
          this.findViewById<TextView>(R.id.tv_bet_change).visibility =
              View.VISIBLE
          // Rising odds get the color_CC3333 colour and the up animation, falling odds get
          // color_57B557 and the down animation. A missing ov on either side counts as 0.
          if ((it.ov ?: 0) > (mCurrNormalBean?.ov ?: 0)) {
            this.findViewById<TextView>(R.id.tvOdds)
                ?.setTextColor(ResUtil.getColor(R.color.color_CC3333))
            this.findViewById<LottieAnimationView>(R.id.ivHomeState)
                ?.setAnimation("ty_tri_up.json")
            this.findViewById<LottieAnimationView>(R.id.ivHomeState)
                ?.playAnimation()
          } else if ((it.ov ?: 0) < (mCurrNormalBean?.ov ?: 0)) {
            this.findViewById<TextView>(R.id.tvOdds)
                ?.setTextColor(ResUtil.getColor(R.color.color_57B557))
            this.findViewById<LottieAnimationView>(R.id.ivHomeState)
                ?.setAnimation("ty_tri_down.json")
            this.findViewById<LottieAnimationView>(R.id.ivHomeState)
                ?.playAnimation()
          }
          // After 3000 ms the colour is reset and the change indicator is hidden again. A second
          // change inside that window cancels the pending reset and schedules a new one.
          this.findViewById<TextView>(R.id.tvOdds)?.removeCallbacks(resetOddsRunnable)
          this.findViewById<TextView>(R.id.tvOdds)?.postDelayed(resetOddsRunnable, 3000)
          // Stored after the comparison, so the next update is compared against these odds.
          mCurrNormalBean = it
        }
      }
      // Subscribes to the channel named by the selection's oid, tied to the owner's lifecycle.
      LiveDataBus.get()
        .with(mCurrNormalBean?.oid, SportOlBean::class.java)
        .observe(owner!!, betChangeObserver ?: return)
    }

  }

  /**
   * Requests the balance on the IO scheduler and handles the result on the main thread. On success
   * it stops the spin, writes the amount into the cached sport user so later balance reads see it,
   * and shows it with two decimals. On error it only stops the spin.
   */
  private fun getSportAmount(uid: String) {
    SportServiceImpl.getSportAmount(uid)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(object : SportNetSubscriber<SportAmountBean>() {
        override fun onNext(tBaseBean: BaseSportBean<SportAmountBean>) {
          super.onNext(tBaseBean)
          this@SportBetPopup.findViewById<ImageView>(R.id.ivBalanceRefresh)
            .clearAnimation()
          UserCache.getSportUserBean().balance =
              tBaseBean.data.amount
          this@SportBetPopup.findViewById<TextView>(R.id.tvBalance).text =
              StringUtils.formatTwoPointMoney(tBaseBean.data.amount)
        }

        override fun onError(t: Throwable) {
          super.onError(t)
          this@SportBetPopup.findViewById<ImageView>(R.id.ivBalanceRefresh)
            .clearAnimation()
        }
      })
  }

  /**
   * Empties the existing builder in place instead of creating a new one.
   */
  private fun clearEditTextBuilder() {
    textMoneyBuilder?.delete(0, textMoneyBuilder?.length ?: 0)
  }

  /**
   * Re-renders the match views at once with the new data.
   */
  fun setMatchLastBean(sportMatchBean: SportMatchLastBean?) {
    this.mSportMatchBean = sportMatchBean
    refreshMatchInfo()
  }

  /**
   * Fills the team, play and odds labels first by menu type and then by playId, always using the
   * first entry of the odds list.
   */
  private fun refreshMatchInfo() {
    this.findViewById<TextView>(R.id.tv_group_name).text = mCurrNormalBean?.matchName

    when (type) {
      1, 3, 4, 11 -> {
        this.findViewById<TextView>(R.id.tvSecondNum).text = mSportMatchBean?.playName
        this.findViewById<TextView>(R.id.tvTeam).text =
            "${mSportMatchBean?.home}-${mSportMatchBean?.away}"
        val currentMarket = mSportMatchBean?.currentMarket
        // With no odds entry the method returns here, leaving the odds, state and name views as
        // they were.
        val currOdd = currentMarket?.marketOddsList?.getOrNull(0)
          ?: return
        this.findViewById<TextView>(R.id.tvOdds).text = "@${
          StringUtils.getRoundTwo(currOdd.oddsValue)
        }"
        when (mSportMatchBean?.playId) {
          // Kotlin's when takes the first matching branch, so playId 32 is handled here and not in
          // the later group that also lists it. An oddsType containing 1 means home, 2 means away,
          // and anything else is shown as a draw.
          1,
          17,
          32,
          225,
          -> {
            if (currOdd.oddsType!!.contains("1")) {
              this.findViewById<TextView>(R.id.tvState).text = "主胜"
              this.findViewById<TextView>(R.id.tvName).text = mSportMatchBean?.home
            } else if (currOdd.oddsType!!.contains("2")) {
              this.findViewById<TextView>(R.id.tvState).text = "客胜"
              this.findViewById<TextView>(R.id.tvName).text = mSportMatchBean?.away
            } else {
              this.findViewById<TextView>(R.id.tvState).text = "平局"
              this.findViewById<TextView>(R.id.tvName).text =
                  "平局"
            }
          }
          2,
          18,
          34,
          114,
          233,
          -> {
            // An oddsType containing Over gets the big-ball label with the market line; every
            // other value gets the small-ball label.
            if (currOdd.oddsType!!.contains("Over")) {
              this.findViewById<TextView>(R.id.tvState)
                  .text = "大球  ${currentMarket?.marketValue}"
              this.findViewById<TextView>(R.id.tvName).text = mSportMatchBean?.home

            } else {
              this.findViewById<TextView>(R.id.tvState)
                  .text = "小球  ${currentMarket?.marketValue}"
              this.findViewById<TextView>(R.id.tvName).text = mSportMatchBean?.away

            }
          }
          4,
          19,
          31,
          113,
          232,
          -> {
            when {
              // A 1 shows the home team followed by the market line, and a 2 shows the away team;
              // if neither is present, tvName keeps its previous text.
              currOdd.oddsType!!.contains("1") -> {
                this.findViewById<TextView>(R.id.tvName).text =
                    "${mSportMatchBean?.home}${currentMarket?.marketValue}"
              }
              currOdd.oddsType!!.contains("2") -> {
                this.findViewById<TextView>(R.id.tvName).text =
                    "${mSportMatchBean?.away}${currentMarket?.marketValue}"
              }
            }
          }
          7,
          -> {
            // A correct-score type such as 2:1 is shown as 2-1.
            this.findViewById<TextView>(R.id.tvName).text =
                currOdd.oddsType?.replace(
                    ":",
                    "-"
                )

          }
          32,
          117,
          226,
          -> {
            this.findViewById<TextView>(R.id.tvName).text = currentMarket?.marketValue

          }
          107 -> {
            // Splits the combined type on And. Yes and No parts become yes or no markers, and
            // every character of any other part maps 1 to home, 2 to away and anything else to the
            // draw label. For example, 1AndYes gives the home name followed by the yes marker.
            val builder = StringBuilder()
            val myArray = currOdd.oddsType?.split("And")
            for (i in myArray!!.indices) {
              if (myArray[i] == "Yes")
                builder.append("&是")
              else if (myArray[i] == "No")
                builder.append("&否")
              else {
                for (j in myArray[i].indices) {
                  if (myArray[i][j] == '1')
                    builder.append(mSportMatchBean?.home)
                  else if (myArray[i][j] == '2')
                    builder.append(mSportMatchBean?.away)
                  else
                    builder.append("平局")
                }
              }
            }
            this.findViewById<TextView>(R.id.tvName).text = builder.toString()
          }
          else -> {
            // Unlisted plays show the raw market value and the raw odds type.
            this.findViewById<TextView>(R.id.tvName).text = currentMarket?.marketValue

            this.findViewById<TextView>(R.id.tvState).text = currOdd.oddsType
          }
        }
      }
      100,
      -> {
        // The champion layout takes its name from the selection passed in, the odds from the
        // match's first odds entry when one exists, and the subtitle from the tournament name.
        val marketOdds = mSportMatchBean?.marketOddsList?.getOrNull(0)
        this.findViewById<TextView>(R.id.tvName).text = mCurrNormalBean?.on
        if (marketOdds != null) {
          this.findViewById<TextView>(R.id.tvOdds).text = "@${
            StringUtils.getRoundTwo(marketOdds.oddsValue)
          }"
        }
        this.findViewById<TextView>(R.id.tvSecondNum).text = "冠军"
        this.findViewById<TextView>(R.id.tvTeam).text = mSportMatchBean?.tournamentName
      }
    }
  }

  /**
   * If betChangeObserver is null, the return exits before the listener's onDismiss is called;
   * otherwise both observers are removed and then the listener is notified.
   */
  override fun onDismiss() {
    super.onDismiss()
    if (owner != null) {
      balanceObserver?.let { HomeSportEvent.pmBalanceEvent.removeObserver(it) }
      LiveDataBus.get()
        .with(mCurrNormalBean?.oid, SportOlBean::class.java)
        .removeObserver(betChangeObserver ?: return)
    }
    mListener?.onDismiss()
  }

  fun setOnBetClickListener(listener: OnBetClickListener) {
    this.mListener = listener
  }

  interface OnBetClickListener {
    /**
     * Receives the stake exactly as typed, after it has passed the min and max checks, together
     * with the current match data.
     */
    fun bet(money: String, mSportMatchBean: SportMatchLastBean)

    fun onBetChampion(money: String, mSportChampionClickBean: SportChampionClickBean)

    fun onDismiss()
  }

  override fun getImplLayoutId(): Int {
    return R.layout.xpop_sport_bet
  }

}
