/*
 * Builds each page's market and odds views from scratch on every convert call. removeObservers
 * reads the (oid, observer) pair stored in each old odds cell's tag, so it must run before
 * removeAllViews discards those cells. Otherwise the old observers stay attached to LiveDataBus.
 * Constants.olBeanArrayMap is shared by all cells and keeps the newest bean per oid: observeOl
 * seeds it, each pushed update replaces it, and a tap reads it. Constants.MSERIESLIST decides each
 * cell's starting highlight.
 */
package com.sd02.dobhallv.xj.fb.adapter

import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sd02.dobhallv.R
import com.sd02.dobhallv.config.Constants
import com.sd02.dobhallv.xj.HomeSportEvent
import com.sd02.dobhallv.xj.LiveDataBus
import com.sd02.dobhallv.xj.ResUtil
import com.sd02.dobhallv.xj.StringUtils
import com.sd02.dobhallv.xj.UserCache
import com.sd02.dobhallv.xj.XSingleClickListener
import com.sd02.dobhallv.xj.pm.data.HomePmChildPagerBean
import com.sd02.dobhallv.xj.pm.data.HpsBean
import com.sd02.dobhallv.xj.pm.data.SportOlBean

/**
 * One page of a PM match row's hot markets, the twin of FBSportNormalVpItemAdapter: each market
 * (hps) adds its title to llPlayTop and a row of at most two odds to llOddParent. A tap posts a
 * single bet, or in the series menu (11) toggles the selection. Odds pushed on the LiveDataBus
 * under their oid flash red (up) or green (down).
 */
