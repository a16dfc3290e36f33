/*
 * Binds one match row in a node-based list: time, team logos and titles, scores, a corner badge,
 * and a ViewPager2 of sub-pages with up to three dot indicators. onCreateViewHolder builds a
 * NormalListChildViewHolder, whose init creates one PmSportPagerAdapter and attaches it, and
 * convert then fills that holder from the node's childData. When a page is selected, its index is
 * written under the match id into the shared Constants.pmPagerPosMap, and the next bind reads it
 * back, so the chosen page survives row recycling. Detaching a row clears its pager adapter, and
 * the next convert attaches it again.
 */
package com.sd02.dobhallv.xj.pm.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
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
import com.sd02.dobhallv.xj.HomeSportEvent
import com.sd02.dobhallv.xj.ResUtil
import com.sd02.dobhallv.xj.fb.adapter.PmSportPagerAdapter
import com.sd02.dobhallv.xj.pm.data.HomePmChildPagerBean

/**
 * 普通赛事列表0样式
 */
class HomePmNormalMatchChildProvider(val owner: LifecycleOwner, val fragment: Fragment) :
    BaseNodeProvider() {
    /**
     * Type key this provider answers for in the node adapter, so it must not clash with other
     * providers on the same adapter.
     */
    override val itemViewType: Int = 1
    override val layoutId: Int = R.layout.item_home_pm_lsit_child

    override fun convert(holder: BaseViewHolder, item: BaseNode) {
        // Other node types or holder classes are skipped without any binding; the holder check
        // holds for holders built by onCreateViewHolder below.
        if (item is HomePmNormalMatchChildNode && holder is NormalListChildViewHolder) {
            holder.itemData = item
            val data = item.childData
            holder.tvItemTime.text = data?.displayTime
            //主队队徽
            val firstLogo = data?.firstTeamLogo
            // A null or empty logo leaves the view with whatever image it already shows.
            if (!firstLogo.isNullOrEmpty()) {
                holder.ivFirstTeamLogo.setImageURI(firstLogo)
            }
            //客队队徽
            val secondLogo = data?.secondTeamLogo
            if (!secondLogo.isNullOrEmpty()) {
                holder.ivSecondTeamLogo.setImageURI(secondLogo)
            }
            //主队名称
            holder.tvTopTitle.text = data?.topTitle
            //客队名称
            holder.tvBottomTitle.text = data?.bottomTitle
            holder.tvFirstNum.text = data?.firstNum
            //mms为1或2时显示角标
            val mms = data?.originalData?.mms
            // Values 1 and 2 both show the badge; any other value, null included, hides it, so a
            // recycled row never keeps a stale badge.
            if (mms == 1) {
                holder.ivIsDH.visibility = View.VISIBLE
            } else if (mms == 2) {
                holder.ivIsDH.visibility = View.VISIBLE
            } else {
                holder.ivIsDH.visibility = View.GONE
            }
            //主队比分
            holder.tvTopScore.text = data?.topScore
            //客队比分
            holder.tvBottomScore.text = data?.bottomScore
            //vp分页数据
            val pager = data?.childPagerBeanList
            // When the list is null, none of the indicator, pager, position or click setup below
            // runs.
            if (pager != null) {
                indicatorVis(
                    holder.vPageIndicatorOne,
                    holder.vPageIndicatorTwo,
                    holder.vPageIndicatorThree,
                    pager
                )
                // The adapter is null only after onViewDetachedFromWindow cleared it, so the
                // holder's own adapter is put back here.
                if (holder.vpSeriesSport.adapter == null) {
                    holder.vpSeriesSport.adapter = holder.pagerAdapter
                }
                holder.pagerAdapter.setList(pager)

                // The previous callback captured an earlier row's data and mid, so it is removed
                // first; each holder then has exactly one live callback.
                holder.pageCallback?.let { holder.vpSeriesSport.unregisterOnPageChangeCallback(it) }
                val pageCallback = object :
                    ViewPager2.OnPageChangeCallback() {
                    // Position 0 removes the entry instead of storing 0, so the map only holds
                    // rows away from the first page. Every position of 2 or more is stored as 2
                    // and lights the third dot; for example position 4 stores 2.
                    override fun onPageSelected(position: Int) {
                        super.onPageSelected(position)
                        val mid = data?.originalData?.mid
                        if (position == 0) {
                            Constants.pmPagerPosMap.remove(mid)
                            holder.vPageIndicatorOne.background = ResUtil.getDrawable(
                                R.drawable.shape_90b5ff_s1
                            )
                            holder.vPageIndicatorTwo.background =
                                ResUtil.getDrawable(R.drawable.shape_white_s1)
                            holder.vPageIndicatorThree.background =
                                ResUtil.getDrawable(R.drawable.shape_white_s1)
                        } else if (position == 1) {
                            Constants.pmPagerPosMap[mid] = 1
                            holder.vPageIndicatorOne.background =
                                ResUtil.getDrawable(R.drawable.shape_white_s1)
                            holder.vPageIndicatorTwo.background = ResUtil.getDrawable(
                                R.drawable.shape_90b5ff_s1
                            )
                            holder.vPageIndicatorThree.background =
                                ResUtil.getDrawable(R.drawable.shape_white_s1)
                        } else {
                            Constants.pmPagerPosMap[mid] = 2
                            holder.vPageIndicatorOne.background =
                                ResUtil.getDrawable(R.drawable.shape_white_s1)
                            holder.vPageIndicatorTwo.background =
                                ResUtil.getDrawable(R.drawable.shape_white_s1)
                            holder.vPageIndicatorThree.background = ResUtil.getDrawable(
                                R.drawable.shape_90b5ff_s1
                            )
                        }
                    }
                }
                holder.pageCallback = pageCallback
                holder.vpSeriesSport.registerOnPageChangeCallback(pageCallback)
                // Refreshes the pages after setList and after the adapter may have been reattached
                // above.
                holder.pagerAdapter.notifyDataSetChanged()
                //还原上次滑动的位置
                if (Constants.pmPagerPosMap.containsKey(data?.originalData?.mid)) {
                    val index = Constants.pmPagerPosMap[data?.originalData?.mid] ?: 0
                    // Guards against a shrunken list: a stored 2 with only two pages now is
                    // ignored and the pager stays where it is.
                    if (index < pager.size) {
                        holder.vpSeriesSport.setCurrentItem(index, false)
                    }
                }
                //点击逻辑
                holder.clItem.delayClick {
                    // childData is read at click time; if it is null, the early return posts to
                    // neither event.
                    HomeSportEvent.onOBNormalMatchDetailEvent.postValue(item.childData ?: return@delayClick)
                    HomeSportEvent.onOBCollectionMatchDetailEvent.postValue(item.childData ?: return@delayClick)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // The fragment and owner are passed on to the holder, which hands them to its pager
        // adapter.
        return NormalListChildViewHolder(fragment, LayoutInflater.from(context).inflate(layoutId, parent, false), owner)
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is NormalListChildViewHolder) {
            // Clearing the adapter on detach lets the pager drop its pages; convert attaches the
            // same adapter again on the next bind.
            holder.vpSeriesSport.adapter = null
            holder.pagerAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Matches the dots to the page count: 0 or 1 page hides all three, 2 pages shows the first
     * two, and 3 or more shows all three, so 5 pages still shows three dots. INVISIBLE keeps the
     * dots' layout space.
     */
    private fun indicatorVis(
        vPageIndicatorOne: View,
        vPageIndicatorTwo: View,
        vPageIndicatorThree: View,
        hpsPagerBeans: ArrayList<HomePmChildPagerBean>
    ) {
        if (hpsPagerBeans.isEmpty()) {
            vPageIndicatorOne.visibility = View.INVISIBLE
            vPageIndicatorTwo.visibility = View.INVISIBLE
            vPageIndicatorThree.visibility = View.INVISIBLE
        } else if (hpsPagerBeans.size == 1) {
            vPageIndicatorOne.visibility = View.INVISIBLE
            vPageIndicatorTwo.visibility = View.INVISIBLE
            vPageIndicatorThree.visibility = View.INVISIBLE
        } else if (hpsPagerBeans.size == 2) {
            vPageIndicatorOne.visibility = View.VISIBLE
            vPageIndicatorTwo.visibility = View.VISIBLE
            vPageIndicatorThree.visibility = View.INVISIBLE
        } else {
            vPageIndicatorOne.visibility = View.VISIBLE
            vPageIndicatorTwo.visibility = View.VISIBLE
            vPageIndicatorThree.visibility = View.VISIBLE
        }
    }

    class NormalListChildViewHolder(
        fragment: Fragment,
        itemView: View,
        owner: LifecycleOwner
    ) : BaseViewHolder(itemView) {
        val tvFirstNum = itemView.findViewById<TextView>(R.id.tvFirstNum)
        val tvTopTitle = itemView.findViewById<TextView>(R.id.tvTopTitle)
        val tvBottomTitle = itemView.findViewById<TextView>(R.id.tvBottomTitle)
        val ivFirstTeamLogo = itemView.findViewById<SimpleDraweeView>(R.id.ivFirstTeamLogo)
        val ivSecondTeamLogo = itemView.findViewById<SimpleDraweeView>(R.id.ivSecondTeamLogo)
        val ivIsDH = itemView.findViewById<ImageView>(R.id.ivIsDH)
        val tvTopScore = itemView.findViewById<TextView>(R.id.tvTopScore)
        val tvBottomScore = itemView.findViewById<TextView>(R.id.tvBottomScore)
        val vpSeriesSport = itemView.findViewById<ViewPager2>(R.id.vpSeriesSport)
        val tvItemTime = itemView.findViewById<TextView>(R.id.tvItemTime)
        val vPageIndicatorOne = itemView.findViewById<View>(R.id.vPageIndicatorOne)
        val vPageIndicatorTwo = itemView.findViewById<View>(R.id.vPageIndicatorTwo)
        val vPageIndicatorThree = itemView.findViewById<View>(R.id.vPageIndicatorThree)
        val clItem = itemView.findViewById<ConstraintLayout>(R.id.clItem)
        /**
         * Created once per holder in init and reused across binds; convert only swaps its list.
         */
        val pagerAdapter: PmSportPagerAdapter
        /**
         * Set on every convert so updateTime can read the current node without a full rebind.
         */
        var itemData: HomePmNormalMatchChildNode? = null
        var pageCallback: ViewPager2.OnPageChangeCallback? = null
        
        /**
         * Refreshes only the time text from the last bound node; it shows null text if no node has
         * been bound yet.
         */
        fun updateTime() {
            tvItemTime.text = itemData?.childData?.displayTime
        }

        fun updateCollectState() {
        }

        init {
            // requireActivity throws when the fragment is not attached, so holders can only be
            // created while it is attached.
            pagerAdapter = PmSportPagerAdapter(R.layout.item_sport_series_vp, owner, fragment.requireActivity())
            vpSeriesSport.adapter = pagerAdapter
        }
    }
}
