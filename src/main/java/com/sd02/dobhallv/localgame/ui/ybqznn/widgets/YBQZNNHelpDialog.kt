/*
 * Shows a full-screen help dialog with a horizontal strip of four image tabs above a column of
 * text content. Clicking a tab moves the `select` flag between `TabModel` rows, refreshes only the
 * two rows that changed, and then calls `changeTab`. `changeTab` empties the content column and
 * refills it with that tab's views. Those views are built on the first visit and cached in
 * `tabContentList`, so later visits reuse the same objects. The third tab reads type multiples
 * from `cardTypeMultiples` at indexes 0 to 17, and `initView` shows tab 0 once the adapter is set
 * up.
 */
package com.sd02.dobhallv.localgame.ui.ybqznn.widgets

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sd02.common.adapter.BaseAdapter
import com.sd02.common.adapter.BaseHolder
import com.sd02.common.adapter.HolderData
import com.sd02.common.base.BaseDialogFragment
import com.sd02.common.extension.delayClick
import com.sd02.common.extension.getDp
import com.sd02.common.extension.safeGet
import com.sd02.common.util.ReflectUtils
import com.sd02.dobhallv.R

/**
 * `cardTypeMultiples` is read only by the third tab, where each index fills one labelled row.
 * Because the tab's views are cached after the first build, the values shown are the ones present
 * on that first visit.
 */
class YBQZNNHelpDialog(private val cardTypeMultiples: List<Int>) : BaseDialogFragment() {
    /**
     * The no-argument constructor passes an empty list, so every `safeGet` lookup in the third tab
     * is out of range. It also sets the inherited `rebuilt` flag.
     */
    constructor() : this(emptyList()) { rebuilt = true }

    /**
     * Index of the tab whose content is on screen. It starts at 0 to match the only `TabModel`
     * created with `select = true`. The click listener reads it as the previous tab before
     * `changeTab` overwrites it.
     */
    private var tabIndex = 0

    //key 为 tabIndex 用于保存每个tab的view对象
    private val tabContentList = SparseArray<MutableList<View>>()

    /**
     * The window is resized in `onStart` because the dialog's window exists by then. If `dialog`
     * is null, nothing is changed.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            val attr = it.attributes
            attr.width = WindowManager.LayoutParams.MATCH_PARENT
            attr.height = WindowManager.LayoutParams.MATCH_PARENT
            // The attributes object is assigned back so the window applies the new width and
            // height.
            it.attributes = attr
        }
    }

    /**
     * Layout that must contain `rvTabs`, `ivClose` and `llContent`, which are looked up by id
     * below.
     */
    override fun getLayoutId(): Int = R.layout.dialog_ybqznn_game_help

    /**
     * Order matters here: the adapter and listener are installed first, and `changeTab(0)` runs
     * last. `changeTab` calls `requireView()`, so it needs the view created before `initView`
     * runs.
     */
    override fun initView() {
        super.initView()

        // A horizontal manager lays the four tabs out in one row.
        requireView().findViewById<RecyclerView>(R.id.rvTabs).layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

        requireView().findViewById<RecyclerView>(R.id.rvTabs).adapter =
            BaseAdapter(this).apply {
                // 注册 TabModel 对应的 TabHolder
                val typeClass = ReflectUtils.getTypeClass(TabHolder::class.java, HolderData::class.java)
                // The holder is registered under the hash of the class name resolved from
                // `TabHolder`'s generic argument, a `TabModel`. If reflection returns null, no
                // mapping is added for `TabModel` rows.
                if (typeClass != null) {
                    holderManager.mItemType2Holder[typeClass.name.hashCode()] = TabHolder::class.java
                }
                // Each `TabModel` holds a selected image id, an unselected image id and a flag.
                // Exactly one model, the first, starts selected, which keeps the strip consistent
                // with `tabIndex = 0`.
                val tempList = mutableListOf<TabModel>()
                tempList.add(
                    TabModel(
                        R.mipmap.ic_ybqznn_help_tab_text_1_1,
                        R.mipmap.ic_ybqznn_help_tab_text_1_0, true
                    )
                )
                tempList.add(
                    TabModel(
                        R.mipmap.ic_ybqznn_help_tab_text_2_1,
                        R.mipmap.ic_ybqznn_help_tab_text_2_0, false
                    )
                )
                tempList.add(
                    TabModel(
                        R.mipmap.ic_ybqznn_help_tab_text_3_1,
                        R.mipmap.ic_ybqznn_help_tab_text_3_0, false
                    )
                )
                tempList.add(
                    TabModel(
                        R.mipmap.ic_ybqznn_help_tab_text_4_1,
                        R.mipmap.ic_ybqznn_help_tab_text_4_0, false
                    )
                )
                // The list order fixes the positions that `changeTab` maps to content: position 0
                // to 3 picks the matching branch of its `when`.
                setList(tempList)
                // Clicking the tab that is already shown returns early, so its content is not
                // removed and re-added.
                setOnItemClickListener { adapter, _, position ->
                    if (tabIndex == position) {
                        return@setOnItemClickListener
                    }
                    // Only the old and new rows are flipped and notified. For example, with
                    // `tabIndex` 0 and a click on position 2, row 0 becomes unselected and row 2
                    // selected, while rows 1 and 3 are not rebound. Items that are not a
                    // `TabModel` get a null from the safe cast and are skipped, but their row is
                    // still notified.
                    data.forEachIndexed { index, any ->
                        val item = any as? TabModel
                        if (index == tabIndex) {
                            item?.select = false
                            adapter.notifyItemChanged(index)
                        } else if (index == position) {
                            item?.select = true
                            adapter.notifyItemChanged(index)
                        }
                    }
                    // This call must come after the loop, because the loop needs `tabIndex` to
                    // still hold the old tab.
                    changeTab(position)
                }
            }

        // The close button dismisses with state loss allowed, so the dismissal is not blocked
        // after the host's state has been saved.
        requireView().findViewById<AppCompatImageView>(R.id.ivClose).delayClick { dismissAllowingStateLoss() }

        //初始化 显示第一个tab
        changeTab(0)
    }

