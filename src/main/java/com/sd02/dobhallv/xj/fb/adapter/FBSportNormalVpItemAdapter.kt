/*
 * Builds the odds area of a paged match card: for each play group of an FBPagerBean it adds a
 * title to one row and up to two tappable odds cells to a parallel row. bindOdds rebuilds both
 * rows on every bind, and observerOl compares each option with the copy cached in
 * Constants.opBeanArrayMap to flash a rise or fall, then replaces that copy. Cell styling reads
 * the shared Constants.FBMSERIESLIST selection map. A tap fills an FBBetMatchInfoBean and posts it
 * to one of two HomeSportEvent channels, chosen by menuType.
 */
package com.sd02.dobhallv.xj.fb.adapter

import android.content.Context
import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sd02.dobhallv.R
import com.sd02.dobhallv.config.Constants
import com.sd02.dobhallv.xj.HomeSportEvent
import com.sd02.dobhallv.xj.ListUtil
import com.sd02.dobhallv.xj.ResUtil
import com.sd02.dobhallv.xj.StringUtils
import com.sd02.dobhallv.xj.XSingleClickListener
import com.sd02.dobhallv.xj.fb.data.FBBetMatchInfoBean
import com.sd02.dobhallv.xj.fb.data.FBHomeListBean
import com.sd02.dobhallv.xj.fb.data.FBPagerBean

class FBSportNormalVpItemAdapter : BaseQuickAdapter<FBPagerBean, BaseViewHolder> {

    private lateinit var mOwner: LifecycleOwner
    private lateinit var mContext: Context
    private lateinit var mInflater: LayoutInflater
    /**
     * Read inside each click listener at tap time, so changing it later also changes where
     * already-bound cells post their bet.
     */
    var menuType = 0

    constructor(
        layoutResId: Int,
        mOwner: LifecycleOwner,
        context: Context,
        menuType: Int
    ) : super(layoutResId) {
        this.mOwner = mOwner
        this.mContext = context
        this.mInflater = LayoutInflater.from(context)
        this.menuType = menuType
    }

    constructor(
        layoutResId: Int,
        data: ArrayList<FBPagerBean>?,
        mOwner: LifecycleOwner,
        context: Context,
        menuType: Int
    ) : super(layoutResId, data) {
        this.mOwner = mOwner
        this.mContext = context
        this.mInflater = LayoutInflater.from(context)
        this.menuType = menuType
    }

    /**
     * Only a non-empty payload list triggers a rebuild here; the whole odds area is redrawn rather
     * than single cells.
     */
    override fun convert(helper: BaseViewHolder, item: FBPagerBean, payloads: List<Any>) {
        super.convert(helper, item, payloads)
        if (ListUtil.isNotEmpty(payloads)) {
            bindOdds(helper, item)
        }
    }

    override fun convert(helper: BaseViewHolder, item: FBPagerBean) {
        bindOdds(helper, item)
    }

