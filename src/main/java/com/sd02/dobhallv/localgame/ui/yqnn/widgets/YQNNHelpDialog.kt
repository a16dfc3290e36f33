/*
 * Shows a full-screen help dialog with a vertical tab strip on the left and a content column on
 * the right. initView fills the strip with five TabModel rows, and each click moves the selection,
 * repositions the ivSelect indicator and calls changeTab. changeTab swaps the views in llContent,
 * building each tab's views only on first visit and caching them by index in tabContentList. Most
 * tab text comes from createTextView, which colours the title part. The card-type tab instead
 * shows a nested list of MultipleData rows whose multiples are read from cardTypeMultiples by
 * index.
 */
package com.sd02.dobhallv.localgame.ui.yqnn.widgets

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
import androidx.core.util.set
import androidx.recyclerview.widget.LinearLayoutManager
import com.sd02.common.adapter.BaseAdapter
import com.sd02.common.adapter.BaseHolder
import com.sd02.common.adapter.HolderData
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
import kotlinx.android.synthetic.main.dialog_dznn_game_help.*

class YQNNHelpDialog(private val starLevel: Int, private val cardTypeMultiples: List<Int>) :
    BaseDialogFragment() {
    // The fragment framework recreates fragments through a no-argument constructor, so this path
    // has starLevel 0 and an empty multiple list, and it sets the inherited rebuilt flag to true.
    constructor() : this(0, emptyList()) { rebuilt = true }


    // Index of the selected tab. It starts at 0 to match the first TabModel, which is created
    // already selected, and the changeTab(0) call in initView.
    private var tabIndex = 0
    // Maps each tab index to the views built for it. Once a tab has an entry, later visits re-add
    // those same view objects instead of building new ones.
    private val tabContentList = SparseArray<ArrayList<View>>()

    override fun getLayoutId() = R.layout.dialog_dznn_game_help

    // The window size is set after super.onStart, when the dialog window exists. If there is no
    // dialog or window, the method returns early and the layout keeps its default size.
    override fun onStart() {
        super.onStart()
        val window = dialog?.window ?: return
        val params = window.attributes
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = params
    }

    // The order matters: the tab adapter and click listener are set up first, then the first tab's
    // content is shown, then the close button and widths are wired. The click listener relies on
    // tabIndex, which changeTab keeps current.
    override fun initView() {
        rv.layoutManager = LinearLayoutManager(context)
        rv.apply {
            // The adapter is created with this dialog. The holder is registered under a key equal
            // to the hashCode of the class name that ReflectUtils.getTypeClass returns for
            // TabHolder; if that returns null, no holder is registered.
            adapter = BaseAdapter(this@YQNNHelpDialog).apply {
                // register the holder under the item type derived from its data class
                ReflectUtils.getTypeClass(TabHolder::class.java, HolderData::class.java)?.let { typeClass ->
                    holderManager.mItemType2Holder[typeClass.name.hashCode()] = TabHolder::class.java
                }
                // Five tabs, whose positions 0 to 4 match the branches in changeTab. Only the
                // first starts selected.
                listOf(
                    TabModel("玩法介绍", true),
                    TabModel("牌型算法", false),
                    TabModel("牌型大小", false),
                    TabModel("牌型倍数", false),
                    TabModel("关于我们", false)
                ).also(::setList)
                // Clicking the tab that is already selected does nothing. Otherwise only two rows
                // change: the old one is deselected and the new one selected, and each is redrawn
                // on its own with notifyItemChanged.
                setOnItemClickListener { adapter, view, position ->
                    if (tabIndex != position) {
                        // tabIndex still holds the old position here, because changeTab updates it
                        // only at the end of this branch.
                        adapter.data.forEachIndexed { index, data ->
                            if (index == tabIndex) {
                                (data as? TabModel)?.select = false
                                adapter.notifyItemChanged(index)
                            } else if (index == position) {
                                (data as? TabModel)?.select = true
                                adapter.notifyItemChanged(index)
                            }
                        }
                        // The indicator's top margin follows the row: 36dp per row plus a 22dp
                        // offset. For example, position 2 gives 36*2 + 22 = 94dp. The margin is
                        // set only when the params are ConstraintLayout params.
                        ivSelect.layoutParams?.run {
                            (this as? ConstraintLayout.LayoutParams)?.topMargin =
                                (36.dp) * position + 22.dp
                        }
                        changeTab(position)
                    }
                }
            }
        }

        // Builds and shows the first tab's content, since no click happens on open.
        changeTab(0)

        ivClose.delayClick {
            dismissAllowingStateLoss()
        }

        // The tab strip takes 20% and the indicator 22% of (screen width - 1dp). For example, with
        // a 1083px screen and 1dp = 3px: (1083 - 3) * 0.20 = 216px and (1083 - 3) * 0.22 = 237.6,
        // truncated by toInt to 237px.
        rv.layoutParams.width = ((screenWidth() - 1.dp) * 0.20).toInt()
        ivSelect.layoutParams.width = ((screenWidth() - 1.dp) * 0.22).toInt()
    }

    // Tab contents are built once and cached per tab index.
    private fun changeTab(position: Int) {
        // tabIndex is updated before the lookup so the cache reads and writes below use the new
        // tab.
        tabIndex = position
        // Clearing llContent first also detaches any cached views shown before, so they can be
        // added again without still having a parent.
        llContent.removeAllViews()
        when (tabIndex) {
            4 -> {
                // If cached, forEach returns Unit (not null), so the elvis branch is skipped. If
                // not, the lambda after ?: is invoked at once with the trailing (). Here the title
                // is shown in white with a line break, followed by a logo image.
                tabContentList[tabIndex]?.forEach(llContent::addView) ?: {
                    arrayListOf<View>(
                        createTextView(
                            "各位玩家您好：",
                            "星河游戏自上线以来，得到广大玩家的厚爱和支持，我们向您表示衷心的感 谢。在此期间也出现很多冒用星河品牌的现象发生。在此我们严重申明：XH 和XY品牌皆为星河游戏所有，也是唯一正版品牌。请广大玩家认准商标，切 勿上当受骗。",
                            true,
                            "#FFFFFF"
                        ),
                    ).also { list ->
                        ImageView(context).apply {
                            setImageResource(R.mipmap.bg_ky_logo)
                            list.add(this)
                        }
                        // The list is stored before its views are added, so the next visit to tab
                        // 4 takes the cached path.
                        tabContentList[tabIndex] = list
                    }.forEach(llContent::addView)
                }()
            }
            3 -> {
                // This tab is one RadiusRecyclerView that holds the multiple table. It is added to
                // llContent and cached as a one-item list.
                tabContentList[tabIndex]?.forEach(llContent::addView) ?: {
                    RadiusRecyclerView(requireContext()).apply {
                        // The 2px padding and 1-wide stroke in #7EB2F1 draw the table's border
                        // through the view's delegate.
                        setPadding(2, 2, 2, 2)
                        layoutParams = LinearLayoutCompat.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        ).apply { leftMargin = 8.dp; topMargin = 4.dp }
                        delegate.setStrokeColor(Color.parseColor("#7EB2F1"))
                        delegate.setStrokeWidth(1)
                        layoutManager = LinearLayoutManager(requireContext())
                        adapter = BaseAdapter(this@YQNNHelpDialog).apply {
                            // The MultipleHolder is registered the same way as TabHolder, under
                            // the hashCode of the class name of the resolved type.
                            ReflectUtils.getTypeClass(MultipleHolder::class.java, HolderData::class.java)?.let { typeClass ->
                                holderManager.mItemType2Holder[typeClass.name.hashCode()] = MultipleHolder::class.java
                            }
                            // Rows run from the highest card type down, so cardTypeMultiples index
                            // 17 feeds the first data row and index 0 feeds the last. For example,
                            // a list whose element 10 is 3 makes the 牛牛 row read "3倍". The first
                            // row is the header, which MultipleHolder styles apart by its text.
                            mutableListOf<MultipleData>().also { list ->
                                list.add(MultipleData("牌型", "倍数"))
                                // Rows with the no-argument constructor read from an empty list,
                                // so every row depends on what safeGet returns for a missing
                                // index.
                                list.add(MultipleData("同花顺牛", "${cardTypeMultiples.safeGet(17) }倍"))
                                list.add(MultipleData("五小牛", "${cardTypeMultiples.safeGet(16)}倍"))
                                list.add(MultipleData("炸弹牛", "${cardTypeMultiples.safeGet(15)}倍"))
                                list.add(MultipleData("葫芦牛", "${cardTypeMultiples.safeGet(14)}倍"))
                                list.add(MultipleData("同花牛", "${cardTypeMultiples.safeGet(13)}倍"))
                                list.add(MultipleData("五花牛", "${cardTypeMultiples.safeGet(12)}倍"))
                                list.add(MultipleData("顺子牛", "${cardTypeMultiples.safeGet(11)}倍"))
                                list.add(MultipleData("牛牛", "${cardTypeMultiples.safeGet(10)}倍"))
                                list.add(MultipleData("牛九", "${cardTypeMultiples.safeGet(9)}倍"))
                                list.add(MultipleData("牛八", "${cardTypeMultiples.safeGet(8)}倍"))
                                list.add(MultipleData("牛七", "${cardTypeMultiples.safeGet(7)}倍"))
                                list.add(MultipleData("牛六", "${cardTypeMultiples.safeGet(6)}倍"))
                                list.add(MultipleData("牛五", "${cardTypeMultiples.safeGet(5)}倍"))
                                list.add(MultipleData("牛四", "${cardTypeMultiples.safeGet(4)}倍"))
                                list.add(MultipleData("牛三", "${cardTypeMultiples.safeGet(3)}倍"))
                                list.add(MultipleData("牛二", "${cardTypeMultiples.safeGet(2)}倍"))
                                list.add(MultipleData("牛一", "${cardTypeMultiples.safeGet(1)}倍"))
                                list.add(MultipleData("没牛", "${cardTypeMultiples.safeGet(0)}倍"))
                            }.also(::setList)
                        }
                        // Unlike the other branches, the view is added to llContent before it is
                        // stored in the cache.
                        listOf<View>(this).forEach(llContent::addView)
                        tabContentList[tabIndex] = arrayListOf<View>(this)
                    }
                }()
            }
            // Tab 2's content depends on starLevel. Because it is built once and cached, the
            // starLevel in force on first visit stays for the life of this dialog instance.
            2 -> {
                tabContentList[tabIndex]?.forEach(llContent::addView) ?: {
                    arrayListOf<View>().also { list ->
                        when (starLevel) {
                            1 -> list.add(
                                createTextView("经典场为52张无大小王。", "", false)
                            )
                            3 -> list.add(
                                createTextView("三倍场为52张无大小王。", "", false)
                            )
                            4 -> list.add(
                                createTextView("十倍场为52张无大小王。", "", false)
                            )
                            5 -> {
                                list.add(
                                    createTextView(
                                        "百变场为54张包含大小王。",
                                        "",
                                        false
                                    )
                                )
                                list.add(
                                    createTextView(
                                        "大小王百变:",
                                        "大小王百变可充当任意点数，J、Q、K均为10点，A为1点，其它牌型为自身点数；王不变算10点。",
                                        false
                                    )
                                )
                                list.add(
                                    createTextView(
                                        "王百变特殊牌型:",
                                        "大小王只能充当10点且仅支持炸弹牛（王只能为副牌）与五花牛，不参与其他特殊牌型。",
                                        false
                                    )
                                )
                                // A raw string keeps its line breaks. With isWrap true, the title
                                // sits on its own line above the four rules.
                                list.add(
                                    createTextView(
                                        "大小王参与比牌情况:",
                                        """王百变的情况下同点之间为最小；
王没百变情况下同点之间最大；
同王百变牛牛情况下或同王不变牛牛情况下，默认大王赢；
同拥有王牌的五花牛情况下，默认大王赢。
""",
                                        true
                                    )
                                )
                            }
                            else -> list.add(
                                createTextView("为52张无大小王。", "", false)
                            )
                        }
                        // The lines from here to the end of the branch are added for every
                        // starLevel, after the level-specific lines.
                        list.add(
                            createTextView(
                                "不同牌型大小:",
                                "同花顺牛>五小牛>炸弹牛>葫芦牛>同花牛>五花牛>顺子牛>牛牛>牛九>牛 八>牛七>牛六>牛五>牛四>牛三>牛二>牛一>没牛。",
                                false
                            )
                        )
                        list.add(
                            createTextView(
                                "同牌型大小:",
                                "同点之间比最大牌的大小，若最大牌点数大小相同，则比第二大牌以此类推，直到一方的牌比另一方大则胜出。若五张牌大小都相同，则比最大牌的花色。",
                                false
                            )
                        )
                        list.add(
                            createTextView(
                                "单牌大小:",
                                "K>Q>J>10>9>8>7>6>5>4>3>2>A(黑桃>红桃>梅花>方块)",
                                false
                            )
                        )
                        list.add(
                            createTextView(
                                "同特殊牌型大小比较:",
                                "同花顺牛:先对比顺子大小，若相同，对比花色（910JQK最大、A2345最小）",
                                false
                            )
                        )
                        list.add(createTextView("五小牛:", "默认庄赢", false))
                        list.add(
                            createTextView(
                                "炸弹牛：", "比较四炸的大小(KKKKQ最大、AAAA6最小）。",
                                false
                            )
                        )
                        list.add(
                            createTextView(
                                "葫芦牛：", "比较三条大小(KKKQQ最大、AAA44最小）。",
                                false
                            )
                        )
                        list.add(
                            createTextView(
                                "同花牛：", "比最大牌点数，点数相同则比最大牌花色(810JQK最大、A2346最小）",
                                false
                            )
                        )
                        list.add(
                            createTextView(
                                "五花牛：",
                                "比最大牌点数，点数相同则比最大牌花色(KKKQJ最大、101010JQ最小)",
                                false
                            )
                        )
                        list.add(
                            createTextView(
                                "顺子牛：",
                                "先对比顺子大小，若相同，对比最大点数牌的花色(910JQK最大、A2345最小，10JQKA不是顺子)",
                                false
                            )
                        )
                        // Caching the finished list means the next visit to tab 2 re-adds these
                        // same views.
                        tabContentList[tabIndex] = list
                    }.forEach(llContent::addView)
                }()
            }
            // Tab 1 lists how points are counted and what makes each card type. Every entry keeps
            // the title and detail on one line.
            1 -> {
                tabContentList[tabIndex]?.forEach(llContent::addView) ?: {
                    arrayListOf<View>().also { list ->

                        list.add(createTextView("牌面：", "10、J、Q、K的点数都算作10，其他牌按牌面数字计算 ", false))
                        list.add(
                            createTextView(
                                "无牛：",
                                "任意三张牌之和都不能为10的整数倍数，则判定该牌型为无牛。",
                                false
                            )
                        )
                        list.add(
                            createTextView(
                                "有牛：",
                                "任意三张牌点数之和为10的倍数，另外两张之和不为10的倍数。",
                                false
                            )
                        )
                        list.add(
                            createTextView(
                                "牛牛：",
                                "任意三张牌点数之和为10的倍数，另外两张之和也为10的倍数。",
                                false
                            )
                        )
                        list.add(
                            createTextView(
                                "顺子牛：",
                                "五张牌组成花色不同的顺子。",
                                false
                            )
                        )
                        list.add(
                            createTextView(
                                "五花牛：",
                                "五张牌均为10、J、Q、K的组合。 ",
                                false
                            )
                        )
                        list.add(
                            createTextView(
                                "同花牛：",
                                "五张同样花色的牌。 ",
                                false
                            )
                        )
                        list.add(
                            createTextView(
                                "葫芦牛：",
                                "三张相同点数的牌与两张相同点数的牌的组合。 ",
                                false
                            )
                        )
                        list.add(createTextView("炸弹牛：", "五张牌中有四张牌为相同点数。", false))
                        list.add(
                            createTextView(
                                "五小牛：",
                                "五张牌的点数都小于等于五，且点数之和小于等于十。",
                                false
                            )
                        )
                        list.add(
                            createTextView(
                                "同花顺牛：",
                                "五张牌组成花色相同的顺子。",
                                false
                            )
                        )

                        tabContentList[tabIndex] = list
                    }.forEach(llContent::addView)
                }()
            }
            // Tab 0 explains the flow and the settlement formula. Only the formula and the rake
            // entries set isWrap, so their detail starts on a new line.
            0 -> {
                tabContentList[tabIndex]?.forEach(llContent::addView) ?: {
                    arrayListOf<View>().also { list ->
                        list.add(
                            createTextView(
                                "发五张牌:",
                                "游戏开始后，系统向每名玩家发五张牌。",
                                false
                            )
                        )
                        list.add(
                            createTextView(
                                "比牌：",
                                "发牌完成后，系统为两个玩家亮出手牌，并比牌。输家按结算规 则向赢家赔付游戏币。",
                                false
                            )
                        )
                        list.add(
                            createTextView(
                                "每局都会随机产生倍数牌，结算时将会把倍数牌加上玩家牌型倍数进行结算。",
                                "",
                                false
                            )
                        )
                        list.add(createTextView("结算公式：", "", false))
                        list.add(createTextView("A:  ", "房间底注", false))
                        list.add(createTextView("M:  ", "赢家牌型对应的倍数", false))
                        list.add(createTextView("X:  ", "庄家抢庄倍数", false))
                        list.add(createTextView("Y:  ", "闲家下注倍数", false))
                        list.add(createTextView("B:  ", "倍数牌倍数", false))
                        // An empty title gives a span of zero length, so all of this text keeps
                        // the default detail colour. With isWrap true it starts with a line break.
                        list.add(
                            createTextView(
                                "",
                                "输家所输游戏币=A*X*Y*(M+B)、输家本局身上携带游戏币、赢家本局身上携带的游戏币中取最小值。",
                                true
                            )
                        )
                        list.add(createTextView("", "玩家所赢游戏币=输家所输游戏币-抽水", false))
                        list.add(
                            createTextView(
                                "抽水:  ",
                                "赢家所赢金额的5%。",
                                true
                            )
                        )
                        list.add(
                            createTextView(
                                "防以小博大机制:  ",
                                "本局带入多少游戏币，本局从输家身上最多赢多少游 戏币。比如您本局带入80，赢得本局，计算时你理论应得300；但假如 您本局输了最多只输80，为了公平起见，您本局最多也只能赢80。所以您的实际盈利扣除抽水前是80，而不是300。",
                                true
                            )
                        )

                        // As with the other tabs, the list is cached before it is added so later
                        // visits reuse it.
                        tabContentList[tabIndex] = list
                    }.forEach(llContent::addView)
                }()
            }
        }
    }

    // Builds one 9sp line of "title + optional newline + detail". Only the first title.length
    // characters get titleColor, and everything else uses #A7AACE. For example, title "A:  " and
    // detail "房间底注" colour only the first 4 characters. When isWrap is true, the newline falls
    // just after the span, so it and the detail keep the default colour.
    private fun createTextView(
        title: String,
        detail: String,
        isWrap: Boolean,
        titleColor: String = "#DAB781"
    ): TextView {
        return TextView(context).apply {
            textSize = 9f
            setTextColor(Color.parseColor("#A7AACE"))
            // The 5dp right padding keeps text off the right edge of llContent.
            setPadding(0, 0, 5.dp, 0)
            text = SpannableStringBuilder(
                StringBuilder().apply {
                    append(title)
                    if (isWrap) {
                        append("\n")
                    }
                    append(detail)
                }.toString()
            ).apply {
                // The span ends at title.length, so the title colour covers the title text alone.
                setSpan(
                    ForegroundColorSpan(Color.parseColor(titleColor)),
                    0,
                    title.length,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                )
            }

        }
    }

    // select is a var because the tab click listener flips it in place on the adapter's data
    // before it redraws the row.
    data class TabModel(val text: String, var select: Boolean) : HolderData

    // Binds one tab row. Selected and unselected rows differ in both background and text colour.
    class TabHolder(viewGroup: ViewGroup) : BaseHolder<TabModel>(viewGroup,R.layout.item_dznn_help_tab) {
        override fun convert(data: TabModel) {
            // The background image shows only on unselected tabs.
            itemView.findViewById<AppCompatImageView>(R.id.ivTabBg).setVisible(!data.select)
            itemView.findViewById<TextView>(R.id.tvTabText).text = data.text
            itemView.findViewById<TextView>(R.id.tvTabText)
                .setTextColor(Color.parseColor(if (data.select) "#EBF3DB" else "#2E7895"))
        }
    }

    data class MultipleData(val type: String, val multiple: String) : HolderData

    // Binds one row of the multiple table, with a header style for the first row and a plain style
    // for the rest.
    class MultipleHolder(viewGroup: ViewGroup) : BaseHolder<MultipleData>(viewGroup,R.layout.item_dznn_help_multiple) {
        override fun convert(data: MultipleData) {
            itemView.findViewById<TextView>(R.id.tvNNType).text = data.type
            itemView.findViewById<TextView>(R.id.tvMultiple).text = data.multiple
            // The header is found by comparing the type text with the same literal that changeTab
            // puts in the first row. Changing one without the other would style the header as a
            // plain row.
            if (data.type == "牌型") {
                itemView.findViewById<TextView>(R.id.tvNNType).setTextColor(Color.parseColor("#D4BC74"))
                itemView.findViewById<TextView>(R.id.tvNNType).textSize = 10f
                itemView.findViewById<TextView>(R.id.tvNNType).setBackgroundColor(Color.parseColor("#1F2551"))
                itemView.findViewById<TextView>(R.id.tvMultiple).setTextColor(Color.parseColor("#D4BC74"))
                itemView.findViewById<TextView>(R.id.tvMultiple).textSize = 10f
                itemView.findViewById<TextView>(R.id.tvMultiple).setBackgroundColor(Color.parseColor("#1F2551"))
            } else {
                // Every property set in the header branch is reset here, so a reused holder that
                // showed the header does not keep its colours, size or background.
                itemView.findViewById<TextView>(R.id.tvNNType).setTextColor(Color.parseColor("#B4CBFF"))
                itemView.findViewById<TextView>(R.id.tvNNType).textSize = 9f
                itemView.findViewById<TextView>(R.id.tvNNType).setBackgroundColor(Color.parseColor("#00FFFFFF"))
                itemView.findViewById<TextView>(R.id.tvMultiple).setTextColor(Color.parseColor("#B4CBFF"))
                itemView.findViewById<TextView>(R.id.tvMultiple).textSize = 9f
                itemView.findViewById<TextView>(R.id.tvMultiple).setBackgroundColor(Color.parseColor("#00FFFFFF"))
            }

            // Only the row at adapter position 0 shows the top line, so the table gets a single
            // top border.
            itemView.findViewById<View>(R.id.vTopLine).setGone(absoluteAdapterPosition != 0)
        }
    }

}