    /**
     * Views are cached and reused, so the column is cleared first. On Android, adding a view that
     * already has a parent throws, and clearing detaches the cached views before they are
     * re-added.
     */
    private fun changeTab(position: Int) {
        tabIndex = position
        requireView().findViewById<LinearLayoutCompat>(R.id.llContent).removeAllViews()
        // Each branch returns the cached list, or builds it with `also` and stores it with `put`
        // on the first visit. An index outside 0 to 3 yields null, which leaves the column empty.
        val list = when (tabIndex) {
            0 -> {
                // Tab 0 entries mostly use `isWrap = false`, which puts the detail on the same
                // line as the title.
                tabContentList[0]
                    ?: mutableListOf<View>().also {
                        it.add(
                            createTextView(
                                "定庄：",
                                "开局后玩家开始抢庄。抢庄倍数最高的玩家为本局庄家，抢庄 倍数相同时携带游戏币越多坐庄概率越大。",
                                false
                            )
                        )
                        it.add(
                            createTextView(
                                "闲家：",
                                "定庄后，固定庄家的右边是闲1、闲2、闲3。所有闲家开始选 择下注。携带游戏币越多，最大可下注越大。玩家在每个区域均可下 注，每个下注区域可下注多次。\n" +
                                        "在可下注范围内，玩家超时未下注或未在自己面前的下注区域内下注，系统将自动为玩家在自己对应的下注区域内下注一个面额最小的筹码。",
                                false
                            )
                        )
                        it.add(
                            createTextView(
                                "开始发牌：",
                                "系统向每名玩家发五张牌。",
                                false
                            )
                        )
                        it.add(
                            createTextView(
                                "开牌/咪牌：",
                                "闲家每次先开4张牌，第5张牌给每个下注区里下注最多的闲家咪牌。\n例：闲1玩家，在闲1，闲2下注区分别下注最多，则闲1玩家可咪闲1 和闲2的牌。闲3的牌则由闲3下注区下注最多的玩家咪牌。",
                                false
                            )
                        )
                        it.add(
                            createTextView(
                                "比牌：",
                                "咪牌完成后，亮出闲家所有手牌。闲家只与庄家互比，闲家与闲家之间不互比。",
                                false
                            )
                        )
                        // A title starting with "\n" adds a blank line above it. `isWrap = true`
                        // then moves the formula lines below the title.
                        it.add(
                            createTextView(
                                "\n结算公式：",
                                "M：庄家牌型对应的倍数\nN：闲家牌型对应的倍数\nX：庄家抢庄倍数\nY：闲家下注倍数\n庄家胜利所赢游戏币＝M*X*Y-抽水\n庄家失败所输游戏币＝N*X*Y \n闲家胜利所赢游戏币＝N*X*Y-抽水\n闲家失败所输游戏币＝M*X*Y ",
                                true
                            )
                        )
                        it.add(
                            createTextView(
                                "防以小博大机制：",
                                "本局带入多少游戏币，本局最多输赢多少游戏币。(比如您本局带入80, 计算时你理论应得200.但假如您 本局输了最多只输80,为了公平起见,您本局最多也只能赢80 而不是200。）",
                                false
                            )
                        )
                        it.add(
                            createTextView(
                                "特殊情况：",
                                "如果出现庄家不够输的情况，按照各闲家理论盈利比例结算输赢。(比如庄家有100, 一次性输完，A理论应该赢 200.B理论应该赢200,C理论应该赢400。由于庄家钱不够输 按照ABC理论盈利占比。)",
                                false
                            )
                        )
                        it.add(
                            createTextView(
                                "\n最终得出：",
                                "A实际盈利=200/（200+200+400）*100=25 \nB实际盈利=200/（200+200+400）*100=25 \nC实际盈利=400/（200+200+400）*100=50",
                                true
                            )
                        )
                        // Storing the list here means later visits take the `tabContentList[0]`
                        // path and skip building.
                        tabContentList.put(0, it)
                    }
            }
            1 -> {
                tabContentList[1]
                    ?: mutableListOf<View>().also {
                        // Tab 1 builds its list once, like tab 0, and caches it under key 1.
                        it.add(
                            createTextView(
                                "牌型大小比較：",
                                "同花顺牛>五小牛>炸弹牛>葫芦牛>同花牛>五花牛>顺子牛>牛牛>牛九>牛 八>牛七>牛六>牛五>牛四>牛三>牛二>牛一>没牛。",
                                false
                            )
                        )
                        it.add(
                            createTextView(
                                "四炸之间大小比较：",
                                "比较组成四炸的牌点数的大小。",
                                false
                            )
                        )
                        it.add(
                            createTextView(
                                "其它同牌型之回大小：",
                                "比最大牌的点数（K>Q>J>10>9>8>7>6>5 4>3>2>A）：最大牌的点数相同，比絞最大牌花色（黒桃>紅桃>梅 花>方块）。",
                                false
                            )
                        )
                        // An empty detail with `isWrap = true` gives the title followed only by a
                        // newline, so the title works as a heading for the entries after it.
                        it.add(
                            createTextView(
                                "牌型算法：",
                                "",
                                true
                            )
                        )
                        it.add(
                            createTextView(
                                "牌面：",
                                "10、J、Q、K的点数都算作10，其他牌按牌面数字计算 ",
                                false
                            )
                        )
                        it.add(
                            createTextView(
                                "无牛：",
                                "任意三张牌之和都不能为10的整数倍数，则判定该牌型为无牛。",
                                false
                            )
                        )
                        it.add(
                            createTextView(
                                "有牛：",
                                "任意三张牌点数之和为10的倍数，另外两张之和不为10的倍数。",
                                false
                            )
                        )
                        it.add(
                            createTextView(
                                "牛牛：",
                                "任意三张牌点数之和为10的倍数，另外两张之和也为10的倍数。",
                                false
                            )
                        )
                        it.add(
                            createTextView(
                                "顺子牛：",
                                "五张牌组成花色不同的顺子。",
                                false
                            )
                        )
                        it.add(
                            createTextView(
                                "五花牛：",
                                "五张牌均为10、J、Q、K的组合。 ",
                                false
                            )
                        )
                        it.add(
                            createTextView(
                                "同花牛：",
                                "五张同样花色的牌。 ",
                                false
                            )
                        )
                        it.add(
                            createTextView(
                                "葫芦牛：",
                                "三张相同点数的牌与两张相同点数的牌的组合。 ",
                                false
                            )
                        )
                        it.add(
                            createTextView(
                                "炸弹牛：",
                                "五张牌中有四张牌为相同点数。",
                                false
                            )
                        )
                        it.add(
                            createTextView(
                                "五小牛：",
                                "五张牌的点数都小于等于五，且点数之和小于等于十。",
                                false
                            )
                        )
                        it.add(
                            createTextView(
                                "同花顺牛：",
                                "五张牌组成花色相同的顺子。",
                                false
                            )
                        )
                        tabContentList.put(1, it)
                    }
            }
            2 -> {
                tabContentList[2]
                    ?: mutableListOf<View>().also {
                        // Rows read the list from index 17 down to 0, top to bottom. For example,
                        // with an 18-entry list, the value at index 10 appears on the 牛牛 row and
                        // the value at index 0 on the last row. `safeGet` handles indexes beyond
                        // the list size.
                        it.add(
                            createTextView(
                                "牌型倍数：",
                                "同花顺牛...........${safeGet(cardTypeMultiples, 17)}倍\n" +
                                        "五小牛..............${safeGet(cardTypeMultiples, 16)}倍\n" +
                                        "炸弹牛..............${safeGet(cardTypeMultiples, 15)}倍\n" +
                                        "葫芦牛..............${safeGet(cardTypeMultiples, 14)}倍\n" +
                                        "同花牛..............${safeGet(cardTypeMultiples, 13)}倍\n" +
                                        "五花牛..............${safeGet(cardTypeMultiples, 12)}倍\n" +
                                        "顺子牛..............${safeGet(cardTypeMultiples, 11)}倍\n" +
                                        "牛牛.................${safeGet(cardTypeMultiples, 10)}倍\n" +
                                        "牛九.................${safeGet(cardTypeMultiples, 9)}倍\n" +
                                        "牛八.................${safeGet(cardTypeMultiples, 8)}倍\n" +
                                        "牛七.................${safeGet(cardTypeMultiples, 7)}倍\n" +
                                        "牛六.................${safeGet(cardTypeMultiples, 6)}倍\n" +
                                        "牛五.................${safeGet(cardTypeMultiples, 5)}倍\n" +
                                        "牛四.................${safeGet(cardTypeMultiples, 4)}倍\n" +
                                        "牛三.................${safeGet(cardTypeMultiples, 3)}倍\n" +
                                        "牛二.................${safeGet(cardTypeMultiples, 2)}倍\n" +
                                        "牛一.................${safeGet(cardTypeMultiples, 1)}倍\n" +
                                        "没牛.................${safeGet(cardTypeMultiples, 0)}倍\n", true
                            )
                        )
                        // A fixed text entry that does not depend on `cardTypeMultiples`.
                        it.add(
                            createTextView(
                                "抽水：", "赢家所赢金额的5%", true
                            )
                        )
                        // Once stored, the multiples text is not rebuilt, even if the dialog stays
                        // open.
                        tabContentList.put(2, it)
                    }
            }
            3 -> {
                tabContentList[3]
                    ?: mutableListOf<View>().also {
                        // Tab 3 holds a wrapped text entry followed by an image view, both cached
                        // together.
                        it.add(
                            createTextView(
                                "各位玩家您好：",
                                "示例棋牌自上线以来，得到广大玩家的厚爱和支持，我们向您表示衷心的感 谢。在此期间也出现很多冒用示例品牌的现象发生。在此我们严重申明：AB 和AC品牌皆为示例棋牌所有，也是唯一正版品牌。请广大玩家认准商标，切 勿上当受骗。",
                                true
                            )
                        )
                        //品牌logo
                        it.add(ImageView(context).apply { this.setImageResource(R.mipmap.bg_ky_logo) })
                        // The cached `ImageView` is re-added on each visit, which relies on the
                        // column having been cleared first.
                        tabContentList.put(3, it)
                    }
            }
            else -> {
                // Null here makes the `forEach` below do nothing.
                null
            }
        }
        // Views are added in list order, so the order of the `add` calls above is the on-screen
        // order.
        list?.forEach {
            requireView().findViewById<LinearLayoutCompat>(R.id.llContent).addView(it)
        }
    }

