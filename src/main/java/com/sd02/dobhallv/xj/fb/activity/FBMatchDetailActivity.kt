/*
 * Shows one match's detail screen and lets the user place single or series bets on it. The screen
 * starts from the list row that go() stores in Constants.currentFBDetailBean, plus two intent
 * extras, and asks the presenter for the full detail. Presenter results arrive through LiveData
 * observers, which call refreshMatchInfo to redraw the header, score, clock and a ViewPager of
 * per-category market fragments. Bet picks arrive as HomeSportEvent events: a single pick asks the
 * presenter for a quote and then opens a stake popup that submits singlePass, while series picks
 * add or remove entries in the shared Constants.FBMSERIESLIST map. While the screen is resumed, an
 * Rx interval fetches the detail again every ten seconds and updates the existing fragments in
 * place.
 */
package com.sd02.dobhallv.xj.fb.activity

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.webkit.WebView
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
import com.sd02.common.event.BusEvent
import com.sd02.common.extension.toast
import com.sd02.dobhallv.R
import com.sd02.dobhallv.config.Constants
import com.sd02.dobhallv.models.LoginThirdplatGameEventV2
import com.sd02.dobhallv.net.Api
import com.sd02.dobhallv.xj.DateFormatUtils
import com.sd02.dobhallv.xj.DisplayMetricsUtil
import com.sd02.dobhallv.xj.HomeSportEvent
import com.sd02.dobhallv.xj.ListUtil
import com.sd02.dobhallv.xj.NoScrollViewPager
import com.sd02.dobhallv.xj.SportCategoryListBean
import com.sd02.dobhallv.xj.SportStrUtils
import com.sd02.dobhallv.xj.StringUtils
import com.sd02.dobhallv.xj.UserCache
import com.sd02.dobhallv.xj.WalletPagerAdapter
import com.sd02.dobhallv.xj.XSingleClickListener
import com.sd02.dobhallv.xj.XjBaseActivity
import com.sd02.dobhallv.xj.fb.adapter.FBSportSameGroupMatchAdapter
import com.sd02.dobhallv.xj.fb.adapter.WalletNavigatorAdapter
import com.sd02.dobhallv.xj.fb.data.FBBetMatchBean
import com.sd02.dobhallv.xj.fb.data.FBBetMatchInfoBean
import com.sd02.dobhallv.xj.fb.data.FBBetMatchRequest
import com.sd02.dobhallv.xj.fb.data.FBHomeListBean
import com.sd02.dobhallv.xj.fb.data.FBMatchDetailBean
import com.sd02.dobhallv.xj.fb.data.SinglePassBean
import com.sd02.dobhallv.xj.fb.data.SinglePassRequest
import com.sd02.dobhallv.xj.fb.data.SportChampionClickBean
import com.sd02.dobhallv.xj.fb.fragment.FBSportPlayShowChildFragment
import com.sd02.dobhallv.xj.fb.net.FBSportPlayShowPresenter
import com.sd02.dobhallv.xj.fb.net.SportFBRetrofitServiceManager
import com.sd02.dobhallv.xj.fb.util.BaseFBSportCallBack
import com.sd02.dobhallv.xj.fb.util.ScreenInfoUtils
import com.sd02.dobhallv.xj.fb.view.FBSportSeriesPopup
import com.sd02.dobhallv.xj.fb.view.FBSportSingleBetPopup
import com.sd02.dobhallv.xj.fb.view.FBSportSingleBetStatePopup
import com.sd02.dobhallv.xj.pm.data.postEvent

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.Date
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * Detail activity whose presenter is created in initPresenter and used by every fetch and bet
 * request below.
 */
class FBMatchDetailActivity : XjBaseActivity<FBSportPlayShowPresenter>() {
    /**
     * Polling subscription created in onResume and disposed in onPause, so it is null while the
     * activity is paused.
     */
    private var mDisposable: Disposable? = null
    private var betStatePopup: FBSportSingleBetStatePopup?=null
    /**
     * Quote most recently submitted from the stake popup; the bet-state popup shows it and reuses
     * it for "bet again".
     */
    private var betSingleBean: FBBetMatchBean?=null
    private var fbSportSeriesPopup: FBSportSeriesPopup?=null
    private var mFBSportSingleBetPopup: FBSportSingleBetPopup? = null
    /**
     * Backing list of the same-group adapter; item clicks index into it by position.
     */
    private val sameGroupMatchList = ArrayList<FBMatchDetailBean>()
    private var sameGroupMatchAdapter: FBSportSameGroupMatchAdapter? = null
    private lateinit var sameGroupLayout: ConstraintLayout