    /**
     * Titles go into llPlayTop and odds rows into llOddParent in the same order, so the title at
     * index n belongs to the odds row at index n.
     */
    private fun bindOdds(helper: BaseViewHolder, item: FBPagerBean) {
        val llPlayTop = helper.getView<LinearLayout>(R.id.llPlayTop)
        val llOddParent = helper.getView<LinearLayout>(R.id.llOddParent)
        // Holders are recycled, so without clearing, views from an earlier item would pile up
        // beside the new ones.
        llOddParent.removeAllViews()
        llPlayTop.removeAllViews()
        val mgLength = item.mgBeanList.size
        for (mgIndex in 0 until mgLength) {
            val mgBean = item.mgBeanList[mgIndex]
            val mkTitleView = mInflater.inflate(R.layout.item_fb_odd_title, llPlayTop, false)
            mkTitleView.findViewById<TextView>(com.sd02.kyqpv_1.R.id.tvTitle).text = mgBean.nm
            llPlayTop.addView(mkTitleView)
            val odds =
                mInflater.inflate(R.layout.item_fb_sport_ll_parent, llOddParent, false) as ViewGroup
            // Only the first market of each group is shown.
            val mksBean = mgBean.mks[0]
            val opLength = mksBean.op.size
            for (i in 0 until opLength) {
                val opBean = mksBean.op[i]
                // Options named "和" are skipped and take no cell.
                if (opBean.nm.equals("和")) {
                    continue
                }
                // The check runs after the skip above, so a row holds at most two cells; with
                // options [A, 和, B, C] only A and B appear and C is dropped.
                if (odds.childCount <= 1) {
                    val oddLayout = mInflater.inflate(R.layout.item_fb_sport_odd_ll, odds, false)
                    val tvTitle = oddLayout.findViewById<TextView>(R.id.tvAllHandicapFirstTop)
                    val clCl = oddLayout.findViewById<ConstraintLayout>(R.id.flHomeWinOdds)
                    val tvHomeWinOdds = oddLayout.findViewById<TextView>(R.id.tvAllHandicapFirstBottom)
                    val ivHomeWinStateIv = oddLayout.findViewById<LottieAnimationView>(R.id.ivAllHandicapFirstState)
                    val ivAllHandicapLock = oddLayout.findViewById<ImageView>(R.id.ivAllHandicapTopLock)
                    // Overwrites the option id with the market id, so the tap's opId and the cache
                    // key in observerOl both use the market id.
                    opBean.id = mksBean.id
                    tvTitle.text = opBean.nm
                    // Shows od minus one: an od of 1.85 passes 0.85 to getRoundTwo.
                    tvHomeWinOdds.text = StringUtils.getRoundTwo(opBean.od - 1)
                    // Must run before the cache is read anywhere else for this option, because
                    // observerOl replaces the cached entry with this bean.
                    observerOl(tvTitle, tvHomeWinOdds, tvTitle, opBean, ivHomeWinStateIv)
                    clCl.setOnClickListener(object : XSingleClickListener() {
                        override fun onSingleClick(view: View) {
                            val FBBetMatchInfoBean = FBBetMatchInfoBean()
                            FBBetMatchInfoBean.opId = opBean.id
                            FBBetMatchInfoBean.type = opBean.ty
                            FBBetMatchInfoBean.marketId = mksBean.id
                            FBBetMatchInfoBean.matchId = item.recordId
                            FBBetMatchInfoBean.typeName = mgBean.nm
                            FBBetMatchInfoBean.name = item.nm
                            FBBetMatchInfoBean.matchName = item.lgBean.na
                            // In this mode the cell toggles its own look before posting: the
                            // selected style if marketId is not yet a key of FBMSERIESLIST, the
                            // unselected style if it is. Other modes post to the normal channel
                            // with no restyling.
                            if (menuType == 2) {
                                //如果已选中，恢复未选中样式
                                if (Constants.FBMSERIESLIST.containsKey(FBBetMatchInfoBean.marketId.toString())) {
                                    clCl.setBackground(ResUtil.getDrawable(R.drawable.shape_ededed_stroke_r5))
                                    tvTitle.setTextColor(ResUtil.getColor(R.color.color_888888))
                                    tvHomeWinOdds.setTextColor(ResUtil.getColor(R.color.color_202020))
                                } else {
                                    clCl.setBackground(ResUtil.getDrawable(R.drawable.shape_ae8d45_r5))
                                    tvTitle.setTextColor(ResUtil.getColor(R.color.white))
                                    tvHomeWinOdds.setTextColor(ResUtil.getColor(R.color.white))
                                }
                                HomeSportEvent.onFBSeriesBetEvent.postValue(FBBetMatchInfoBean)
                            } else {
                                HomeSportEvent.onFBNormalBetEvent.postValue(FBBetMatchInfoBean)
                            }
                        }
                    })
                    // 缓存数据
                    val seriesEmpty = Constants.FBMSERIESLIST.isNullOrEmpty()
                    // Restores selection after a rebuild: every cached entry with the same match
                    // and market styles this cell, selected when its type equals this option's
                    // type and unselected otherwise. If no entry matches, the cell keeps the
                    // inflated layout's look.
                    if (!seriesEmpty) {
                        Constants.FBMSERIESLIST.values.forEach {
                            if (it!!.matchId == item.recordId && it.marketId == mksBean.id) {
                                if (it.type == opBean.ty) {
                                    clCl.setBackground(ResUtil.getDrawable(R.drawable.shape_ae8d45_r5))
                                    tvTitle.setTextColor(ResUtil.getColor(R.color.white))
                                    tvHomeWinOdds.setTextColor(ResUtil.getColor(R.color.white))
                                } else {
                                    clCl.setBackground(ResUtil.getDrawable(R.drawable.shape_ededed_stroke_r5))
                                    tvTitle.setTextColor(ResUtil.getColor(R.color.color_888888))
                                    tvHomeWinOdds.setTextColor(ResUtil.getColor(R.color.color_202020))
                                }
                            }
                        }
                    }
                    // With nothing cached every cell gets the unselected style.
                    if (seriesEmpty) {
                        clCl.setBackground(ResUtil.getDrawable(R.drawable.shape_ededed_stroke_r5))
                        tvTitle.setTextColor(ResUtil.getColor(R.color.color_888888))
                        tvHomeWinOdds.setTextColor(ResUtil.getColor(R.color.color_202020))
                    }
                    // 一行显示两个盘口
                    odds.addView(oddLayout)
                }
            }
            // A row is added even when every option was skipped, keeping titles and rows aligned
            // by index.
            llOddParent.addView(odds)
        }
    }