    /**
     * The text is built as title, then an optional newline, then detail, and only the title range
     * `[0, title.length)` is coloured. For example, `"抽水："` with `isWrap` true gives `"抽水：\n赢家…"`
     * with characters 0 to 2 coloured. A title starting with "\n" counts that newline in its
     * length, so the coloured range shifts to still cover the whole title.
     */
    private fun createTextView(title: String, detail: String, isWrap: Boolean): TextView {
        return TextView(context).apply {
            // The `textSize` property setter takes scaled pixels (sp).
            this.textSize = 10f
            this.setTextColor(Color.parseColor("#FFFFFF"))
            // Only end and bottom padding are set, converted with `getDp`, which spaces
            // consecutive entries in the column.
            this.setPadding(0, 0, getDp(3), getDp(4))
            this.text = SpannableStringBuilder(StringBuilder().apply {
                append(title)
                if (isWrap) {
                    append("\n")
                }
                append(detail)
            }.toString()).apply {
                // The span flag only matters if text were later inserted at the span's edges. The
                // text is set once here.
                this.setSpan(
                    ForegroundColorSpan(Color.parseColor("#D9BC90")),
                    0,
                    title.length,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                )
            }
        }
    }

    /**
     * `select` is the only mutable field. The click listener changes it, and `TabHolder` reads it
     * on rebind.
     */
    data class TabModel(val selectId: Int, val unSelectId: Int, var select: Boolean) : HolderData

    /**
     * Each bind sets both the tab's text image and its background from `select`. A rebind after
     * `notifyItemChanged` therefore fully redraws the selected or unselected look.
     */
    class TabHolder(viewGroup: ViewGroup) :
        BaseHolder<TabModel>(viewGroup, R.layout.item_ybqznn_help_tab) {
        /**
         * Both resources are set on every call, so a recycled row never keeps the previous tab's
         * state.
         */
        override fun convert(data: TabModel) {
            itemView.findViewById<AppCompatImageView>(R.id.ivTabText)
                .setImageResource(if (data.select) data.selectId else data.unSelectId)
            itemView.findViewById<FrameLayout>(R.id.flParent)
                .setBackgroundResource(if (data.select) R.mipmap.bg_ybqznn_help_select else R.mipmap.bg_ybqznn_help_unselect)
        }
    }
}