class PmSportPagerAdapter(
    layoutResId: Int,
    private val mOwner: LifecycleOwner,
    context: FragmentActivity
) : BaseQuickAdapter<HomePmChildPagerBean, BaseViewHolder>(layoutResId) {

    /**
     * The inflater comes from the activity, so inflated layouts pick up the activity's theme.
     */
    private val mInflater: LayoutInflater = LayoutInflater.from(context)

    override fun convert(holder: BaseViewHolder, item: HomePmChildPagerBean) {
        val llPlayTop = holder.getView<LinearLayout>(R.id.llPlayTop)
        val llOddParent = holder.getView<LinearLayout>(R.id.llOddParent)
        // Recycled holders keep old views and observers; clear both first.
        removeObservers(llOddParent)
        llOddParent.removeAllViews()
        llPlayTop.removeAllViews()
        // A null hps leaves the page empty. Each market adds exactly one title and one row, so
        // title i lines up with odds row i.
        item.hps?.forEach { hps ->
            val mkTitleView = mInflater.inflate(R.layout.item_fb_odd_title, llPlayTop, false)
            mkTitleView.findViewById<TextView>(com.sd02.kyqpv_1.R.id.tvTitle).text = hps.hpn
            llPlayTop.addView(mkTitleView)
            val odds = mInflater.inflate(R.layout.item_fb_sport_ll_parent, llOddParent, false) as ViewGroup
            val hl = hps.hl?.firstOrNull()
            // Only the first hl of each market is used, and only its first two ol. A market whose
            // hl is null or empty still gets an empty row, which keeps the alignment. Each ol is
            // copied with the match, market and line fields filled in, so the bean later stored or
            // posted carries that context by itself.
            hl?.ol?.take(2)?.forEach { ol ->
                val olBean = ol.copy(
                    hid = hl.hid, hn = hl.hn, mid = item.mid, hpid = hps.hpid, hpt = hps.hpt,
                    hpn = hps.hpn, sportId = item.sportId, sportName = item.sportName,
                    matchName = item.matchName, matchProcessId = item.matchProcessId,
                    tournamentId = item.tournamentId, tournamentLevel = item.tournamentLevel,
                    menuType = item.menuType
                )
                // Each cell is inflated into the row so its layout params come from it, then added
                // explicitly.
                odds.addView(bindOdd(odds, olBean, hps))
            }
            llOddParent.addView(odds)
        }
    }

    private fun bindOdd(parent: ViewGroup, olBean: SportOlBean, hps: HpsBean): View {
        val oddLayout = mInflater.inflate(R.layout.item_fb_sport_odd_ll, parent, false)
        val clCl = oddLayout.findViewById<ConstraintLayout>(R.id.flHomeWinOdds)
        val tvTitle = oddLayout.findViewById<TextView>(R.id.tvAllHandicapFirstTop)
        val tvOdds = oddLayout.findViewById<TextView>(R.id.tvAllHandicapFirstBottom)
        val ivState = oddLayout.findViewById<LottieAnimationView>(R.id.ivAllHandicapFirstState)
        val ivLock = oddLayout.findViewById<ImageView>(R.id.ivAllHandicapTopLock)
        tvTitle.text = olBean.on
        showOdds(tvOdds, olBean)
        // Open (os 1) odds can be bet; others show the lock.
        if (olBean.os == 1) {
            ivLock.visibility = View.GONE
            tvOdds.visibility = View.VISIBLE
        } else {
            ivLock.visibility = View.VISIBLE
            tvOdds.visibility = View.GONE
        }
        // The starting highlight depends only on whether the oid is already in MSERIESLIST.
        setSelected(clCl, tvTitle, tvOdds, Constants.MSERIESLIST.containsKey(olBean.oid))
        clCl.setOnClickListener(object : XSingleClickListener() {
            override fun onSingleClick(view: View) {
                // The newest otv, os and ov from the shared map are merged onto the bound bean.
                // For example, if the cell was bound at 185000 and a push later stored 190000, the
                // posted bean carries 190000.
                val latest = olBean.oid?.let { Constants.olBeanArrayMap?.get(it) }
                val cur = if (latest != null) olBean.copy(otv = latest.otv, os = latest.os, ov = latest.ov) else olBean
                // An option that has left state 1 since binding ignores the tap.
                if (cur.os != 1) return
                if (cur.menuType == 11) {
                    // The event's handler toggles MSERIESLIST; the highlight follows that toggle.
                    setSelected(clCl, tvTitle, tvOdds, !Constants.MSERIESLIST.containsKey(cur.oid))
                    HomeSportEvent.onSeriesAddMatchEvent.postValue(cur)
                } else {
                    // Every menuType other than 11 posts the option as a single bet.
                    HomeSportEvent.onNormalBetEvent.postValue(cur)
                }
            }
        })
        // Each cell gets its own observer, registered after the click listener.
        observeOl(oddLayout, olBean, hps, tvOdds, ivState)
        return oddLayout
    }

    private fun showOdds(tvOdds: TextView, olBean: SportOlBean) {
        // A null ov shows "0.00". A null hpn becomes "", which matches neither substring.
        val ov = olBean.ov ?: 0
        val hpn = olBean.hpn ?: ""
        // With the HK preference and an hpn containing either listed substring, 100000 (that is,
        // 1.00 after scaling) is subtracted. So 185000 shows "0.85" instead of "1.85".
        tvOdds.text = if (UserCache.getSportUserBean().userMarketPrefer == "HK" && (hpn.contains("大小") || hpn.contains("让球"))) {
            StringUtils.getRoundTwo(ov - 100000)
        } else {
            StringUtils.getRoundTwo(ov)
        }
    }

    /**
     * This only recolors the cell; it never changes MSERIESLIST.
     */
    private fun setSelected(clCl: ConstraintLayout, tvTitle: TextView, tvOdds: TextView, selected: Boolean) {
        if (selected) {
            clCl.background = ResUtil.getDrawable(R.drawable.shape_ae8d45_r5)
            tvTitle.setTextColor(ResUtil.getColor(R.color.white))
            tvOdds.setTextColor(ResUtil.getColor(R.color.white))
        } else {
            clCl.background = ResUtil.getDrawable(R.drawable.shape_ededed_stroke_r5)
            tvTitle.setTextColor(ResUtil.getColor(R.color.color_888888))
            tvOdds.setTextColor(ResUtil.getColor(R.color.color_202020))
        }
    }

    /**
     * Listens for newer odds of this option (posted under its oid) and compares them with the
     * last copy in Constants.olBeanArrayMap.
     */
    private fun observeOl(cell: View, olBean: SportOlBean, hps: HpsBean, tvOdds: TextView, ivState: LottieAnimationView) {
        // Without an oid there is no map entry, no observer and no tag, so removeObservers skips
        // the cell.
        val oid = olBean.oid ?: return
        // The shared map is created on first use.
        if (Constants.olBeanArrayMap == null) {
            Constants.olBeanArrayMap = ArrayMap()
        }
        // Binding overwrites whatever an earlier cell stored under the same oid.
        Constants.olBeanArrayMap!![oid] = olBean
        // Values that are not SportOlBean are ignored.
        val observer = Observer<Any?> { value ->
            val newOl = value as? SportOlBean ?: return@Observer
            // The comparison uses the last stored value, not the bound one. For example, 185000
            // then 190000 flashes up, and a later 188000 flashes down. An equal value updates the
            // text without a flash.
            val oldOv = Constants.olBeanArrayMap?.get(oid)?.ov ?: 0
            val newOv = newOl.ov ?: 0
            // hpn is taken from the market because a pushed bean may not carry it, and the HK rule
            // depends on it.
            showOdds(tvOdds, newOl.copy(hpn = hps.hpn))
            if (newOv > oldOv) {
                flash(tvOdds, ivState, R.color.color_CC3333, "ty_tri_up.json")
            } else if (newOv < oldOv) {
                flash(tvOdds, ivState, R.color.color_57B557, "ty_tri_down.json")
            }
            // The bound bean keeps its match context and takes only the pushed otv, os and ov,
            // which is what the next tap and the next comparison will read.
            Constants.olBeanArrayMap!![oid] = olBean.copy(otv = newOl.otv, os = newOl.os, ov = newOl.ov)
        }
        // R.id.flHomeWinOdds serves as the tag key, and removeObservers reads the same key.
        cell.setTag(R.id.flHomeWinOdds, Pair(oid, observer))
        // The observer is registered against mOwner, so it is tied to that owner's lifecycle and
        // not to the view's.
        LiveDataBus.get().with(oid).observe(mOwner, observer)
    }

    private fun flash(tvOdds: TextView, ivState: LottieAnimationView, color: Int, animation: String) {
        tvOdds.setTextColor(ResUtil.getColor(color))
        ivState.setAnimation(animation)
        ivState.playAnimation()
        ivState.visibility = View.VISIBLE
        // After 3000 ms the text reverts to color_202020 and the arrow hides. Each change posts
        // its own revert.
        tvOdds.postDelayed({
            tvOdds.setTextColor(ResUtil.getColor(R.color.color_202020))
            ivState.visibility = View.GONE
        }, 3000)
    }

    @Suppress("UNCHECKED_CAST")
    private fun removeObservers(llOddParent: LinearLayout) {
        // The walk goes rows first, then cells, matching the two levels convert builds. Children
        // that are not ViewGroups are skipped.
        for (i in 0 until llOddParent.childCount) {
            val row = llOddParent.getChildAt(i) as? ViewGroup ?: continue
            for (j in 0 until row.childCount) {
                // Generics are erased, so the cast cannot check the Pair's types. Cells without a
                // tag fall through to continue.
                val tag = row.getChildAt(j).getTag(R.id.flHomeWinOdds) as? Pair<String, Observer<Any?>> ?: continue
                LiveDataBus.get().with(tag.first).removeObserver(tag.second)
            }
        }
    }
}