    /**
     * 展示对阵的dialog
     */
    private lateinit var topDialog: View
    /**
     * Equals -1 when the extra is absent, and confirmSingleBet skips the third-party login in that
     * case.
     */
    private val gameCategoryId: Int by lazy { intent.getIntExtra(EXTRA_GAME_CATEGORY, -1) }
    /**
     * Defaults to 3 when the extra is absent; the value 7 selects the champion title layout and
     * the fixed type label in the single-bet handler.
     */
    private val sportType: Int? by lazy { intent?.getIntExtra(EXTRA_SPORT_TYPE, 3) }
    /**
     * Describes the current selection for the bet popups; each single-bet event replaces it, and
     * the multi-bet result may overwrite it.
     */
    private var mFBBetMatchInfoBean: FBBetMatchInfoBean? = null
    private var sameGroupMatchTimer: Timer? = null
    private var sameGroupMatchTimerTask: TimerTask? = null
    /**
     * Created on each tap of the live button and torn down by releaseWebView.
     */
    private var webView: AgentWebView? = null
    /**
     * Match currently shown. Presenter results and same-group clicks replace it, and the polling
     * tick reads its id.
     */
    private var mCurrSportMatchBean: FBMatchDetailBean? = null
    /**
     * Read lazily from the static that go() sets before starting this activity; its menuType must
     * be non-null whenever fragments are created.
     */
    private val recordsBean: FBHomeListBean.RecordsBean? by lazy { Constants.currentFBDetailBean }
    private var sportNavigatorAdapter: WalletNavigatorAdapter? = null
    private var sportPagerAdapter: WalletPagerAdapter? = null
    /**
     * Passed by reference to WalletPagerAdapter, so adding to or clearing this list and then
     * notifying changes the pages.
     */
    private var fragmentList: ArrayList<FBSportPlayShowChildFragment>? = null
    /**
     * Passed by reference to the navigator adapter, so its contents decide which tabs are drawn.
     */
    private var listTitle: ArrayList<SportCategoryListBean>? = null
    /**
     * Polling interval in milliseconds: 1000 * 10 = 10000, so detail is fetched again every 10 s.
     */
    private val PERIOD = (1000 * 10).toLong()
    override fun initPresenter() {
        mPresenter = FBSportPlayShowPresenter()
    }

    /**
     * Picks one of two header layouts from sportType, wires the back and live buttons, then builds
     * the same-group dialog and the empty fragment pager.
     */
    override fun initView() {
        // For sportType 7, the background image and match-info block are hidden and the champion
        // title bar is shown instead.
        if (sportType != null && 7 == sportType) {
            findViewById<ImageView>(R.id.bg_sport_detail).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.layout_match_info).visibility = View.GONE

            findViewById<ConstraintLayout>(R.id.layout_title_champion).visibility =
                View.VISIBLE
        } else {
            // Makes the status bar transparent and adds a top margin to layout_title so the title
            // sits below it.
            ImmersionBar.with(this).transparentStatusBar()
                .titleBarMarginTop(R.id.layout_title,
                    findViewById(R.id.view_root) as ConstraintLayout).init()
            findViewById<ImageView>(R.id.bg_sport_detail).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.layout_match_info).visibility = View.VISIBLE

