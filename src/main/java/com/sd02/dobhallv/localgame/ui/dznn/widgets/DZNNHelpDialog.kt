/*
 * A full-screen help dialog for a card game, with a vertical tab list on the left and a content
 * column on the right. initView fills the tab adapter with five TabModel rows and shows tab 0.
 * Each tab click moves the selected flag between rows, shifts the ivSelect indicator and calls
 * changeTab. changeTab empties llContent and refills it from views that are built on first visit
 * and cached per tab in tabContentList. The constructor arguments only affect content: starLevel
 * picks the deck text on tab 2, and cardTypeMultiples fills the multiplier table on tab 3.
 */
package com.sd02.dobhallv.localgame.ui.dznn.widgets

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sd02.common.adapter.BaseAdapter
import com.sd02.common.adapter.BaseHolder
import com.sd02.common.adapter.HolderData
import com.sd02.common.adapter.HolderManager
import com.sd02.common.base.BaseDialogFragment
import com.sd02.common.extension.delayClick
import com.sd02.common.extension.dp
import com.sd02.common.extension.safeGet
import com.sd02.common.extension.screenWidth
import com.sd02.common.extension.setGone
import com.sd02.common.extension.setVisible
import com.sd02.common.util.ReflectUtils
import com.sd02.dobhallv.R
import com.sd02.dobhallv.widgets.RadiusRecyclerView

