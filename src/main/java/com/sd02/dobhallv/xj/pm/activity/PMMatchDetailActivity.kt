/*
 * Shows one sports match in detail and lets the user bet on it, either as a single selection or as
 * part of a series selection kept in Constants.MSERIESLIST. Requests go through PmDetailPresenter,
 * and their results come back on the presenter's LiveData fields, which initObserve wires together
 * into a chain. The match detail loads the play-category tabs and refreshes the header. A
 * selection event asks for the latest market info, which leads to a max/min stake query, whose
 * result fills and shows the bet popup; submitting that popup ends in sportBet. A drop-down at the
 * top lists other matches of the same tournament, and while it is open a one-second Timer advances
 * their clocks and sends the text to each match's Handler where one is set. Whether a step takes
 * the series path or the single path is decided each time by whether the current match's menuType
 * equals 11.
 */
package com.sd02.dobhallv.xj.pm.activity

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.gyf.immersionbar.ImmersionBar
import com.just.agentweb.AgentWebView
import com.lihang.ShadowLayout
import com.lxj.xpopup.XPopup
import com.sd02.common.extension.delayClick
import com.sd02.common.extension.toast
import com.sd02.dobhallv.R
import com.sd02.dobhallv.config.Constants
import com.sd02.dobhallv.net.Api
import com.sd02.dobhallv.xj.BaseOBPBCallBack
import com.sd02.dobhallv.xj.DateFormatUtils
import com.sd02.dobhallv.xj.DisplayMetricsUtil
import com.sd02.dobhallv.xj.HomeSportEvent
import com.sd02.dobhallv.xj.ListUtil
import com.sd02.dobhallv.xj.NoScrollViewPager
import com.sd02.dobhallv.xj.SportBetPopup
import com.sd02.dobhallv.xj.SportCategoryListBean
import com.sd02.dobhallv.xj.SportPlayShowChildFragment
import com.sd02.dobhallv.xj.SportStrUtils
import com.sd02.dobhallv.xj.StringUtils
import com.sd02.dobhallv.xj.UserCache
import com.sd02.dobhallv.xj.WalletPagerAdapter
import com.sd02.dobhallv.xj.XjBaseActivity
import com.sd02.dobhallv.xj.pm.PmBetStatePopup
import com.sd02.dobhallv.xj.pm.SportSeriesPopup
import com.sd02.dobhallv.xj.pm.adapter.SportDetailNavigatorAdapter
import com.sd02.dobhallv.xj.pm.adapter.SportSameGroupMatchAdapter
import com.sd02.dobhallv.xj.pm.data.postEvent
import com.sd02.dobhallv.xj.pm.data.SportAnimBean
import com.sd02.dobhallv.xj.pm.data.SportBetBean
import com.sd02.dobhallv.xj.pm.data.SportBetBean.SeriesOrdersBean.OrderDetailListBean
import com.sd02.dobhallv.xj.pm.data.CountJoinNumberBean
import com.sd02.dobhallv.xj.pm.data.SportBetMaxMinBean
import com.sd02.dobhallv.xj.pm.data.SportBetMaxRequestBean
import com.sd02.dobhallv.xj.pm.data.SportBetMaxRequestBean.BetMoney
import com.sd02.dobhallv.xj.pm.data.SportChampionClickBean
import com.sd02.dobhallv.xj.pm.data.SportMatchLastBean
import com.sd02.dobhallv.xj.pm.data.SportMatchLastRequest
import com.sd02.dobhallv.xj.pm.data.SportMatchListBean
import com.sd02.dobhallv.xj.pm.data.SportOlBean
import com.sd02.dobhallv.xj.pm.net.BaseSportCallBack
import com.sd02.dobhallv.xj.pm.net.PmDetailPresenter
import com.sd02.dobhallv.xj.pm.util.SportBetUtils
import java.util.ArrayList
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class PMMatchDetailActivity : XjBaseActivity<PmDetailPresenter>() {

    /**
     * Match id read lazily from the launching intent, so it is only looked up on first use; it is
     * null when the activity is started without go().
     */
    private val mid by lazy { intent.getStringExtra(EXTRA_GAME_MID) }
    /**
     * Defaults to 0 when the extra is missing. It is copied onto every bean that becomes current,
     * so every menuType == 11 check reads the launch value.
     */
    private val menuType by lazy { intent.getIntExtra(EXTRA_GAME_MENU_TYPE, 0) }
    /**
     * A value of -1 means no category id was passed, and loginPm then skips the login call.
     */
    private val gameCategoryId by lazy { intent.getIntExtra(EXTRA_GAME_CATEGORY, -1) }
    /**
     * The match on screen. It is replaced when another match is picked from the top list, and
     * almost every request and bet builder reads its fields.
     */
    private var mCurrSportMatchBean: SportMatchListBean? = null
    /**
     * The selection last received through onDetailNormalBetEvent. The single-bet popup, the single
     * max/min request and sportBetGo all read it, so a selection has to arrive before any of them
     * runs.
     */
    private var mCurrOlBean: SportOlBean? = null
    private var sportSeriesPopup: SportSeriesPopup? = null
    /**
     * Assigned in initSameGroupMatch. The title click handler and onBackPressed both read it, so
     * initSameGroupMatch must run before either of them can fire.
     */
    private lateinit var topDialog: View
    private var fragmentList: ArrayList<Fragment>? = null
    private var sportNavigatorAdapter: SportDetailNavigatorAdapter? = null
    private var sportPagerAdapter: WalletPagerAdapter? = null

    /**
     * Exists only while the same-group list is open: startMatchTimer creates it and stopMatchTimer
     * cancels it and clears the reference.
     */
    private var sameGroupMatchTimer: Timer? = null
    private var sameGroupMatchTimerTask: TimerTask? = null
    private lateinit var sameGroupLayout: ConstraintLayout
    private var sameGroupMatchAdapter: SportSameGroupMatchAdapter? = null
    /**
     * The same list instance is handed to the adapter and is walked by the timer task. Refreshes
     * therefore clear and refill it in place rather than assigning a new list.
     */
    private val sameGroupMatchList = ArrayList<SportMatchListBean>()
    private var mBetSportBetPopup: SportBetPopup? = null
    private var listTitle: ArrayList<SportCategoryListBean>? = null
    private var webView: AgentWebView? = null
    /**
     * The bean of the last single bet placed. After a successful bet it drives the result popup,
     * and it is only reset by that popup's confirm button.
     */
    private var singleBetBean: SportMatchLastBean? = null
    private var betStatePopup: PmBetStatePopup? = null

    override fun initPresenter() {
        mPresenter = PmDetailPresenter()
    }

    /**
     * The status bar is made transparent and the title bar is pushed below it. The click handlers
     * are then attached, the top list is built before the tabs, and both exist before initData
     * starts the first request.
     */
    override fun initView() {
        ImmersionBar.with(this)
            .transparentStatusBar()
            .titleBarMarginTop(R.id.layout_title, findViewById<ConstraintLayout>(R.id.view_root))
            .init()
        findViewById<ImageView>(R.id.icon_title_back).delayClick {
            onBackPressed()
        }
        // Tapping the title loads the matches of the current tournament (tid). If the list is
        // already open, nothing is loaded, so this button cannot start a second load, or a second
        // timer, while the list is showing.
        findViewById<TextView>(R.id.title_sport_name).delayClick {
            if (topDialog.visibility == View.VISIBLE) {
                return@delayClick
            }
            showActionLoading()
            mPresenter.getMatchDetailByTournamentIdPB(mCurrSportMatchBean?.tid)
        }
        // Asks for the animation data of the current match. The animData observer then builds a
        // web view for it.
        findViewById<ShadowLayout>(R.id.layout_sport_live_show).delayClick {
            showActionLoading()
            mPresenter.getSportAnimBean(mCurrSportMatchBean?.mid)
        }
        initSameGroupMatch()
        initFragments()
    }

    override fun initData() {
        super.initData()
        showActionLoading()
        // Starts the whole chain: the detail result arrives in the sportMatchDetailData observer,
        // which then asks for the categories.
        mPresenter.getMatchDetail(mid, UserCache.getSportUserBean()?.userId)
    }

    override fun initObserve() {
        super.initObserve()
        // On success the bean becomes the current match, gets the launch menuType and triggers the
        // category request before the header is redrawn. A null result leaves the screen unchanged
        // and only hides the loader.
        mPresenter?.sportMatchDetailData?.observe(this,
            object : BaseOBPBCallBack<SportMatchListBean?>() {
                override fun onSuccess(listBeanX: SportMatchListBean?) {
                    hideActionLoading()
                    if (listBeanX != null) {
                        mCurrSportMatchBean = listBeanX
                        mCurrSportMatchBean?.menuType = menuType
                        mPresenter.getCategoryList(
                            mCurrSportMatchBean?.csid,
                            mCurrSportMatchBean?.mid
                        )
                        refreshMatchInfo()
                    }
                }

                override fun onError(throwable: Throwable?) {
                    hideActionLoading()
                    showToast(throwable?.message)
                }

            })
        // Same-group matches for the top drop-down. A non-null result marks the current mid as
        // selected and slides the panel in. It replaces the list contents in place and starts the
        // one-second clock timer, which hideTopDialog stops again once the panel is closed.
        mPresenter?.listSportPageLiveData?.observe(this,
            object : BaseSportCallBack<ArrayList<SportMatchListBean>>() {
                override fun onSuccess(listBeanX: ArrayList<SportMatchListBean>?) {
                    hideActionLoading()
                    if (listBeanX != null) {
                        sameGroupMatchAdapter?.setSelectMid(mCurrSportMatchBean?.mid)
                        sameGroupLayout.startAnimation(
                            AnimationUtils.loadAnimation(
                                this@PMMatchDetailActivity,
                                R.anim.dialog_top_in
                            )
                        )
                        topDialog.visibility = View.VISIBLE
                        sameGroupMatchList.clear()
                        sameGroupMatchList.addAll(listBeanX)
                        sameGroupMatchAdapter?.setList(sameGroupMatchList)
                        startMatchTimer()
                    }
                }

                override fun onError(throwable: Throwable?) {
                    hideActionLoading()
                    showToast(throwable?.message)
                }

            })
        mPresenter?.animData
            ?.observe(this@PMMatchDetailActivity, object : BaseOBPBCallBack<SportAnimBean?>() {
                override fun onSuccess(t: SportAnimBean?) {
                    hideActionLoading()
                    t?.let {
                        // A fresh web view with JavaScript enabled is built for each successful
                        // animation response and replaces the previous one in flContainer.
                        // onBackPressed hides it rather than removing it.
                        webView?.let { old ->
                            findViewById<FrameLayout>(R.id.flContainer)?.removeView(old)
                            old.destroy()
                        }
                        webView = AgentWebView(this@PMMatchDetailActivity)
                        webView?.webViewClient = object : WebViewClient() {}
                        webView?.getSettings()?.setJavaScriptEnabled(true)
                        webView?.loadUrl(t.animationUrl)
                        findViewById<FrameLayout>(R.id.flContainer)?.addView(webView)
                    }
                }

                override fun onError(throwable: Throwable?) {
                    hideActionLoading()
                    showToast(throwable?.message)
                }

            })
        // Rebuilds the play tabs. The titles and the fragments are cleared and refilled together,
        // so tab n and page n always refer to the same category id, and each fragment gets the
        // current mid and menuType.
        mPresenter?.sportCategoryData?.observe(this,
            object : BaseSportCallBack<List<SportCategoryListBean>>() {
                override fun onSuccess(listBeans: List<SportCategoryListBean>?) {
                    hideActionLoading()
                    listBeans?.let { it ->
                        listTitle?.clear()
                        fragmentList?.clear()
                        listTitle?.addAll(it)
                        listTitle?.forEach {
                            fragmentList?.add(
                                SportPlayShowChildFragment.newInstance(
                                    it.id,
                                    mCurrSportMatchBean?.mid!!,
                                    mCurrSportMatchBean?.menuType!!
                                )
                            )
                        }
                        // The navigator reads listTitle by reference, so notifying it is enough to
                        // redraw the tabs. The pager gets the new fragment list and has its
                        // adapter set again, so it rebuilds its pages.
                        sportNavigatorAdapter?.notifyDataSetChanged()
                        findViewById<NoScrollViewPager>(R.id.viewPager).removeAllViews()
                        sportPagerAdapter?.updateList(fragmentList)
                        findViewById<NoScrollViewPager>(R.id.viewPager)
                            .setAdapter(sportPagerAdapter)
                        // The pager is only moved back to the first page when there is more than
                        // one tab. With zero or one tab it is left where it is.
                        if ((fragmentList?.size ?: 0) > 1) {
                            findViewById<NoScrollViewPager>(R.id.viewPager).setCurrentItem(0)
                        }
                    }
                }

                override fun onError(throwable: Throwable?) {
                    hideActionLoading()
                    showToast(throwable?.message)
                }

            })
        // A selection was tapped in a child fragment. On the series path (menuType 11) the
        // selection is enriched with sport, tournament and process fields from the current match
        // and reposted as a series event. Otherwise it is kept as mCurrOlBean and its latest
        // market info is requested.
        observe(HomeSportEvent.onDetailNormalBetEvent) {
            if (mCurrSportMatchBean != null && mCurrSportMatchBean?.menuType == 11) {//串关
                it.sportId = mCurrSportMatchBean?.csid
                it.sportName = mCurrSportMatchBean?.csna
                it.matchName = mCurrSportMatchBean?.tn
                it.matchProcessId = mCurrSportMatchBean?.mmp
                it.tournamentId = mCurrSportMatchBean?.tid
                mCurrOlBean = it
                HomeSportEvent.onSeriesDetailBetEvent.postValue(it)
            } else {//单独下注
                // Only matchName is filled on the single path; getSingleMatchInfo takes sportId
                // from the current match instead.
                it.matchName = mCurrSportMatchBean?.tn
                mCurrOlBean = it
                getSingleMatchInfo(it)
            }
        }
        // Latest market info for the requested selections. The series path creates the series
        // popup once and later only replaces its beans, then asks for stake limits. The single
        // path needs at least one result and opens the popup for the first one.
        mPresenter?.lastMatchInfoStateData
            ?.observe(this, object : BaseSportCallBack<ArrayList<SportMatchLastBean>>() {
                override fun onSuccess(listBeanXES: ArrayList<SportMatchLastBean>?) {
                    hideActionLoading()
                    if (mCurrSportMatchBean != null && mCurrSportMatchBean?.menuType == 11) {
                        listBeanXES?.let { it ->
                            if (sportSeriesPopup == null) {
                                // The listener is attached only when the popup is first created,
                                // and the same instance is reused for every later result.
                                sportSeriesPopup = XPopup.Builder(this@PMMatchDetailActivity)
                                    .dismissOnTouchOutside(true)
                                    .dismissOnBackPressed(true)
                                    .enableDrag(false)
                                    .asCustom(
                                        SportSeriesPopup(
                                            this@PMMatchDetailActivity,
                                            it,
                                            this@PMMatchDetailActivity
                                        )
                                    ) as SportSeriesPopup
                                sportSeriesPopup?.setOnSeriesClearMatchListener(object :
                                    SportSeriesPopup.OnSeriesClearMatchListener {
                                    override fun onSeriesClean() {
                                        seriesClearAll()
                                    }

                                    override fun onDismiss() {
                                    }

                                    override fun onBet(
                                        totalPrice: Double,
                                        sportMatchLastBean: List<SportMatchLastBean>?,
                                        mSportMaxMinBeans: List<SportBetMaxMinBean>
                                    ) {
                                        sportSeriesBetGo(totalPrice, sportMatchLastBean ?: listOf(), mSportMaxMinBeans)
                                    }
                                })
                            } else {
                                sportSeriesPopup?.setSportMatchLastBeans(it)
                            }
                            // Stake limits are asked for after every series update. Their result
                            // calls countJointNumber and sets the popup hints.
                            getSeriesMaxMin()
                        }
                    } else {//单独下注
                        // With an empty or null result no popup is built and a toast says that no
                        // matching bet option was found.
                        if (ListUtil.isNotEmpty(listBeanXES)) {
                            // The max/min request is sent here, while the popup is built on the
                            // next line. The popup is only shown later, by the maxMinStateData
                            // observer, once non-empty limits arrive.
                            getSeriesMaxMin()
                            showSingleBetPopup(listBeanXES!![0])
                        } else {
                            showToast("未查询到相关投注项")
                        }
                    }
                }

                override fun onError(throwable: Throwable?) {
                    hideActionLoading()
                    showToast(throwable?.message)
                }

            })
        // A successful bet closes the popup of the path in use. The series path also clears the
        // shared selection. If a single bet was recorded, its result popup is shown next.
        mPresenter?.sportBetStateData?.observe(this, object : BaseSportCallBack<Any?>() {
            override fun onSuccess(data: Any?) {
                hideActionLoading()
                "投注成功".toast()
                if (mCurrSportMatchBean != null && mCurrSportMatchBean?.menuType == 11) {
                    sportSeriesPopup?.dismiss()
                    seriesClearAll()
                } else {
                    mBetSportBetPopup?.dismiss()
                }
                singleBetBean?.let {
                    showSingleBetStatePopup(it)
                }
            }

            override fun onError(throwable: Throwable?) {
                hideActionLoading()
                showToast(throwable?.message)
            }

        })
        // The series popup gets its combinations (串几) once they are counted.
        mPresenter?.countJoinData?.observe(this, object : BaseSportCallBack<List<CountJoinNumberBean>>() {
            override fun onSuccess(dataBean: List<CountJoinNumberBean>?) {
                dataBean?.let { sportSeriesPopup?.setCountJoinNumber(it) }
            }

            override fun onError(e: Throwable?) {
                sportSeriesPopup?.setCountJoinNumber(null)
            }
        })
        // On the series path the result also triggers the combination count for the current number
        // of selections, and hints are set only when limits came back. On the single path the
        // prepared bet popup is shown only when limits exist, so an empty result leaves it hidden.
        mPresenter?.maxMinStateData?.observe(this,
            object : BaseSportCallBack<ArrayList<SportBetMaxMinBean>>() {
                override fun onSuccess(listBeans: ArrayList<SportBetMaxMinBean>?) {
                    if (mCurrSportMatchBean != null && mCurrSportMatchBean?.menuType == 11) {
                        mPresenter?.countJointNumber(Constants.MSERIESLIST.size)
                        if (ListUtil.isNotEmpty(listBeans)) {
                            sportSeriesPopup?.setHint(listBeans)
                        }
                    } else {
                        if (ListUtil.isNotEmpty(listBeans)) {
                            mBetSportBetPopup?.setHint(listBeans)
                            //单独下注
                            mBetSportBetPopup?.show()
                        }
                    }
                }

                override fun onError(throwable: Throwable?) {
                    showToast(throwable?.message)
                }

            })
    }

    /**
     * Logs in first (if a category id was passed) and builds a fresh popup for this bean on every
     * call. Dismissing the popup calls Api.logoutThirdplatGame.
     */
    private fun showSingleBetPopup(matchLastBean: SportMatchLastBean) {
        loginPm()
        mBetSportBetPopup = SportBetPopup(
            this,
            this,
            matchLastBean,
            mCurrSportMatchBean?.menuType,
            mCurrOlBean!!
        )
        // The bet callback stores the bean the popup was opened with as singleBetBean, and sends
        // the bean the popup hands back to sportBetGo.
        mBetSportBetPopup?.setOnBetClickListener(object : SportBetPopup.OnBetClickListener {
            override fun bet(money: String, mSportMatchBean: SportMatchLastBean) {
                singleBetBean = matchLastBean
                sportBetGo(money, mSportMatchBean)
            }

            override fun onBetChampion(
                money: String,
                mSportChampionClickBean: SportChampionClickBean
            ) {
            }

            override fun onDismiss() {
                Api.logoutThirdplatGame()
            }

        })
        // Only wraps the popup with its dismiss options. It is displayed later by the max/min
        // observer calling show().
        XPopup.Builder(this)
            .dismissOnTouchOutside(true)
            .dismissOnBackPressed(true)
            .asCustom(mBetSportBetPopup)
    }

    /**
     * Back closes layers in order: first the same-group panel (with its slide-out animation), then
     * a visible animation web view, and only then the activity.
     */
    override fun onBackPressed() {
        if (topDialog.visibility == View.VISIBLE) {
            hideTopDialog()
            return
        }
        if (webView?.visibility == View.VISIBLE) {
            webView?.visibility = View.GONE
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Wires the same-group adapter and the top panel. The panel views are looked up inside
     * layout_match_detail_top_dialog, and both its background and the back key close it.
     */
    private fun initSameGroupMatch() {
        sameGroupMatchAdapter = SportSameGroupMatchAdapter(
            R.layout.item_match_detail_same_group,
            sameGroupMatchList
        )
        // Picking the match already shown only closes the panel. Picking another one makes it
        // current, gives it the launch menuType, redraws the header and reloads the tabs for its
        // csid and mid.
        sameGroupMatchAdapter!!.setOnItemClickListener { _, _, position ->
            if (mCurrSportMatchBean?.mid == sameGroupMatchList[position].mid) {
                hideTopDialog()
                return@setOnItemClickListener
            }
            showActionLoading()
            // cancelTime is called on the outgoing bean before it is replaced, as in onDestroy,
            // while refreshMatchInfo calls startTime on the incoming one when its mmp is not "0".
            mCurrSportMatchBean?.cancelTime()
            mCurrSportMatchBean = sameGroupMatchList[position]
            mCurrSportMatchBean?.menuType = menuType
            hideTopDialog()
            refreshMatchInfo()
            mPresenter.getCategoryList(mCurrSportMatchBean?.csid, mCurrSportMatchBean?.mid)
        }
        topDialog = findViewById<ConstraintLayout>(R.id.view_root)
            .findViewById(R.id.layout_match_detail_top_dialog)
        topDialog.run {
            findViewById<RecyclerView>(R.id.recycler_same_group).adapter = sameGroupMatchAdapter
            sameGroupLayout = findViewById(R.id.layout_top_match_list)
            sameGroupLayout.apply {
                val lp = layoutParams
                // The list takes 70% of the screen height; on a 2000 px tall screen, for example,
                // lp.height becomes 1400.
                lp.height = (DisplayMetricsUtil.getScreenHeight(this@PMMatchDetailActivity) * 0.7).toInt()
                requestLayout()
            }
            findViewById<View>(R.id.bg_top_dialog)
                .delayClick {
                    hideTopDialog()
                }
        }
    }

    /**
     * Redraws the header from mCurrSportMatchBean and binds the time text to the bean's clock. It
     * runs after every change of the current match.
     */
    private fun refreshMatchInfo() {
        findViewById<TextView>(R.id.title_sport_name).text = mCurrSportMatchBean?.tn
        if (ListUtil.isNotEmpty(mCurrSportMatchBean?.mhlu)) {
            // Only the first logo path is used, joined to IMAGE_SPORT_URL_PM with a slash. With no
            // entries the previous image stays.
            val url = Constants.IMAGE_SPORT_URL_PM + "/" + mCurrSportMatchBean?.mhlu?.get(0)
            findViewById<SimpleDraweeView>(R.id.ivLeftTeam).setImageURI(url)
        }
        if (ListUtil.isNotEmpty(mCurrSportMatchBean?.malu)) {
            val url = Constants.IMAGE_SPORT_URL_PM + "/" + mCurrSportMatchBean?.malu?.get(0)
            findViewById<SimpleDraweeView>(R.id.ivRightTeam).setImageURI(url)
        }
        findViewById<TextView>(R.id.tvLeftName)?.text = mCurrSportMatchBean?.mhn
        findViewById<TextView>(R.id.tvRightName)?.text = mCurrSportMatchBean?.man
        // The score is taken from the first msc entry: the part after "|" is split on ":", so an
        // entry such as "X|2:1" is shown as "2 - 1". With no entries the text is "0-0".
        if (ListUtil.isNotEmpty(mCurrSportMatchBean?.msc)) {
            val score = mCurrSportMatchBean?.msc!![0]
            val scoreSplits = score.split("|")
            val scoreSplit = scoreSplits[1].split(":")
            val scoreStr = scoreSplit[0] + " - " + scoreSplit[1]
            findViewById<TextView>(R.id.tvMatchScore)?.text = scoreStr
        } else {
            findViewById<TextView>(R.id.tvMatchScore)?.text = "0-0"
        }
        // A match whose mmp is "0" gets a fixed start date from mgt, and its clock is not started.
        // Any other mmp starts the bean's clock.
        if (mCurrSportMatchBean?.mmp != "0") mCurrSportMatchBean?.startTime()
        if (mCurrSportMatchBean?.mmp == "0") {
            findViewById<TextView>(R.id.tvVideoTime)?.text = DateFormatUtils.formatDateMMDDHHMM(
                Date(StringUtils.formatStringToLong(mCurrSportMatchBean?.mgt)))
        } else if (mCurrSportMatchBean?.csid == "1" || mCurrSportMatchBean?.csid == "2") {
            // For csid "1" and "2" the text is set once now and then updated by the Handler
            // installed below. Other sports get a one-off SportStrUtils.getTime call with an empty
            // time.
            findViewById<TextView>(R.id.tvVideoTime)?.text =
                (SportStrUtils.getTime(mCurrSportMatchBean, StringUtils.getMatchTime(mCurrSportMatchBean?.mst)))
            // The Handler uses the calling thread's Looper. For the callers shown here (observers
            // and the list click) that is the main thread, so handleMessage may update tvVideoTime
            // with the String sent in msg.obj.
            mCurrSportMatchBean?.setHandler(object : Handler(Looper.myLooper()!!) {
                override fun handleMessage(msg: Message) {
                    super.handleMessage(msg)
                    findViewById<TextView>(R.id.tvVideoTime)?.text =
                        (SportStrUtils.getTime(mCurrSportMatchBean, msg.obj as String))
                }
            })
        } else {
            findViewById<TextView>(R.id.tvVideoTime)?.text =
                SportStrUtils.getTime(mCurrSportMatchBean, "")
        }
    }

    /**
     * The panel is hidden and the timer stopped only when the slide-out animation ends, so the
     * list keeps ticking while it animates away.
     */
    private fun hideTopDialog() {
        val animation = AnimationUtils.loadAnimation(this, R.anim.dialog_top_out)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                topDialog.visibility = View.GONE
                stopMatchTimer()
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        sameGroupLayout.startAnimation(animation)
    }

    private fun getMatchInfo() {
        val request = SportMatchLastRequest()
        val list = ArrayList<SportMatchLastRequest.IdListBean>()
        Constants.MSERIESLIST?.values?.forEach {
            val idListBean = SportMatchLastRequest.IdListBean()
            idListBean.playId = it?.hpid
            idListBean.marketId = it?.hid
            idListBean.matchInfoId = it?.mid
            idListBean.matchType = SportBetUtils.getMatchType(mCurrSportMatchBean?.menuType!!)
            idListBean.oddsId = it?.oid
            idListBean.oddsType = it?.ot
            idListBean.sportId = it?.sportId
            list.add(idListBean)
        }
        request.idList = list
        mPresenter?.getSportMatchLastInfo(request)
    }

    private fun initFragments() {
        listTitle = ArrayList()
        val navigator = CommonNavigator(this)
        sportNavigatorAdapter = SportDetailNavigatorAdapter(listTitle)
            .also {
                it.setOnClickTitleListener { position ->
                    findViewById<NoScrollViewPager>(R.id.viewPager).setCurrentItem(
                        position)
                }
            }
        navigator.adapter = sportNavigatorAdapter
        findViewById<MagicIndicator>(R.id.bet_indicator).navigator = navigator
        fragmentList = ArrayList()
        sportPagerAdapter = WalletPagerAdapter(supportFragmentManager, fragmentList)
        ViewPagerHelper.bind(findViewById<MagicIndicator>(R.id.bet_indicator),
            findViewById<NoScrollViewPager>(R.id.viewPager))
    }

    /**
     * Builds a one-item request for the tapped selection. The result arrives in
     * lastMatchInfoStateData. A null selection sends nothing and shows no loader.
     */
    private fun getSingleMatchInfo(olBean: SportOlBean?) {
        olBean?.let {
            showActionLoading()
            val request = SportMatchLastRequest()
            val list = ArrayList<SportMatchLastRequest.IdListBean>()
            SportMatchLastRequest.IdListBean().apply {
                playId = it.hpid
                marketId = it.hid
                matchInfoId = it.mid
                // The menuType falls back to 0 if there is no current match, before it is mapped
                // to a match type.
                matchType = SportBetUtils.getMatchType(mCurrSportMatchBean?.menuType ?: 0)
                oddsId = it.oid
                oddsType = it.ot
                sportId = mCurrSportMatchBean?.csid
            }.also {
                list.add(it)
            }
            request.idList = list
            mPresenter?.getSportMatchLastInfo(request)
        }
    }

    /**
     * Builds one series order for each stake row that has a non-zero singlePrice. Each order
     * carries one detail per match at that row's stake. If no row has a stake, no request is sent
     * and a toast asks for an amount.
     */
    fun sportSeriesBetGo(
        totalPrice: Double,
        mSportMatchBeans: List<SportMatchLastBean>,
        mSportMaxMinBeans: List<SportBetMaxMinBean>,
    ) {
        showActionLoading()
        val requestBean = SportBetBean()
        requestBean.currencyCode = "CNY"
        requestBean.deviceImei = ""
        requestBean.deviceType = "3"
        requestBean.userId = UserCache.getSportUserBean().userId
        val seriesOrdersBeans = ArrayList<SportBetBean.SeriesOrdersBean>()
        var isBetNum = false
        // For example, rows with prices 10.0, 0.0 and 5.0 give two series orders, and each repeats
        // every match's detail with its own betAmount.
        mSportMaxMinBeans.forEach { mSportMaxMinBean ->
            if (mSportMaxMinBean.singlePrice != 0.0) {//存在下注金额
                SportBetBean.SeriesOrdersBean().apply {
                    seriesType = StringUtils.formatStringToInt(mSportMaxMinBean.countJoinNumberBean?.id)
                    seriesSum = mSportMaxMinBean.countJoinNumberBean?.count!!
                    fullBet = 0
                    val orderDetailListBeans = ArrayList<OrderDetailListBean>()
                    // Detail index i pairs mSportMatchBeans[i] with the i-th entry of MSERIESLIST
                    // via valueAt, so both lists must be in the same order and MSERIESLIST must
                    // hold at least as many entries.
                    for (index in mSportMatchBeans.indices) {
                        val olBean = Constants.MSERIESLIST?.valueAt(index)
                        val mSportMatchBean = mSportMatchBeans[index]
                        OrderDetailListBean().apply {
                            betAmount = mSportMaxMinBean.singlePrice.toString()
                            matchId = mSportMatchBean.matchInfoId
                            marketTypeFinally = "EU"
                            marketId = mSportMatchBean.currentMarket.id
                            matchInfo = mSportMatchBean.home + " v " + mSportMatchBean.away
                            playName = mSportMatchBean.playName
                            sportName = olBean?.sportName
                            matchName = olBean?.matchName
                            placeNum = olBean?.hn!!
                            matchProcessId = StringUtils.formatStringToInt(olBean?.matchProcessId)
                            // The odds value and the option id both come from the first entry of
                            // the match's current market; oddFinally is that value rounded to two
                            // places.
                            odds =
                                (mSportMatchBean.currentMarket.marketOddsList[0] as SportMatchLastBean.CurrentMarketBean.MarketOddsListBean).oddsValue
                            oddFinally = StringUtils.getRoundTwo(odds)
                            playId = mSportMatchBean.playId.toString()
                            playOptionsId =
                                (mSportMatchBean.currentMarket.marketOddsList[0] as SportMatchLastBean.CurrentMarketBean.MarketOddsListBean).id
                            playOptions = olBean?.ot
                            dataSource = olBean?.cds
                            matchType = SportBetUtils.getMatchType(mCurrSportMatchBean?.menuType!!)
                        }.also {
                            orderDetailListBeans.add(it)
                        }
                    }
                    orderDetailList = orderDetailListBeans
                }.also {
                    seriesOrdersBeans.add(it)
                }
                isBetNum = true
            }
        }
        requestBean.seriesOrders = seriesOrdersBeans
        if (isBetNum) {
            mPresenter.sportBet(requestBean)
        } else {
            hideActionLoading()
            showToast("请输入投注金额")
        }
    }

    /**
     * Builds the stake-limit query. On the series path there is one BetMoney per selection in
     * MSERIESLIST. On the single path there is one BetMoney from mCurrOlBean, and only when
     * menuType is 1, 3, 4 or 100; for any other menuType an empty list is sent.
     */
    private fun getSeriesMaxMin() {
        val requestBean = SportBetMaxRequestBean()
        val moneys = ArrayList<BetMoney>()
        if (mCurrSportMatchBean?.menuType == 11) {//串关
            Constants.MSERIESLIST?.values?.forEach { olBean ->
                //获取最大最小值请求参数
                BetMoney().apply {
                    deviceType = 3
                    marketId = olBean?.hid
                    matchId = olBean?.mid
                    matchType = SportBetUtils.getMatchType(mCurrSportMatchBean?.menuType!!)
                    playId = olBean?.hpid
                    playOptionId = olBean?.oid
                    playOptions = olBean?.ots
                }.also {
                    moneys.add(it)
                }
            }
        } else {//单关
            if (mCurrSportMatchBean?.menuType == 1 || mCurrSportMatchBean?.menuType == 3 || mCurrSportMatchBean?.menuType == 4 || mCurrSportMatchBean?.menuType == 100) {
                BetMoney().apply {
                    deviceType = 3
                    dataSource = mCurrOlBean?.cds
                    userId = UserCache.getSportUserBean().userId
                    marketId = mCurrOlBean?.hid
                    matchId = mCurrOlBean?.mid
                    matchType = SportBetUtils.getMatchType(mCurrSportMatchBean?.menuType!!)
                    // oddsFinally is ov rounded to two places, while oddsValue carries ov as plain
                    // text. The single path sends seriesType "1".
                    oddsFinally = StringUtils.getRoundTwo(mCurrOlBean?.ov!!)
                    oddsValue = mCurrOlBean?.ov?.toString()
                    playId = mCurrOlBean?.hpid
                    playOptionId = mCurrOlBean?.oid
                    playOptions = mCurrOlBean?.ots
                    seriesType = "1"
                    tenantId = "1"
                    tournamentLevel = mCurrOlBean?.tournamentLevel ?: 0
                    tournamentId = mCurrOlBean?.tournamentId
                }.also {
                    moneys.add(it)
                }
            }
        }
        requestBean.orderMaxBetMoney = moneys
        mPresenter?.queryMarketMaxMinBetMoney(requestBean)
    }

    /**
     * Does nothing without a current match. Otherwise SportBetUtils builds the single-bet request
     * from the stake text, the popup's bean and mCurrOlBean, and the outcome arrives in
     * sportBetStateData.
     */
    private fun sportBetGo(money: String, mSportMatchBean: SportMatchLastBean) {
        mCurrSportMatchBean?.let {
            showActionLoading()
            val requestBean = SportBetUtils.getSportPlaySingleBet(
                money,
                mSportMatchBean,
                mCurrOlBean!!,
                SportBetUtils.getMatchType(mCurrSportMatchBean?.menuType!!),
                it
            )
            mPresenter.sportBet(requestBean)
        }
    }

    private fun notifyView() {
        findViewById<TextView>(R.id.tvSeriesNum)?.text = (Constants.MSERIESLIST.size.toString() + "")
        when (Constants.MSERIESLIST.size) {
            in 1..1 -> {
                findViewById<TextView>(R.id.tvTip)?.text = "串关投注"
                findViewById<ConstraintLayout>(R.id.clMatchNum)?.visibility =
                    View.VISIBLE
            }

            in (0..0) -> {
                findViewById<ConstraintLayout>(R.id.clMatchNum)?.visibility =
                    View.GONE
            }

            else -> {
                findViewById<TextView>(R.id.tvTip)?.text = "串关投注"
                findViewById<ConstraintLayout>(R.id.clMatchNum)?.visibility =
                    View.VISIBLE
            }
        }
        findViewById<TextView>(R.id.tvBottomBalance)?.text =
            UserCache.getSportUserBean().balance.toString()
    }

    /**
     * Clears the series selection everywhere: an event goes out for other listeners, the count bar
     * is hidden, and the shared MSERIESLIST is emptied.
     */
    fun seriesClearAll() {
        postEvent(HomeSportEvent.onPmClearAllEvent)
        findViewById<ConstraintLayout>(R.id.clMatchNum)?.visibility =
            View.GONE
        Constants.MSERIESLIST.clear()
    }

    private fun startMatchTimer() {
        // advance the running clock of each live match once per second
        sameGroupMatchTimerTask = object : TimerTask() {
            // Runs on the Timer's own thread, so the new clock text reaches the screen only
            // through each bean's mHandler messages. Matches whose mmp is "0" are skipped.
            override fun run() {
                for (listBean in sameGroupMatchList) {
                    if (listBean.mmp != "0") {
                        if (listBean.csid == "1") {
                            // csid "1" counts up to a cap in minutes that depends on mle, 90 by
                            // default. With the default, mst stops growing at 90 × 60 = 5400
                            // seconds: "5399" becomes "5400" and then stays there.
                            var endTime = 90
                            if (listBean.mle == 1) {
                                endTime = 80
                            } else if (listBean.mle == 9) {
                                endTime = 70
                            } else if (listBean.mle == 10) {
                                endTime = 60
                            } else if (listBean.mle == 11) {
                                endTime = 50
                            } else if (listBean.mle == 46) {
                                endTime = 95
                            }
                            if (endTime * 60 > StringUtils.formatStringToInt(listBean.mst)) {
                                listBean.mst = "${StringUtils.formatStringToInt(listBean.mst) + 1}"
                            }
                            // mstStr is rebuilt on every tick, even after the cap is reached, so
                            // the handler keeps getting the same text.
                            listBean.mstStr = StringUtils.getMatchTime(listBean.mst)
                            listBean.mHandler?.let {
                                val msg = it.obtainMessage()
                                msg.obj = listBean.mstStr
                                it.sendMessage(msg)
                            }
                        } else if (listBean.csid == "2") {
                            // csid "2" counts mst up to a limit of 10, 12 or 20 minutes chosen by
                            // mle, but shows the time remaining. With mle 7 the limit is 720
                            // seconds, so mst "700" becomes 701 and the text is built from "19".
                            var endTime = 10
                            if (listBean.mle == 7) {
                                endTime = 12
                            } else if (listBean.mle == 17) {
                                endTime = 20
                            }
                            val times = endTime * 60
                            if (times > StringUtils.formatStringToInt(listBean.mst)) {
                                listBean.mst = "${StringUtils.formatStringToInt(listBean.mst) + 1}"
                            }
                            listBean.mstStr =
                                StringUtils.getMatchTime("${times - StringUtils.formatStringToInt(listBean.mst)}")
                            listBean.mHandler?.let {
                                val msg = it.obtainMessage()
                                msg.obj = listBean.mstStr
                                it.sendMessage(msg)
                            }
                        }
                    }
                }
            }
        }
        sameGroupMatchTimer = Timer()
        // The first run happens at once and later runs follow every 1000 ms.
        sameGroupMatchTimer!!.schedule(sameGroupMatchTimerTask, 0, 1000)
    }

    /**
     * Timer.cancel stops future runs. Both references are then cleared, so the next
     * startMatchTimer creates a new Timer, because a cancelled Timer cannot schedule again.
     */
    private fun stopMatchTimer() {
        sameGroupMatchTimer?.cancel()
        sameGroupMatchTimerTask = null
        sameGroupMatchTimer = null
    }

    /**
     * Stops the current match's clock and the list timer, and removes and destroys any animation
     * web view, so nothing keeps updating views of a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        mCurrSportMatchBean?.cancelTime()
        stopMatchTimer()
        webView?.let {
            findViewById<FrameLayout>(R.id.flContainer)?.removeView(it)
            it.destroy()
        }
        webView = null
    }

    /**
     * Shown after a successful single bet, with the bet bean and the current selection. Confirm
     * drops the stored bean. Bet-again reopens the bet popup for the same bean and asks for stake
     * limits again, and that result displays the popup.
     */
    private fun showSingleBetStatePopup(listBean: SportMatchLastBean) {
        betStatePopup = XPopup.Builder(this)
            .dismissOnTouchOutside(true)
            .dismissOnBackPressed(true)
            .enableDrag(false)
            .asCustom(PmBetStatePopup(
                this,
                listBean,
                mCurrSportMatchBean?.menuType,
                mCurrOlBean!!,
                this)) as PmBetStatePopup
        betStatePopup?.setOnSingleBetStateListener(object :
            PmBetStatePopup.OnSingleBetStateListener {
            override fun onConfirm() {
                betStatePopup?.dismiss()
                singleBetBean = null
            }

            override fun onBetAgain() {
                betStatePopup?.dismiss()
                singleBetBean?.let {
                    showSingleBetPopup(it)
                    getSeriesMaxMin()
                }
            }
        })
        betStatePopup?.show()
    }

    /**
     * Only logs in when the launch intent carried a category id, meaning anything other than -1.
     */
    private fun loginPm() {
        if (gameCategoryId != -1) {
            Api.loginThirdplatGameV2(gameCategoryId)
        }
    }

    companion object {
        const val EXTRA_GAME_MID = "EXTRA_GAME_MID"
        const val EXTRA_GAME_MENU_TYPE = "EXTRA_GAME_MENU_TYPE"
        const val EXTRA_GAME_CATEGORY = "EXTRA_GAME_CATEGORY"

        /**
         * Starts this screen with the three extras the lazy fields read. The categoryId controls
         * whether loginPm logs in.
         */
        fun go(activity: Activity, categoryId: Int, mid: String, menuType: Int) {
            Intent(activity, PMMatchDetailActivity::class.java)
                .also {
                    it.putExtra(EXTRA_GAME_CATEGORY, categoryId)
                    it.putExtra(EXTRA_GAME_MID, mid)
                    it.putExtra(EXTRA_GAME_MENU_TYPE, menuType)
                    activity.startActivity(it)
                }
        }
    }

    override fun getLayoutId() = R.layout.activity_sport_detail

}