            findViewById<ConstraintLayout>(R.id.layout_title_champion).visibility =
                View.INVISIBLE
        }
        // Both back icons go through onBackPressed, so an open dialog or web view is closed first
        // instead of leaving the screen.
        findViewById<ImageView>(R.id.icon_title_back).setOnClickListener(object : XSingleClickListener() {
            override fun onSingleClick(view: View) {
                onBackPressed()
            }
        })
        findViewById<ImageView>(R.id.icon_title_back_champion)
            .setOnClickListener(object : XSingleClickListener() {
                override fun onSingleClick(view: View) {
                    onBackPressed()
                }
            })
        // Fills the title from the list-row summary so it shows before the detail arrives;
        // refreshMatchInfo overwrites it later.
        findViewById<TextView>(R.id.title_sport_name).text = recordsBean?.lg?.na
        findViewById<TextView>(R.id.title_sport_name_champion).text = recordsBean?.lg?.na


        findViewById<TextView>(R.id.title_sport_name).setOnClickListener(object : XSingleClickListener() {
            override fun onSingleClick(view: View) {
                topDialog.visibility
            }
        })

        findViewById<ShadowLayout>(R.id.layout_sport_live_show).setOnClickListener(object : XSingleClickListener() {
            override fun onSingleClick(view: View) {
                // Each tap replaces the previous AgentWebView in flContainer with a new one.
                releaseWebView()
                webView = AgentWebView(this@FBMatchDetailActivity)
                // The loading indicator stays up until the new WebViewClient reports
                // onPageFinished.
                showActionLoading()
                webView?.webViewClient = object : WebViewClient() {
                    override fun onPageFinished(view: WebView?, url: String?) {
                        super.onPageFinished(view, url)
                        hideActionLoading()
                    }
                }
                webView?.settings?.run {
                    javaScriptEnabled = true
                }
                // Loads only the first URL in `as`. The button is visible only when the last
                // refreshMatchInfo found `as` non-empty, so first() has an element to return.
                mCurrSportMatchBean?.`as`?.first()?.let {
                    webView?.loadUrl(it)
                }
                // Sets the container height to 0.705314 of the screen width; for example, 1080 px
                // wide gives 761 px. Reassigning layoutParams makes the container lay out again.
                findViewById<FrameLayout>(R.id.flContainer).layoutParams = (findViewById<FrameLayout>(R.id.flContainer).layoutParams).also { l ->
                    l.height =
                        (DisplayMetricsUtil.getScreenWidth(this@FBMatchDetailActivity) * 0.705314f).toInt()
                }
                findViewById<FrameLayout>(R.id.flContainer)?.run {
                    addView(webView)
                }
            }
        })
        // Must run before anything reads topDialog or sameGroupLayout; both are lateinit and
        // onBackPressed reads topDialog.
        initSameGroupMatch()
        initFragments()
    }

    /**
     * Shows the loading indicator and requests the first detail; the sportMatchInitDetailData
     * observer hides it again.
     */
    override fun initData() {
        showActionLoading()
        recordsBean?.id?.toString()?.let {
            mPresenter?.getMatchInitDetail(it)
        }
    }

    override fun initObserve() {
        super.initObserve()
        // A single pick records the selection in mFBBetMatchInfoBean and sends a one-entry
        // FBBetMatchRequest to betMatch, and fbBetMatchsData receives the quote.
        observe(HomeSportEvent.onFBNormalDetailBetEvent) {
            it?.run {
                // The two branches are identical except for typeName: the champion layout uses a
                // fixed label, and the other uses the event's title.
                if (sportType != null && 7 == sportType) {
                    mFBBetMatchInfoBean = FBBetMatchInfoBean()
                    mFBBetMatchInfoBean?.type = ty
                    mFBBetMatchInfoBean?.marketId = marketId
                    mFBBetMatchInfoBean?.matchId = mCurrSportMatchBean?.id ?: 0
                    mFBBetMatchInfoBean?.name = mCurrSportMatchBean?.nm
                    mFBBetMatchInfoBean?.typeName = "冠军"
                    mFBBetMatchInfoBean?.matchName = mCurrSportMatchBean?.lg?.na

                    var matchIDsVo = FBBetMatchRequest()
                    var matchIDsVos: ArrayList<FBBetMatchRequest.BetMatchMarketListBean> =
                        ArrayList()
                    var matchIDsVoTemp = FBBetMatchRequest.BetMatchMarketListBean()
                    matchIDsVoTemp.marketId = it.marketId
                    // The non-null assertion throws if no match detail has been loaded yet.
                    matchIDsVoTemp.matchId = mCurrSportMatchBean?.id!!
                    matchIDsVoTemp.type = it.ty
                    matchIDsVos.add(matchIDsVoTemp)
                    matchIDsVo.betMatchMarketList = matchIDsVos
                    matchIDsVo.isSelectSeries = false
                    showActionLoading()
                    mPresenter.betMatch(matchIDsVo)
                } else {
                    mFBBetMatchInfoBean = FBBetMatchInfoBean()
                    mFBBetMatchInfoBean?.type = ty
                    mFBBetMatchInfoBean?.marketId = marketId
                    mFBBetMatchInfoBean?.matchId = mCurrSportMatchBean?.id ?: 0
                    mFBBetMatchInfoBean?.name = mCurrSportMatchBean?.nm
                    mFBBetMatchInfoBean?.typeName = it.title
                    mFBBetMatchInfoBean?.matchName = mCurrSportMatchBean?.lg?.na

                    var matchIDsVo = FBBetMatchRequest()
                    var matchIDsVos: ArrayList<FBBetMatchRequest.BetMatchMarketListBean> =
                        ArrayList()
                    var matchIDsVoTemp = FBBetMatchRequest.BetMatchMarketListBean()
                    matchIDsVoTemp.marketId = it.marketId
                    matchIDsVoTemp.matchId = mCurrSportMatchBean?.id!!
                    matchIDsVoTemp.type = it.ty
                    matchIDsVos.add(matchIDsVoTemp)
                    matchIDsVo.betMatchMarketList = matchIDsVos
                    matchIDsVo.isSelectSeries = false
                    showActionLoading()
                    mPresenter.betMatch(matchIDsVo)
                }
            }
        }
        // Toggles a series pick, keyed by marketId as a string. For example, marketId 12345 is put
        // under "12345" on the first event and removed on the next. The local val shadows the
        // field, so mFBBetMatchInfoBean is left unchanged.
        observe(HomeSportEvent.onFBSeriesDetailBetEvent) {
            it?.run {
                val mFBBetMatchInfoBean = FBBetMatchInfoBean()
                mFBBetMatchInfoBean.type = ty
                mFBBetMatchInfoBean.marketId = marketId
                mFBBetMatchInfoBean.matchId = mCurrSportMatchBean?.id ?: 0
                mFBBetMatchInfoBean.name = mCurrSportMatchBean?.nm
                mFBBetMatchInfoBean.typeName = it.title
                mFBBetMatchInfoBean.matchName = mCurrSportMatchBean?.lg?.na
                if (Constants.FBMSERIESLIST.containsKey(mFBBetMatchInfoBean.marketId.toString())) {
                    Constants.FBMSERIESLIST.remove(mFBBetMatchInfoBean.marketId.toString())
                } else {
                    Constants.FBMSERIESLIST.put(mFBBetMatchInfoBean.marketId.toString(), mFBBetMatchInfoBean)
                }
            }
        }
        // A quote for a single pick opens the stake popup through confirmSingleBet.
        mPresenter.fbBetMatchsData.observe(this, object : BaseFBSportCallBack<FBBetMatchBean?>() {
            override fun onSuccess(t: FBBetMatchBean?) {
                hideActionLoading()
                confirmSingleBet(t)
            }

            override fun onError(throwable: Throwable?) {
                hideActionLoading()
                showToast(throwable?.message)
            }
        })
        // A successful single bet closes the stake popup, asks other screens to refresh the
        // balance, and opens the state popup with betSingleBean and mFBBetMatchInfoBean.
        mPresenter.singlePassData.observe(this,object:
            BaseFBSportCallBack<List<SinglePassBean?>>() {
            override fun onSuccess(t: List<SinglePassBean?>) {
                hideActionLoading()
                mFBSportSingleBetPopup?.dismiss()
                "投注成功".toast()
                postEvent(HomeSportEvent.fbBalanceRefreshEvent)
                showSingleBetStatePopup()
            }

            override fun onError(throwable: Throwable?) {
                hideActionLoading()
                showToast(throwable?.message)
            }
        })
        mPresenter?.run {
            // The first detail result calls refreshMatchInfo(true), which rebuilds every category
            // fragment.
            sportMatchInitDetailData?.observe(this@FBMatchDetailActivity, object :
                BaseFBSportCallBack<FBMatchDetailBean?>() {
                override fun onSuccess(t: FBMatchDetailBean?) {
                    hideActionLoading()
                    t?.let {
                        mCurrSportMatchBean = it
                        refreshMatchInfo(true)
                    }
                }

                override fun onError(throwable: Throwable?) {
                    hideActionLoading()
                    showToast(throwable?.message)
                }
            })
        }
        mPresenter?.run {
            // Polling results call refreshMatchInfo(false), which keeps existing fragments and
            // updates them in place.
            sportMatchDetailData?.observe(this@FBMatchDetailActivity, object :
                BaseFBSportCallBack<FBMatchDetailBean?>() {
                override fun onSuccess(t: FBMatchDetailBean?) {
                    hideActionLoading()
                    t?.let {
                        mCurrSportMatchBean = it
                        refreshMatchInfo(false)
                    }
                }

                override fun onError(throwable: Throwable?) {
                    hideActionLoading()
                    showToast(throwable?.message)
                }
            })
        }
        // Result of a multi-pick quote. A non-empty sos list opens the series popup; otherwise the
        // quote is handled like a single bet.
        mPresenter.fbMutiBetMatchsData.observe(this,object:BaseFBSportCallBack<FBBetMatchBean?>(){
            override fun onSuccess(t: FBBetMatchBean?) {
                hideActionLoading()
                if (t == null) {
                    return
                }
                if (ListUtil.isNotEmpty(t.sos)) {
                    val mFBSportSeriesPopup = XPopup.Builder(this@FBMatchDetailActivity)
                        .dismissOnTouchOutside(true)
                        .dismissOnBackPressed(true)
                        .maxWidth(ScreenInfoUtils.getScreenWidth(this@FBMatchDetailActivity))
                        .asCustom(FBSportSeriesPopup(this@FBMatchDetailActivity, t,this@FBMatchDetailActivity))
                    fbSportSeriesPopup=(mFBSportSeriesPopup.show() as FBSportSeriesPopup)
                    // Lets the series popup empty the shared selection map and the count badge
                    // through seriesClearAll.
                    fbSportSeriesPopup?.setOnSeriesClearMatchListener { seriesClearAll() }
                } else {
                    if (ListUtil.isNotEmpty(t.bms)) {
                        // Walks backwards so that removeAt(i) only shifts entries that have
                        // already been visited. For example, with size 3 it checks 2, 1, then 0.
                        // Because the loop descends, mFBBetMatchInfoBean ends up holding the map
                        // entry for the lowest kept index.
                        for (i in t.bms.size-1 downTo 0) {
                            if (t.bms[i].op == null) {
                                t.bms.removeAt(i)
                            } else {
                                val mSportMatchBeanBetData = Constants.FBMSERIESLIST.valueAt(i)
                                mFBBetMatchInfoBean = mSportMatchBeanBetData
                            }
                        }
                    }

                    // If no entries with odds remain, the selection is cleared and the user is
                    // asked to pick again.
                    if (ListUtil.isNotEmpty(t.bms)) {//对象重新生成
                        confirmSingleBet(t)
                    } else {//列表没有元素，清空
                        seriesClearAll()
                        showToast("请重新选择投注项")
                    }
                }
            }

            override fun onError(throwable: Throwable?) {
                hideActionLoading()
                showToast(throwable?.message)
            }
        })
        // A successful series bet closes the series popup, empties the selection, and asks for a
        // balance refresh.
        mPresenter.seriesPassData.observe(this,object:BaseFBSportCallBack<List<SinglePassBean?>>(){
            override fun onSuccess(t: List<SinglePassBean?>) {
                hideActionLoading()
                fbSportSeriesPopup?.dismiss()
                seriesClearAll()
                postEvent(HomeSportEvent.fbBalanceRefreshEvent)
                "投注成功".toast()
            }

            override fun onError(throwable: Throwable?) {
                hideActionLoading()
                showToast(throwable?.message)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Observable.interval waits one full period before its first tick, so the first refresh
        // comes 10 s after resume. Ticks are delivered on the main thread and do nothing while no
        // match is loaded.
        mDisposable = Observable.interval(PERIOD, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                mCurrSportMatchBean?.id?.toString()?.let {
                    mPresenter?.getMatchDetail(
                        it)
                }
            }
    }

    override fun onPause() {
        super.onPause()
        // Stops polling while paused; onResume then creates a new subscription.
        if (mDisposable != null && !mDisposable!!.isDisposed) {
            mDisposable!!.dispose()
            mDisposable = null;
        }
    }

    /**
     * Stops the match clock and removes any pending messages on the handler set in
     * refreshMatchInfo, so nothing updates views after destroy. The web view is released before
     * super.onDestroy.
     */
    override fun onDestroy() {
        mCurrSportMatchBean?.cancelTime()
        mCurrSportMatchBean?.handler?.removeCallbacksAndMessages(null)
        stopMatchTimer()
        releaseWebView()
        super.onDestroy()
    }

    /**
     * Detaches the web view from flContainer before destroying it, then nulls the field so
     * onBackPressed and the next live tap see no view.
     */
    private fun releaseWebView() {
        webView?.let {
            findViewById<FrameLayout>(R.id.flContainer)?.removeView(it)
            it.destroy()
        }
        webView = null
    }

    /**
     * An open top dialog is hidden, and the same press ends there. A
     * visible web view is hidden instead of leaving the screen. A null web view falls through to
     * the normal back handling.
     */
    override fun onBackPressed() {
        if (topDialog.visibility == View.VISIBLE) {
            hideTopDialog()
            return
        }
        when (webView?.visibility) {
            View.VISIBLE -> {
                webView?.visibility = View.GONE
            }
            else -> {
                super.onBackPressed()
            }
        }
    }

    /**
     * Creates empty title and fragment lists and hands them by reference to the navigator and
     * pager adapters; refreshCategoryList fills them later. ViewPagerHelper.bind keeps the
     * indicator in step with swipes, and tab clicks set the page.
     */
    private fun initFragments() {
        listTitle = ArrayList<SportCategoryListBean>()
        val commonNavigator = CommonNavigator(this)
        sportNavigatorAdapter = WalletNavigatorAdapter(listTitle!!).apply {
            setOnClickTitleListener { pos -> findViewById<NoScrollViewPager>(R.id.viewPager).setCurrentItem(pos) }
        }

        commonNavigator.adapter = sportNavigatorAdapter
        findViewById<MagicIndicator>(R.id.bet_indicator).navigator = commonNavigator
        fragmentList = ArrayList<FBSportPlayShowChildFragment>()
        // Starts at 20; a full rebuild in refreshCategoryList resets it to the number of
        // categories.
        findViewById<NoScrollViewPager>(R.id.viewPager).offscreenPageLimit = 20
        sportPagerAdapter = WalletPagerAdapter(supportFragmentManager, fragmentList)
        findViewById<NoScrollViewPager>(R.id.viewPager).adapter = sportPagerAdapter
        ViewPagerHelper.bind(
            findViewById<MagicIndicator>(R.id.bet_indicator),
            findViewById<NoScrollViewPager>(R.id.viewPager))
    }
    /**
     * Public so the series popup callback can call it. It tells other listeners to clear their
     * series state, hides the count badge and empties the shared map.
     */
    fun seriesClearAll() {
        postEvent(HomeSportEvent.fbSeriesClearAllEvent)
        findViewById<ConstraintLayout>(R.id.clMatchNum)?.visibility = View.GONE
        Constants.FBMSERIESLIST?.clear()
    }
    /**
     * Sets up the same-group dialog. Clicking the match already shown only closes it; clicking
     * another match stops the old clock, switches mCurrSportMatchBean, closes the dialog and
     * rebuilds the page with refreshMatchInfo(true).
     */
    private fun initSameGroupMatch() {
        sameGroupMatchAdapter = FBSportSameGroupMatchAdapter(R.layout.item_match_detail_same_group, sameGroupMatchList)
        sameGroupMatchAdapter?.setOnItemClickListener{_,_,pos ->
            //点击相同对战
            if (mCurrSportMatchBean != null && mCurrSportMatchBean?.id == sameGroupMatchList[pos].id) {
                //点击了和当前赛事同一场比赛
                hideTopDialog()
            } else {
                // 点击了相同对战中的其他对战
                showActionLoading()
                mCurrSportMatchBean?.cancelTime()
                mCurrSportMatchBean = sameGroupMatchList[pos]
                hideTopDialog()
                refreshMatchInfo(true)
            }
        }
        // Assigns the lateinit topDialog from inside view_root; onBackPressed and hideTopDialog
        // depend on it.
        topDialog = findViewById<ConstraintLayout>(R.id.view_root).findViewById(R.id.layout_match_detail_top_dialog)
        topDialog.findViewById<RecyclerView>(R.id.recycler_same_group).adapter = sameGroupMatchAdapter
        sameGroupLayout = topDialog.findViewById<View>(R.id.layout_top_match_list) as ConstraintLayout
        // Sets the list height to 70% of the screen; for example, 2340 px tall gives 1638 px.
        sameGroupLayout.layoutParams.height = (DisplayMetricsUtil.getScreenHeight(this) * 0.7).toInt()
        sameGroupLayout.requestLayout()
        topDialog.findViewById<View>(R.id.bg_top_dialog).setOnClickListener(object : XSingleClickListener() {
            override fun onSingleClick(view: View?) {
                hideTopDialog()
            }
        })
    }

    /**
     * Runs on mCurrSportMatchBean, so unqualified names such as ts, nsg, mc, ms, sid, bt, vs and
     * `as` are its fields. The old clock is cancelled first so that at most the one started below
     * runs. matchChanged is passed on to refreshCategoryList.
     */
    private fun refreshMatchInfo(matchChanged: Boolean) {
        mCurrSportMatchBean?.run {
            cancelTime()
            findViewById<TextView>(R.id.title_sport_name).text = mCurrSportMatchBean?.lg?.na
            findViewById<TextView>(R.id.title_sport_name_champion).text = mCurrSportMatchBean?.lg?.na
            // The first two team entries fill the left and right sides; with fewer than two, the
            // previous names and logos stay.
            if (ListUtil.isNotEmpty(ts) && ts.size >= 2) {
                val leftUrl = ts[0].lurl
                val rightUrl = ts[1].lurl
                findViewById<SimpleDraweeView>(R.id.ivLeftTeam).setImageURI(leftUrl)
                findViewById<SimpleDraweeView>(R.id.ivRightTeam)
                    .setImageURI(rightUrl)
                findViewById<TextView>(R.id.tvLeftName)?.text = ts[0].na
                findViewById<TextView>(R.id.tvRightName)?.text = ts[1].na
            }
            nsg?.forEach {
                // Only score groups with pe % 1000 == 1, tyg 5 and at least two scores are shown,
                // and the last such group wins. For example, sc [2.0, 1.0] shows "2 - 1".
                if (it.pe % 1000 == 1 && it.tyg == 5  && it.sc.size >= 2) {
                    var ssss = "${it.sc[0].toInt()}" + " - " + "${it.sc[1].toInt()}"
                    findViewById<TextView>(
                        R.id.tvMatchScore
                    )?.text = ssss
                }
            }

            // The match clock is started only when mc.isR is true.
            if (mc?.isR == true){
                mCurrSportMatchBean?.startTime()
            }
            // When ms is not 4 and mc exists, sid 1 or 3 shows the formatted mc.s time and
            // installs a handler that updates it; other sids format an empty string. Otherwise bt
            // is treated as epoch milliseconds and shown as month, day, hour and minute.
            if (ms != 4 && mc!=null) {
                if (sid == 1 || sid == 3) {
                    findViewById<TextView>(
                        R.id.tvVideoTime
                    )?.text = SportStrUtils.getTime(this, StringUtils.getMatchTime(mc?.s.toString()))


                    // The handler is bound to the current looper, which is the main one here, and
                    // each refresh replaces it. Messages sent to it must carry a String in obj, or
                    // the cast throws.
                    mCurrSportMatchBean?.handler = object : Handler(Looper.myLooper()!!) {
                        override fun handleMessage(msg: Message) {
                            super.handleMessage(msg)
                            findViewById<TextView>(
                                R.id.tvVideoTime
                            )?.text = SportStrUtils.getTime(
                                this@run,
                                msg.obj as String
                            )
                        }
                    }
                } else {
                    findViewById<TextView>(
                        R.id.tvVideoTime
                    )?.text = SportStrUtils.getTime(this@run, "")
                }
            } else {
                findViewById<TextView>(R.id.tvVideoTime)?.text = DateFormatUtils.formatDateMMDDHHMM(Date(bt.toLong()))
            }

            // Given the four branches, the live button ends up visible exactly when `as` is
            // non-empty; the stream URLs alone never show it.
            val showLive = StringUtils.isNotEmpty(vs?.videoUrl) && StringUtils.isNotEmpty(vs?.web)
            val showAni =ListUtil.isNotEmpty(this.`as`)
            if (showLive && showAni) {
                findViewById<ShadowLayout>(R.id.layout_sport_live_show)?.visibility = View.VISIBLE
            } else if (showLive) {
                findViewById<ShadowLayout>(R.id.layout_sport_live_show)?.visibility = View.GONE
            } else if (showAni) {
                findViewById<ShadowLayout>(R.id.layout_sport_live_show)?.visibility = View.VISIBLE
            } else {
                findViewById<ShadowLayout>(R.id.layout_sport_live_show)?.visibility = View.GONE
            }

            refreshCategoryList(matchChanged,this@run, recordsBean,mPresenter)
        }
    }

    /**
     * When justChangeMatch is false, as on a poll, fragments whose marketId matches a category id
     * are updated in place and new categories get a fragment inserted at their index. When it is
     * true, both lists are rebuilt from scratch, the adapter is set again and the pager returns to
     * page 0. bean?.menuType!! throws if no list row was stored.
     */
    private fun refreshCategoryList(
        justChangeMatch: Boolean,
        mBean: FBMatchDetailBean,
        bean: FBHomeListBean.RecordsBean?,
        mPresenter: FBSportPlayShowPresenter?
    ){
        mCurrSportMatchBean = mBean
        if (!justChangeMatch) {//无需刷新fragmnet的数据，ps:加载一遍Fragment，后续只需要Fragment实时更新数据就行了
            listTitle?.clear()
            listTitle?.addAll(mBean.cateGoryList)
            sportNavigatorAdapter?.notifyDataSetChanged()
            listTitle?.forEachIndexed{ index, categoryListBean ->
                val fragment = fragmentList?.firstOrNull{
                    it?.marketId==categoryListBean.id
                }
                fragment?.apply {
                    this.updateList(categoryListBean)
                }?: kotlin.run {
                    // ArrayList.add(index, …) needs index to be at most the list's current size.
                    fragmentList?.add(index, FBSportPlayShowChildFragment.newInstance(categoryListBean.id, mCurrSportMatchBean?.id.toString(),bean?.menuType!!).also {
                        it.initList(categoryListBean)
                    })
                }
            }
            sportPagerAdapter?.notifyDataSetChanged()
        } else {
            listTitle?.clear()
            fragmentList?.clear()
            listTitle?.addAll(mBean.cateGoryList)
            listTitle?.forEach {
                fragmentList?.add(
                    FBSportPlayShowChildFragment.newInstance(
                        it.id,
                        mCurrSportMatchBean?.id.toString(),
                        bean?.menuType!!).also {fg ->
                        fg.initList(it)
                    })
            }
            sportNavigatorAdapter?.notifyDataSetChanged()
            // Clears the old page views, then sets the adapter again so the pager creates fresh
            // pages. The page limit equals the tab count; for example, 6 categories keep all 6
            // pages alive.
            findViewById<NoScrollViewPager>(R.id.viewPager).removeAllViews()
            sportPagerAdapter?.updateList(fragmentList?.map { it as Fragment })
            findViewById<NoScrollViewPager>(R.id.viewPager).adapter = sportPagerAdapter
            findViewById<NoScrollViewPager>(R.id.viewPager).offscreenPageLimit = listTitle?.size ?: 0
            findViewById<NoScrollViewPager>(R.id.viewPager).currentItem = 0
        }
    }

    /**
     * 隐藏顶部对阵列表
     */
    private fun hideTopDialog() {
        // Plays the slide-out on sameGroupLayout and only sets topDialog to GONE when the
        // animation ends, so the motion stays visible; the same-group timer is stopped at that
        // point too.
        val aniHideSlide = AnimationUtils.loadAnimation(this, R.anim.dialog_top_out)
        aniHideSlide.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                topDialog.visibility = View.GONE
                stopMatchTimer()
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        sameGroupLayout.startAnimation(aniHideSlide)
    }

    /**
     * Clears both references after cancelling, so calling it again, as onDestroy does, does
     * nothing further.
     */
    private fun stopMatchTimer() {
        sameGroupMatchTimer?.cancel()
        sameGroupMatchTimerTask = null
        sameGroupMatchTimer = null
    }

    private fun showSingleBetStatePopup() {
        betStatePopup = XPopup.Builder(this)
            .dismissOnBackPressed(true)
            .dismissOnTouchOutside(true)
            .maxWidth(ScreenInfoUtils.getScreenWidth(this))
            .asCustom(FBSportSingleBetStatePopup(this, betSingleBean, mFBBetMatchInfoBean,this))
            .show() as FBSportSingleBetStatePopup
        // "Bet again" closes this popup and reopens the stake popup with the same quote.
        betStatePopup?.setOnSingleBetStateListener(object : FBSportSingleBetStatePopup.OnSingleBetStateListener {
            override fun onConfirm() {
                betStatePopup?.dismiss()
            }

            override fun onBetAgain() {
                betStatePopup?.dismiss()
                confirmSingleBet(betSingleBean)
            }
        })
    }


    /**
     * If a game category was given, the third-party login is started first; the stake popup's
     * onDismiss always calls logout. A null quote opens no popup.
     */
    private fun confirmSingleBet(t: FBBetMatchBean?) {
        if (gameCategoryId != -1) {
            Api.loginThirdplatGameV2(gameCategoryId)
        }
        t?.run {
            mFBSportSingleBetPopup = XPopup.Builder(this@FBMatchDetailActivity)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .maxWidth(ScreenInfoUtils.getScreenWidth(this@FBMatchDetailActivity))
                .asCustom(
                    FBSportSingleBetPopup(
                        this@FBMatchDetailActivity,
                        this,
                        mFBBetMatchInfoBean,this@FBMatchDetailActivity
                    )
                )
                .show() as FBSportSingleBetPopup
            mFBSportSingleBetPopup?.setOnBetClickListener(object : FBSportSingleBetPopup.OnBetClickListener {
                override fun bet(
                    money: String,
                    mFBBetMatchInfoBean: FBBetMatchInfoBean,
                    mSportMatchBean: FBBetMatchBean
                ) {
                    showActionLoading()
                    // Keeps the submitted quote so the state popup and "bet again" can use it
                    // after singlePassData reports success.
                    betSingleBean = mSportMatchBean
                    var pass=SinglePassRequest()
                    pass.singleBetList=(ArrayList<SinglePassRequest.SingleBetListBean>().also {
                        it?.add(SinglePassRequest.SingleBetListBean().apply {
                            // Builds one bet with one option. The stake string is parsed to an int
                            // and then a double, so "100" becomes 100.0, and the odds come from
                            // the first bms entry's op.od.
                            this.unitStake=StringUtils.formatStringToInt(money).toDouble()
                            this.oddsChange=1
                            this.betOptionList=(ArrayList<SinglePassRequest.SingleBetListBean.BetOptionListBean>().also { cotions-> cotions?.add(SinglePassRequest.SingleBetListBean.BetOptionListBean().apply {
                                this.marketId=mFBBetMatchInfoBean.marketId
                                this.optionType=mFBBetMatchInfoBean.type
                                this.oddsFormat=1
                                this.odds=mSportMatchBean.bms[0].op.od
                            })
                            })
                        })
                    })
                    // The result arrives in the singlePassData observer.
                    mPresenter.singlePass(pass)
                }

                override fun onDismiss() {
                    Api.logoutThirdplatGame()
                }

                override fun onBetChampion(money: String, mSportChampionClickBean: SportChampionClickBean) {}
            })
        }
    }


    /**
     * Returning true registers this activity for bus events so that processMessageEvent is called.
     */
    override fun useEventBus(): Boolean = true

    /**
     * On a third-party login event with an empty imgDomain and a non-null bg_game_url, the
     * Retrofit base path and token are set before the balance request, which needs both.
     */
    override fun processMessageEvent(event: BusEvent) {
        when (event) {
            is LoginThirdplatGameEventV2 -> {
                val gameData = event.gameBean.body
                if (gameData?.imgDomain.isNullOrEmpty()) {
                    val serviceManager = SportFBRetrofitServiceManager.getInstance()
                    gameData?.bg_game_url?.let {
                        serviceManager.setRequestPath(it)
                        UserCache.setFBSportToken(gameData?.token)
                        mPresenter.getFBBalance()
                    }
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_sport_detail
    }

    companion object {
        const val EXTRA_GAME_CATEGORY = "EXTRA_GAME_CATEGORY"
        const val EXTRA_SPORT_TYPE = "EXTRA_SPORT_TYPE"

        /**
         * Stores the row in a static before starting the activity, because the activity reads it
         * lazily through recordsBean rather than from the intent. Passing -1 as categoryId
         * disables the login in confirmSingleBet.
         */
        fun go(activity: Activity, categoryId: Int, type: Int, recordBean: FBHomeListBean.RecordsBean) {
            val intent = Intent(activity, FBMatchDetailActivity::class.java)
            intent.putExtra(EXTRA_GAME_CATEGORY, categoryId)
            intent.putExtra(EXTRA_SPORT_TYPE, type)
            Constants.currentFBDetailBean = recordBean
            activity.startActivity(intent)
        }
    }

}
