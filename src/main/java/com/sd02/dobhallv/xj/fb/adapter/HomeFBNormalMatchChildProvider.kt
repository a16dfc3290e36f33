/*
 * Binds one football match row in a node-based list: team names, logos, score, start or in-play
 * time, and a horizontal ViewPager2 of market-group pages. convert fills a
 * NormalListChildViewHolder, which caches its views, the node last bound to it and the page
 * callback it registered. Because of that cached callback, a reused holder can drop the old
 * callback before it adds a new one. The chosen page is shared through Constants.fbPagerPosMap,
 * keyed by match id: a bind restores it, and page changes write it back. Tapping a row posts its
 * match data to HomeSportEvent.onFBDetailEvent.
 */
package com.sd02.dobhallv.xj.fb.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.sd02.common.extension.delayClick
import com.sd02.dobhallv.R
import com.sd02.dobhallv.config.Constants
import com.sd02.dobhallv.xj.DateFormatUtils
import com.sd02.dobhallv.xj.HomeSportEvent
import com.sd02.dobhallv.xj.ListUtil
import com.sd02.dobhallv.xj.ResUtil
import com.sd02.dobhallv.xj.fb.data.FBPagerBean
import java.util.Date

/**
 * Handles nodes of view type 1; owner is handed to every pager adapter built in convert, and
 * fragment to every holder it creates.
 */