class DZNNHelpDialog(
    private val starLevel: Int,
    private val cardTypeMultiples: List<Int>,
) : BaseDialogFragment() {
    /**
     * A no-argument constructor lets the framework recreate the fragment. That instance has
     * starLevel 0 and an empty multiplier list, and it sets the inherited rebuilt flag.
     */
    constructor() : this(0, emptyList()) { rebuilt = true }


    /**
     * Keyed by tab position 0–4. A tab's views are built once and kept here, so going back to a
     * tab reuses the same View objects instead of rebuilding them. A null entry means that tab has
     * not been opened yet.
     */
    private val tabContentList = SparseArray<ArrayList<View>?>()
    /**
     * The currently shown tab. changeTab writes it, and the click listener reads it both to ignore
     * repeat clicks and to find the row to deselect.
     */
    private var tabIndex: Int = 0

    /**
     * This runs after super.onStart, when the dialog and its window exist, and stretches the
     * window to the full width and height. If there is no dialog or window, the null-safe calls do
     * nothing.
     */
    override fun onStart() {
        super.onStart()
        //设置dialog的宽高
        val window = dialog?.window
        val attrs = window?.attributes
        attrs?.width = ViewGroup.LayoutParams.MATCH_PARENT
        attrs?.height = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = attrs
    }

    override fun getLayoutId() = R.layout.dialog_dznn_game_help

    /**
     * Needs the inflated view, since every lookup here and in changeTab goes through requireView.
     * The tab list and its selection indicator are sized from the screen width at the end.
     */
    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(context)
        val rv = requireView().findViewById<RecyclerView>(R.id.rv)
        val adapter = BaseAdapter(this)
        //按数据类型注册对应的Holder
        val holderManager: HolderManager = adapter.holderManager
        // The adapter picks a holder by a key: the hashCode of the name of the class that
        // ReflectUtils.getTypeClass resolves for TabHolder against HolderData. If that lookup
        // returns null, no holder is registered for the tab rows.
        val typeClass = ReflectUtils.getTypeClass(TabHolder::class.java, HolderData::class.java)
        if (typeClass != null) {
            holderManager.mItemType2Holder[typeClass.name.hashCode()] = TabHolder::class.java
        }
        // The order of this list sets the tab positions. Positions 0 to 4 match the branches in
        // changeTab, and only the first row starts out selected, to match the changeTab(0) call
        // below.
        val list = ArrayList<TabModel>()
        list.add(TabModel(text = "基本玩法", select = true))
        list.add(TabModel(text = "牌型算法", select = false))
        list.add(TabModel(text = "牌型大小", select = false))
        list.add(TabModel(text = "牌型倍数", select = false))
        list.add(TabModel(text = "关于我们", select = false))
        adapter.setList(list)
        // On a click, the row at the old tabIndex loses its selected flag and the clicked row
        // gains it. Only those two rows are notified, so only they rebind. changeTab runs last, so
        // tabIndex still holds the old position while the loop runs.
        adapter.setOnItemClickListener { itemAdapter, _, position ->
            if (tabIndex == position) {
                return@setOnItemClickListener
            }
            // In one pass, the index == tabIndex test comes first. Since equal positions returned
            // above, the two branches never hit the same row.
            adapter.data.forEachIndexed { index, any ->
                if (index == tabIndex) {
                    if (any is TabModel) {
                        any.select = false
                    }
                    itemAdapter.notifyItemChanged(index)
                } else if (index == position) {
                    if (any is TabModel) {
                        any.select = true
                    }
                    itemAdapter.notifyItemChanged(index)
                }
            }
            val params = requireView().findViewById<AppCompatImageView>(R.id.ivSelect).layoutParams
            if (params is ConstraintLayout.LayoutParams) {
                // The indicator moves in steps of 36.dp under a 22.dp offset. For example,
                // position 2 gives 22.dp + 72.dp = 94.dp.
                params.topMargin = 22.dp + 36.dp * position
            }
            changeTab(position)
        }
        rv.adapter = adapter

        // Fills the content column with the default tab, to match the row marked selected in the
        // list.
        changeTab(0)

        val ivClose = requireView().findViewById<AppCompatImageView>(R.id.ivClose)
        ivClose.delayClick {
            dismissAllowingStateLoss()
        }
        // The tab list gets 20% of the screen width less 1.dp, and the indicator gets 22%. With a
        // 1080 px screen and 1.dp = 3 px, that is (1077 * 0.2).toInt() = 215 for the list and
        // (1077 * 0.22).toInt() = 236 for the indicator.
        requireView().findViewById<RecyclerView>(R.id.rv).layoutParams.width = ((screenWidth() - 1.dp) * 0.2).toInt()
        val ivSelect = requireView().findViewById<AppCompatImageView>(R.id.ivSelect)
        ivSelect.layoutParams.width = ((screenWidth() - 1.dp) * 0.22).toInt()
    }

    /**
     * Switches the content column to one tab. Each branch reads the cache, builds the tab's views
     * only when the cache entry is null, stores them, and then every view in the list is appended
     * to llContent in order. A position outside 0–4 leaves list null, so the column stays empty.
     */
    private fun changeTab(position: Int) {
        tabIndex = position
        // The views removed here are the cached ones. Detaching them first is needed: a View that
        // still has a parent cannot be added to another ViewGroup, so re-adding a cached view
        // would throw.
        requireView().findViewById<LinearLayoutCompat>(R.id.llContent).removeAllViews()
        var list: ArrayList<View>? = null
        if (tabIndex == 0) {
            list = tabContentList[0]
            if (list == null) {
                list = ArrayList()
                list.add(createTextView("发五张牌:", "游戏开始后，系统向每名玩家发五张牌。"))
                list.add(createTextView("比牌：", "发牌完成后，系统为两个玩家亮出手牌并比牌，牌型大的一方胜利。"))
                list.add(createTextView("结算公式：", ""))
                list.add(createTextView("A:  ", "房间底注"))
                list.add(createTextView("M:  ", "庄家牌型对应的倍数"))
                list.add(createTextView("X:  ", "庄家抢庄倍数"))
                list.add(createTextView("Y:  ", "闲家下注倍数"))
                list.add(createTextView("", "输家所输游戏币=A*M*X*Y、输家本局身上携带游戏币、赢家本局身上携带的游戏币中取最小值。"))
                list.add(createTextView("", "玩家所赢游戏币=输家所输游戏币-抽水"))
                list.add(createTextView("抽水:  ", "赢家所赢金额的5%。", true))
                list.add(createTextView("防以小博大机制:  ", "本局带入多少游戏币，本局从输家身上最多赢多少游戏币。比如您本局带入80，赢得本局，计算时你理论应得300；但假如您本局输了最多只输80，为了公平起见，您本局最多也只能赢80。所以您的实际盈利扣除抽水前是80，而不是300。", true))
                tabContentList.put(0, list)
            }
        } else if (tabIndex == 1) {
            list = tabContentList[1]
            if (list == null) {
                list = ArrayList()
                list.add(createTextView("牌面：", "10、J、Q、K的点数都算作10，其他牌按牌面数字计算 "))
                list.add(createTextView("无牛：", "任意三张牌之和都不能为10的整数倍数，则判定该牌型为无牛。"))
                list.add(createTextView("有牛：", "任意三张牌点数之和为10的倍数，另外两张之和不为10的倍数。"))
                list.add(createTextView("牛牛：", "任意三张牌点数之和为10的倍数，另外两张之和也为10的倍数。"))
                list.add(createTextView("顺子牛：", "五张牌组成花色不同的顺子。"))
                list.add(createTextView("五花牛：", "五张牌均为10、J、Q、K的组合。 "))
                list.add(createTextView("同花牛：", "五张同样花色的牌。 "))
                list.add(createTextView("葫芦牛：", "三张相同点数的牌与两张相同点数的牌的组合。 "))
                list.add(createTextView("炸弹牛：", "五张牌中有四张牌为相同点数。"))
                list.add(createTextView("五小牛：", "五张牌的点数都小于等于五，且点数之和小于等于十。"))
                list.add(createTextView("同花顺牛：", "五张牌组成花色相同的顺子。"))
                tabContentList.put(1, list)
            }
        } else if (tabIndex == 2) {
            list = tabContentList[2]
            if (list == null) {
                list = ArrayList()
                // Only starLevel 5 gets the 54-card text with jokers and their comparison rules.
                // Every other value gets the single 52-card line below. The shared ranking lines
                // after this if/else are added in both cases.
                if (starLevel == 5) {
                    list.add(createTextView("百变场为54张包含大小王。", ""))
                    list.add(createTextView("大小王百变:", "大小王百变可充当任意点数，J、Q、K均为10点，A为1点，其它牌型为自身点数；王不变算10点。"))
                    list.add(createTextView("王百变特殊牌型:", "大小王只能充当10点且仅支持炸弹牛（王只能为副牌）与五花牛，不参与其他特殊牌型。"))
                    list.add(
                        createTextView(
                            "大小王参与比牌情况:",
                            "王百变的情况下同点之间为最小；\n" +
                                    "王没百变情况下同点之间最大；\n" +
                                    "同王百变牛牛情况下或同王不变牛牛情况下，默认大王赢；\n" +
                                    "同拥有王牌的五花牛情况下，默认大王赢。\n",
                            true
                        )
                    )
                } else {
                    // The prefix comes from starLevel 1, 3 or 4. Any other value, including the 0
                    // of the no-argument constructor, gets an empty prefix, so the line starts
                    // directly with the deck description.
                    list.add(
                        createTextView(
                            when (starLevel) {
                                1 -> {
                                    "经典场"
                                }
                                3 -> {
                                    "三倍场"
                                }
                                4 -> {
                                    "十倍场"
                                }
                                else -> {
                                    ""
                                }
                            } + "为52张无大小王。", ""
                        )
                    )
                }
                list.add(createTextView("不同牌型大小:", "同花顺牛>五小牛>炸弹牛>葫芦牛>同花牛>五花牛>顺子牛>牛牛>牛九>牛 八>牛七>牛六>牛五>牛四>牛三>牛二>牛一>没牛。"))
                list.add(createTextView("同牌型大小:", "同点之间比最大牌的大小，若最大牌点数大小相同，则比第二大牌以此类推，直到一方的牌比另一方大则胜出。若五张牌大小都相同，则比最大牌的花色。"))
                list.add(createTextView("单牌大小:", "K>Q>J>10>9>8>7>6>5>4>3>2>A(黑桃>红桃>梅花>方块)"))
                list.add(createTextView("同特殊牌型大小比较:", "同花顺牛:先对比顺子大小，若相同，对比花色（910JQK最大、A2345最小）"))
                list.add(createTextView("五小牛:", "默认庄赢"))
                list.add(createTextView("炸弹牛：", "比较四炸的大小(KKKKQ最大、AAAA6最小）。"))
                list.add(createTextView("葫芦牛：", "比较三条大小(KKKQQ最大、AAA44最小）。"))
                list.add(createTextView("同花牛：", "比最大牌点数，点数相同则比最大牌花色(810JQK最大、A2346最小）"))
                list.add(createTextView("五花牛：", "比最大牌点数，点数相同则比最大牌花色(KKKQJ最大、101010JQ最小)"))
                list.add(createTextView("顺子牛：", "先对比顺子大小，若相同，对比最大点数牌的花色(910JQK最大、A2345最小，10JQKA不是顺子)"))
                tabContentList.put(2, list)
            }
        } else if (tabIndex == 3) {
            list = tabContentList[3]
            if (list == null) {
                list = ArrayList()
                // Tab 3 is one bordered RecyclerView rather than text rows. It has its own adapter
                // and holder registration, and its rows come from cardTypeMultiples.
                val rv = RadiusRecyclerView(requireContext())
                rv.setPadding(2, 2, 2, 2)
                val llParams = LinearLayoutCompat.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                llParams.leftMargin = 8.dp
                llParams.topMargin = 4.dp
                rv.layoutParams = llParams
                // delegate is the RadiusRecyclerView's own styling object. This line and the next
                // set its border color and width.
                rv.delegate.setStrokeColor(Color.parseColor("#7EB2F1"))
                rv.delegate.setStrokeWidth(1)
                rv.layoutManager = LinearLayoutManager(requireContext())
                val adapter = BaseAdapter(this)
                //按数据类型注册对应的Holder
                val holderManager: HolderManager = adapter.holderManager
                // The same type-key registration as for the tab list, here mapping MultipleData
                // rows to MultipleHolder.
                val typeClass = ReflectUtils.getTypeClass(MultipleHolder::class.java, HolderData::class.java)
                if (typeClass != null) {
                    holderManager.mItemType2Holder[typeClass.name.hashCode()] = MultipleHolder::class.java
                }
                val data: MutableList<MultipleData> = ArrayList()
                // The first row is the header. MultipleHolder recognises it by its type text and
                // styles it differently.
                data.add(MultipleData("牌型", "倍数"))
                // Rows run from the strongest hand at index 17 down to index 0, so the table lists
                // hands in falling order. Each value is read through safeGet, so a list shorter
                // than 18 entries still builds the table.
                data.add(MultipleData("同花顺牛", "${cardTypeMultiples.safeGet(17)}倍"))
                data.add(MultipleData("五小牛", "${cardTypeMultiples.safeGet(16)}倍"))
                data.add(MultipleData("炸弹牛", "${cardTypeMultiples.safeGet(15)}倍"))
                data.add(MultipleData("葫芦牛", "${cardTypeMultiples.safeGet(14)}倍"))
                data.add(MultipleData("同花牛", "${cardTypeMultiples.safeGet(13)}倍"))
                data.add(MultipleData("五花牛", "${cardTypeMultiples.safeGet(12)}倍"))
                data.add(MultipleData("顺子牛", "${cardTypeMultiples.safeGet(11)}倍"))
                data.add(MultipleData("牛牛", "${cardTypeMultiples.safeGet(10)}倍"))
                data.add(MultipleData("牛九", "${cardTypeMultiples.safeGet(9)}倍"))
                data.add(MultipleData("牛八", "${cardTypeMultiples.safeGet(8)}倍"))
                data.add(MultipleData("牛七", "${cardTypeMultiples.safeGet(7)}倍"))
                data.add(MultipleData("牛六", "${cardTypeMultiples.safeGet(6)}倍"))
                data.add(MultipleData("牛五", "${cardTypeMultiples.safeGet(5)}倍"))
                data.add(MultipleData("牛四", "${cardTypeMultiples.safeGet(4)}倍"))
                data.add(MultipleData("牛三", "${cardTypeMultiples.safeGet(3)}倍"))
                data.add(MultipleData("牛二", "${cardTypeMultiples.safeGet(2)}倍"))
                data.add(MultipleData("牛一", "${cardTypeMultiples.safeGet(1)}倍"))
                data.add(MultipleData("没牛", "${cardTypeMultiples.safeGet(0)}倍"))
                adapter.setList(data)
                rv.adapter = adapter
                list.add(rv)
                tabContentList.put(3, list)
            }
        } else if (tabIndex == 4) {
            list = tabContentList[4]
            if (list == null) {
                list = ArrayList()
                list.add(
                    createTextView(
                        "各位玩家您好：", "星河娱乐自上线以来，得到广大玩家的厚爱和支持，我们向您表示衷心的感" +
                                " 谢。在此期间也出现很多冒用星河品牌的现象发生。在此我们严重申明：XH" +
                                " 和XG品牌皆为星河娱乐所有，也是唯一正版品牌。请广大玩家认准商标，切" +
                                " 勿上当受骗。", true, titleColor = "#FFFFFF"
                    )
                )
                // The logo image follows the text in the same column, and it is cached with it in
                // tab 4's list.
                val ivLogo = ImageView(context)
                ivLogo.setImageResource(R.mipmap.bg_ky_logo)
                list.add(ivLogo)
                tabContentList.put(4, list)
            }
        }
        // The list is null only when tabIndex matched none of the branches.
        if (list != null) {
            list.forEach {
                requireView().findViewById<LinearLayoutCompat>(R.id.llContent).addView(it)
            }
        }
    }

    /**
     * Builds one content row as a single TextView: a title, an optional line break, then the
     * detail. Only the title is drawn in titleColor, and the detail uses the fixed base color.
     */
    private fun createTextView(title: String, detail: String, isWrap: Boolean = false, titleColor: String = "#DAB781"): TextView {
        val tv = TextView(context)
        tv.textSize = 9.0f
        tv.setTextColor(Color.parseColor("#A7AACE"))
        tv.setPadding(0, 0, 5.dp, 0)
        // With isWrap, the detail starts on the next line. For example, "抽水:  " plus "\n" plus the
        // detail gives two lines, with the title alone on the first.
        val text = StringBuilder().apply {
            append(title)
            if (isWrap) {
                append("\n")
            }
            append(detail)
        }.toString()
        // The span covers characters 0 until title.length, so the newline and the detail stay in
        // the base color. For example, title "A:  " colors 4 characters. An empty title gives a
        // zero-length span, which leaves the whole row in the base color.
        tv.setText(SpannableStringBuilder(text).apply {
            setSpan(ForegroundColorSpan(Color.parseColor(titleColor)), 0, title.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        })
        return tv
    }

    /**
     * select is mutable so the click listener can flip it in place before notifying the adapter.
     */
    data class TabModel(
        val text: String,
        var select: Boolean
    ) : HolderData

    class TabHolder(viewGroup: ViewGroup) : BaseHolder<TabModel>(viewGroup, R.layout.item_dznn_help_tab) {

        /**
         * A selected tab hides the ivTabBg image and uses the lighter text color. An unselected
         * tab shows the image and the darker text.
         */
        override fun convert(data: TabModel) {
            val ivTabBg = itemView.findViewById<AppCompatImageView>(R.id.ivTabBg)
            ivTabBg.setVisible(!data.select)
            itemView.findViewById<TextView>(R.id.tvTabText).text = data.text
            itemView.findViewById<TextView>(R.id.tvTabText).setTextColor(Color.parseColor(if (data.select) "#EBF3DB" else "#2E7895"))
        }

    }

    /**
     * Both fields are display strings. The multiplier is already formatted with its suffix when
     * the row is built.
     */
    data class MultipleData(
        val type: String,
        val multiple: String,
    ) : HolderData

    class MultipleHolder(viewGroup: ViewGroup) : BaseHolder<MultipleData>(viewGroup, R.layout.item_dznn_help_multiple) {

        /**
         * Every branch sets color, size and background on both text views. This matters because
         * holders are recycled: a holder that last showed the header would otherwise keep the
         * header styling on a normal row.
         */
        override fun convert(data: MultipleData) {
            itemView.findViewById<TextView>(R.id.tvNNType).text = data.type
            itemView.findViewById<TextView>(R.id.tvMultiple).text = data.multiple
            // The header is detected by comparing the type text with the header label, not by
            // position. Any row whose type equals that label gets the header styling.
            if (data.type == "牌型") {
                itemView.findViewById<TextView>(R.id.tvNNType).setTextColor(Color.parseColor("#D4BC74"))
                itemView.findViewById<TextView>(R.id.tvNNType).textSize = 10.0f
                itemView.findViewById<TextView>(R.id.tvNNType).setBackgroundColor(Color.parseColor("#1F2551"))
                itemView.findViewById<TextView>(R.id.tvMultiple).setTextColor(Color.parseColor("#D4BC74"))
                itemView.findViewById<TextView>(R.id.tvMultiple).textSize = 10.0f
                itemView.findViewById<TextView>(R.id.tvMultiple).setBackgroundColor(Color.parseColor("#1F2551"))
            } else {
                itemView.findViewById<TextView>(R.id.tvNNType).setTextColor(Color.parseColor("#B4CBFF"))
                itemView.findViewById<TextView>(R.id.tvNNType).textSize = 9.0f
                itemView.findViewById<TextView>(R.id.tvNNType).setBackgroundColor(Color.parseColor("#00FFFFFF"))
                itemView.findViewById<TextView>(R.id.tvMultiple).setTextColor(Color.parseColor("#B4CBFF"))
                itemView.findViewById<TextView>(R.id.tvMultiple).textSize = 9.0f
                itemView.findViewById<TextView>(R.id.tvMultiple).setBackgroundColor(Color.parseColor("#00FFFFFF"))
            }
            // setGone receives false only for the row at absolute position 0, so that row alone is
            // treated differently for vTopLine.
            itemView.findViewById<View>(R.id.vTopLine).setGone(absoluteAdapterPosition != 0)
        }

    }

}