    /**
     * The tvLeft argument is not read; the title text is updated through tvTitle.
     */
    private fun observerOl(
        tvLeft: TextView,
        tvHomeWinOdds: TextView,
        tvTitle: TextView?,
        newOpBean: FBHomeListBean.RecordsBean.MgBean.MksBean.OpBean,
        imageView: LottieAnimationView
    ) {
        // The key is the two values joined as text, e.g. id 123 and ty 4 give "1234".
        if (Constants.opBeanArrayMap?.get("" + newOpBean.id + newOpBean.ty) != null) {
            val oldOpBean =
                Constants.opBeanArrayMap?.get("" + newOpBean.id + newOpBean.ty)
            // A lower new od, e.g. 2.10 cached and 1.95 now, turns the odds text green and plays
            // the down animation.
            if ((oldOpBean?.od ?: 0.0) > newOpBean.od) {
                tvHomeWinOdds.text = StringUtils.getRoundTwo(newOpBean.od - 1)
                tvTitle?.let {
                    tvTitle.text = newOpBean.nm
                }
                tvHomeWinOdds.setTextColor(ResUtil.getColor(R.color.color_57B557))
                imageView.setAnimation("ty_tri_down.json")
                imageView.playAnimation()
                imageView.visibility = View.VISIBLE
                // After 3000 ms the colour returns to the normal dark colour and the arrow is
                // hidden, whatever has been bound to the view since.
                tvHomeWinOdds.postDelayed({
                    tvHomeWinOdds.setTextColor(ResUtil.getColor(R.color.color_202020))
                    imageView.visibility = View.GONE
                }, 3000)
            } else if ((oldOpBean?.od ?: 0.0) < newOpBean.od) {
                tvHomeWinOdds.text = StringUtils.getRoundTwo(newOpBean.od - 1)
                tvTitle?.let {
                    tvTitle.text = newOpBean.nm
                }
                tvHomeWinOdds.setTextColor(ResUtil.getColor(R.color.color_CC3333))
                imageView.setAnimation("ty_tri_up.json")
                imageView.playAnimation()
                imageView.visibility = View.VISIBLE
                tvHomeWinOdds.postDelayed({
                    tvHomeWinOdds.setTextColor(ResUtil.getColor(R.color.color_202020))
                    imageView.visibility = View.GONE
                }, 3000)
            }
        }
        // Created on first use; the new bean is stored every time, so the next bind compares
        // against this one.
        if (Constants.opBeanArrayMap == null) {
            Constants.opBeanArrayMap = ArrayMap()
        }
        Constants.opBeanArrayMap!!.put("" + newOpBean.id + newOpBean.ty, newOpBean)
    }
}