class HomeFBNormalMatchChildProvider(
    val owner: LifecycleOwner,
    val fragment: Fragment
) :
    BaseNodeProvider() {
    override val itemViewType: Int
        get() = 1
    override val layoutId: Int
        get() = R.layout.item_fb_sport_series_child

    /**
     * Read only when convert builds a pager adapter, so a value set through refreshMenuType
     * reaches rows bound after the call, not rows already on screen.
     */
    private var menuType = 0
    /**
     * Returns the custom holder so convert can use its cached views; convert does nothing for a
     * holder of any other type.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder = NormalListChildViewHolder(fragment, LayoutInflater.from(context)
        .inflate(layoutId, parent, false))

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
    }

    fun refreshMenuType(menu: Int) {
        menuType = menu
    }

    /**
     * Looks up every child view once at creation, so each bind of a reused row skips the layout
     * search.
     */
    class NormalListChildViewHolder(fragment: Fragment, view: View) : BaseViewHolder(view) {
        val topLogoImage: SimpleDraweeView = view.findViewById<SimpleDraweeView>(R.id.ivFirstTeamLogo)
        val bottomLogoImage: SimpleDraweeView = view.findViewById<SimpleDraweeView>(R.id.ivSecondTeamLogo)
        val tvTopTitle: TextView = view.findViewById<TextView>(R.id.tvTopTitle)
        val tvBottomTitle: TextView = view.findViewById<TextView>(R.id.tvBottomTitle)
        val tvTopScore: TextView = view.findViewById<TextView>(R.id.tvTopScore)
        val tvBottomScore: TextView = view.findViewById<TextView>(R.id.tvBottomScore)
        val tvItemTime: TextView = view.findViewById<TextView>(R.id.tvItemTime)
        val clItem: ConstraintLayout = view.findViewById<ConstraintLayout>(R.id.clItem)
        val tvFirstNum: TextView = view.findViewById<TextView>(R.id.tvFirstNum)
        val vPageIndicatorOne: View = view.findViewById<View>(R.id.vPageIndicatorOne)
        val vPageIndicatorTwo: View = view.findViewById<View>(R.id.vPageIndicatorTwo)
        val vPageIndicatorThree: View = view.findViewById<View>(R.id.vPageIndicatorThree)
        val vpSeriesSport: ViewPager2 = view.findViewById<ViewPager2>(R.id.vpSeriesSport)
        val llFBNoMG: ConstraintLayout = view.findViewById<ConstraintLayout>(R.id.llFBNoMG)
        /**
         * Set on each bind so updateTime can redraw the time text from the node currently shown in
         * this row.
         */
        var itemData: HomeFBNormalMatchChildNode? = null
        /**
         * The callback added by the previous bind of this holder; without removing it, old
         * callbacks would keep firing and writing fbPagerPosMap under an earlier match id.
         */
        var pageCallback: ViewPager2.OnPageChangeCallback? = null

        /**
         * An in-play match (mc.isR true) shows displayTime as given; otherwise bt, read by Date as
         * epoch milliseconds, is formatted as month, day, hour and minute. With no data bound,
         * Date(0) is formatted.
         */
        fun updateTime() {
            val data = itemData?.childData
            if (data?.mc?.isR == true) { //滚球
                tvItemTime.text = data.displayTime
            } else {
                tvItemTime.text =
                    DateFormatUtils.formatDateMMDDHHMM(Date(data?.bt ?: 0L))
            }
        }

        fun updateCollectState() {
        }

    }

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: BaseNode) {
        // A node or holder of another type falls through, and the row keeps whatever it showed
        // before.
        if (item is HomeFBNormalMatchChildNode && holder is NormalListChildViewHolder) {
            holder.itemData = item
            val childData = item.childData
            holder.clItem.delayClick {
                HomeSportEvent.onFBDetailEvent.postValue(childData)
            }
            // Team 0 fills the top line and team 1 the bottom; a null ts is tolerated, but a ts
            // with fewer than two entries makes get(0) or get(1) throw.
            holder.tvTopTitle.text = childData?.ts?.get(0)?.na
            holder.topLogoImage.setImageURI(childData?.ts?.get(0)?.lurl)
            holder.bottomLogoImage.setImageURI(childData?.ts?.get(1)?.lurl)
            holder.tvBottomTitle.text = childData?.ts?.get(1)?.na

            // Records on the data the adapter position at the moment of this bind.
            childData?.position = holder.adapterPosition
            // Emptied first: a reused row must not keep the last match's score.
            holder.tvTopScore.text = ""
            holder.tvBottomScore.text = ""
            // Only an entry with pe 1001 and tyg 5 gives the score, with sc[0] for the top team
            // and sc[1] for the bottom; if several match, the last wins, and if none match both
            // stay empty.
            childData?.nsg?.forEach {
                if (it.pe == 1001 && it.tyg == 5) {
                    holder.tvTopScore.text = it.sc[0].toString()
                    holder.tvBottomScore.text = it.sc[1].toString()
                }
            }

            // Groups are split into pages of at most two. With 1–2 groups there is one page; with
            // 3–4 there are [0,2) and [2,size); with 5 or more there are [0,2), [2,4) and
            // [4,min(size,6)), so groups past the sixth are not shown. For example, 5 groups give
            // pages of 2, 2 and 1.
            val hpsPagerBeans = ArrayList<FBPagerBean>()
            // A null or empty mg shows the placeholder and leaves the page list empty, which later
            // hides all indicators.
            if (childData?.mg.isNullOrEmpty()) {
                holder.llFBNoMG.visibility = View.VISIBLE
            } else {
                holder.llFBNoMG.visibility = View.GONE
                val columnNum = childData?.mg?.size ?: 0
                val name = childData?.nm ?: ""
                if (columnNum <= 2) {
                    val item = FBPagerBean()
                    item.tms = childData?.tms ?: 0
                    item.recordId = childData?.id ?: 0
                    item.nm = name
                    item.lgBean = childData?.lg
                    // subList gives a view over mg rather than a copy, so the page shares the
                    // match's own group list.
                    item.mgBeanList = childData?.mg?.subList(0, childData?.mg?.size ?: 0)
                    hpsPagerBeans.add(item)
                } else if ((childData?.mg?.size ?: 0) <= 4) {
                    val item = FBPagerBean()
                    item.mgBeanList = childData?.mg?.subList(0, 2)
                    item.tms = childData?.tms ?: 0
                    item.nm = name
                    item.lgBean = childData?.lg
                    item.recordId = childData?.id ?: 0
                    hpsPagerBeans.add(item)

                    val inItem = FBPagerBean()
                    inItem.tms = childData?.tms ?: 0
                    inItem.recordId = childData?.id ?: 0
                    inItem.nm = childData?.nm
                    inItem.lgBean = childData?.lg
                    inItem.mgBeanList =
                        childData?.mg?.subList(2, childData?.mg?.size ?: 0)
                    hpsPagerBeans.add(inItem)

                } else {
                    val item = FBPagerBean()
                    item.mgBeanList = childData?.mg?.subList(0, 2)
                    item.tms = childData?.tms ?: 0
                    item.nm = childData?.nm
                    item.lgBean = childData?.lg
                    item.recordId = childData?.id ?: 0
                    hpsPagerBeans.add(item)

                    val inItem = FBPagerBean()
                    inItem.tms = childData?.tms ?: 0
                    inItem.recordId = childData?.id ?: 0
                    inItem.nm = childData?.nm
                    inItem.lgBean = childData?.lg
                    inItem.mgBeanList = childData?.mg?.subList(2, 4)
                    hpsPagerBeans.add(inItem)

                    val lastItem = FBPagerBean()
                    lastItem.tms = childData?.tms ?: 0
                    lastItem.recordId = childData?.id ?: 0
                    lastItem.nm = childData?.nm
                    lastItem.lgBean = childData?.lg
                    lastItem.mgBeanList =
                        childData?.mg?.subList(4, minOf(childData?.mg?.size ?: 0, 6))
                    hpsPagerBeans.add(lastItem)
                }
            }

            // Called once the page count is known, since the indicator count follows it.
            indicatorVis(
                holder.vPageIndicatorOne,
                holder.vPageIndicatorTwo,
                holder.vPageIndicatorThree,
                hpsPagerBeans
            )

            // A new adapter is built on every bind, carrying the menuType in force at this moment.
            val fbSportVpItemAdapter = FBSportNormalVpItemAdapter(
                R.layout.item_fb_vp,
                owner,
                context,
                menuType
            )
            fbSportVpItemAdapter.setList(hpsPagerBeans)
            holder.vpSeriesSport.adapter = fbSportVpItemAdapter
            // Must come before registering the new callback, so each holder has at most one
            // callback on its pager.
            holder.pageCallback?.let { holder.vpSeriesSport.unregisterOnPageChangeCallback(it) }
            val pageCallback = object :
                ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Any position above 1 counts as the third page; pages are capped at three, so
                    // only position 2 reaches this branch.
                    when (position) {
                        0 -> {
                            // Page 0 is the default, so its entry is removed rather than stored; a
                            // row with no entry opens on page 0.
                            Constants.fbPagerPosMap.remove(childData?.id.toString())
                            holder.vPageIndicatorOne.background =
                                ResUtil.getDrawable(R.drawable.shape_90b5ff_s1)
                            holder.vPageIndicatorTwo.background =
                                ResUtil.getDrawable(R.drawable.shape_white_s1)
                            holder.vPageIndicatorThree.background =
                                ResUtil.getDrawable(R.drawable.shape_white_s1)
                        }
                        1 -> {
                            // childData?.id.toString() gives the text "null" when childData is
                            // null, so every such row shares one key.
                            Constants.fbPagerPosMap[childData?.id.toString()] = 1
                            holder.vPageIndicatorOne.background =
                                ResUtil.getDrawable(R.drawable.shape_white_s1)
                            holder.vPageIndicatorTwo.background =
                                ResUtil.getDrawable(R.drawable.shape_90b5ff_s1)
                            holder.vPageIndicatorThree.background =
                                ResUtil.getDrawable(R.drawable.shape_white_s1)
                        }
                        else -> {
                            Constants.fbPagerPosMap[childData?.id.toString()] = 2
                            holder.vPageIndicatorOne.background =
                                ResUtil.getDrawable(R.drawable.shape_white_s1)
                            holder.vPageIndicatorTwo.background =
                                ResUtil.getDrawable(R.drawable.shape_white_s1)
                            holder.vPageIndicatorThree.background =
                                ResUtil.getDrawable(R.drawable.shape_90b5ff_s1)
                        }
                    }
                }
            }
            holder.pageCallback = pageCallback
            // Registered before the restore below, so a setCurrentItem that moves the pager
            // reaches onPageSelected, which colours the indicators and rewrites the same map
            // entry.
            holder.vpSeriesSport.registerOnPageChangeCallback(pageCallback)
            if (Constants.fbPagerPosMap.containsKey(childData?.id.toString())) {
                // Skips a stored page that this bind does not have. For example, a stored 2 is
                // ignored when only two pages (0 and 1) exist now.
                if (Constants.fbPagerPosMap[childData?.id.toString()] ?: 0 < hpsPagerBeans.size) {
                    holder.vpSeriesSport.setCurrentItem(
                        Constants.fbPagerPosMap[childData?.id.toString()] ?: 0,
                        false
                    )
                }
            }
            // Uses the same time rule as updateTime, applied straight from this bind's data.
            if (childData?.mc?.isR == true) { //滚球
                holder.tvItemTime.text = childData.displayTime
            } else {
                holder.tvItemTime.text =
                    DateFormatUtils.formatDateMMDDHHMM(Date(childData?.bt ?: 0L))
            }
            // Shows tms followed by a plus sign.
            holder.tvFirstNum.text = "${childData?.tms}+"

        }
    }

    /**
     * Dots appear only when there is more than one page. 0 or 1 page hides all three, 2 pages show
     * the first two, and 3 or more show all. INVISIBLE keeps their space in the layout, so the row
     * does not shift.
     */
    private fun indicatorVis(
        vPageIndicatorOne: View,
        vPageIndicatorTwo: View,
        vPageIndicatorThree: View,
        hpsPagerBeans: ArrayList<FBPagerBean>
    ) {
        if (ListUtil.isEmpty(hpsPagerBeans)) {
            vPageIndicatorOne.visibility = View.INVISIBLE
            vPageIndicatorTwo.visibility = View.INVISIBLE
            vPageIndicatorThree.visibility = View.INVISIBLE
        } else {
            when (hpsPagerBeans.size) {
                1 -> {
                    vPageIndicatorOne.visibility = View.INVISIBLE
                    vPageIndicatorTwo.visibility = View.INVISIBLE
                    vPageIndicatorThree.visibility = View.INVISIBLE
                }
                2 -> {
                    vPageIndicatorOne.visibility = View.VISIBLE
                    vPageIndicatorTwo.visibility = View.VISIBLE
                    vPageIndicatorThree.visibility = View.INVISIBLE
                }
                else -> {
                    vPageIndicatorOne.visibility = View.VISIBLE
                    vPageIndicatorTwo.visibility = View.VISIBLE
                    vPageIndicatorThree.visibility = View.VISIBLE
                }
            }
        }
    }
}
