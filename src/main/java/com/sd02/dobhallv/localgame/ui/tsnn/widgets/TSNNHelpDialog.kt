/*
 * Builds a full-screen help dialog with a tab list on the left and a content column on the right,
 * filled with game rules, hand types, hand ranking, per-hand payout multiples and a notice with a
 * logo. initView fills the RecyclerView with TabModel rows drawn by TabHolder and wires tab clicks
 * to changeTab. changeTab builds each tab's views once, caches them in tabContentList, and swaps
 * them into llContent. tabIndex is the shared state: the click handler reads it to unselect the
 * old row before changeTab overwrites it. The constructor values starLevel and cardTypeMultiples
 * only affect the ranking and multiples tabs.
 */
package com.sd02.dobhallv.localgame.ui.tsnn.widgets

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.sd02.common.adapter.BaseAdapter
import com.sd02.common.adapter.BaseHolder
import com.sd02.common.adapter.HolderData
import com.sd02.common.base.BaseDialogFragment
import com.sd02.common.extension.delayClick
import com.sd02.common.extension.dp
import com.sd02.common.extension.safeGet
import com.sd02.common.extension.screenWidth
import com.sd02.common.extension.setVisible
import com.sd02.common.util.ReflectUtils
import com.sd02.dobhallv.R
import kotlinx.android.synthetic.main.dialog_qznn_game_help.*

class TSNNHelpDialog(
    private val starLevel: Int,
    private val cardTypeMultiples: List<Int>
) : BaseDialogFragment() {
    // Android recreates fragments through a no-argument constructor, so this one gives starLevel 0
    // and an empty multiples list, and it sets the inherited rebuilt flag. With starLevel 0 the
    // ranking tab falls into the else branch and gets an empty level name before the 52-card
    // sentence.
    constructor() : this(0, emptyList()) { rebuilt = true }

    override fun getLayoutId(): Int = R.layout.dialog_qznn_game_help

    // Runs after super.onStart so the dialog window exists. Writing the changed attributes back to
    // the window is what makes the dialog fill the screen in both directions, overriding the size
    // from the layout.
    override fun onStart() {
        super.onStart()
        val params = dialog?.window?.attributes
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.MATCH_PARENT
        dialog?.window?.attributes = params
    }

    // The TabHolder registration must happen before setList so the adapter can find a holder for
    // TabModel rows. The first tab is drawn by the direct changeTab(0) call, not by a click, which
    // matches the first TabModel being created with select = true.
    override fun initView() {
        rv.layoutManager = LinearLayoutManager(context)
        val tabAdapter = BaseAdapter(this)
        // Register TabHolder under the item type derived from its data class
        val typeClass = ReflectUtils.getTypeClass(TabHolder::class.java, HolderData::class.java)
        // If no type class is found, TabHolder is not registered. The key is the hash code of the
        // class name, not the class itself.
        if (typeClass != null) {
            tabAdapter.holderManager.mItemType2Holder[typeClass.name.hashCode()] = TabHolder::class.java
        }
        val list = ArrayList<TabModel>()
        list.add(TabModel("玩法介绍", true))
        list.add(TabModel("牌型说明", false))
        list.add(TabModel("牌型大小", false))
        list.add(TabModel("牌型倍数", false))
        list.add(TabModel("关于我们", false))
        tabAdapter.setList(list)
        // Clicking the tab that is already open returns early, so its views are not removed and
        // re-added. Otherwise only two rows change: the old tabIndex row is unselected and the
        // clicked row is selected. Only those two rows are rebound through notifyItemChanged. This
        // must run before changeTab, which overwrites tabIndex.
        tabAdapter.setOnItemClickListener { m, v, position ->
            if (tabIndex == position) {
                return@setOnItemClickListener
            }
            tabAdapter.data.forEachIndexed { index, model ->
                if (index == tabIndex) {
                    (model as? TabModel)?.select = false
                    tabAdapter.notifyItemChanged(index)
                } else if (index == position) {
                    (model as? TabModel)?.select = true
                    tabAdapter.notifyItemChanged(index)
                }
            }
            (ivSelect.layoutParams as? ConstraintLayout.LayoutParams)?.let {
                // Moves the highlight image down one 38dp step per row from a 26dp start. For
                // example, position 2 gives 26 + 76 = 102dp.
                it.topMargin = 26.dp + 38.dp * position
            }
            changeTab(position)
        }
        rv.adapter = tabAdapter
        changeTab(0)
        ivClose.delayClick {
            dismissAllowingStateLoss()
        }
        // The tab list gets 25.5% and the highlight 28.5% of the screen width minus 7dp. This lets
        // the highlight stick out past the list. For example, with 979px left after the 7dp, the
        // list gets (979 * 0.255).toInt() = 249px and the highlight 279px.
        rv.layoutParams.width = ((screenWidth() - 7.dp) * 0.255).toInt()
        ivSelect.layoutParams.width = ((screenWidth() - 7.dp) * 0.285).toInt()
    }

    // Maps a tab index to the views built for it, so each tab's content is created at most once
    // per dialog instance. Later visits reuse the same View objects.
    private val tabContentList = SparseArray<ArrayList<View>>()
    // Declared after initView in the source, but property initializers run at construction, so it
    // is 0 before initView runs.
    private var tabIndex: Int = 0
    // removeAllViews must come first. A cached view that is still attached to llContent cannot be
    // added to a parent again. Each branch returns the cached list if there is one. Otherwise it
    // builds the list and stores it with also. An index outside 0 to 4 gives null and leaves the
    // content area empty.
    private fun changeTab(position: Int) {
        tabIndex = position
        llContent.removeAllViews()
        val children = when (tabIndex) {
            0 -> {
                tabContentList[0] ?: ArrayList<View>().apply {
                    add(createTextView("发牌：", "游戏开始后系统发牌，每位玩家分得五张牌。", false))
                    add(
                        createTextView(
                            "比牌：",
                            "每位玩家依次与其他玩家进行比牌大小，牌型大的一方胜利，场上牌型最大的一方获得最多奖励。",
                            false
                        )
                    )
                    add(
                        createTextView(
                            "结算公式：",
                            "A：房间底注 \nM：赢家牌型对应倍数\nX：赢家下注倍数\nY：输家下注倍数\n输家所输游戏币＝A*M*X*Y、输家本局身上携带的游戏币/3、赢家本局身上携带游戏币/3中取最小值。\n比如:A*M*X*Y为200，输家携带游戏币/3为1000，赢家携带游戏币/3为100，那么输家所输游戏币=200、1000、100中取最小值100。\n赢家所赢总游戏币=赢取输家游戏币-抽水",
                            true
                        )
                    )
                    add(createTextView("抽水：", "赢家所赢金额的5%", false))
                    add(
                        createTextView(
                            "防以小博大机制：",
                            "本局带入多少游戏币，本局最多输赢多少游戏币。\n比如您本局带入80，计算时你理论赢得200，但假如您本局输了最多只输80，为了公平起见，您本局最多也只能赢80，而不是200。",
                            true
                        )
                    )
                }.also { tabContentList.put(0, it) }
            }
            1 -> {
                tabContentList[1] ?: ArrayList<View>().apply {
                    add(createTextView("牌面：", "10、J、Q、K的点数都算作10，其他牌按牌面数字计算 ", false))
                    add(createTextView("无牛：", "任意三张牌之和都不能为10的整数倍数，则判定该牌型为无牛。", false))
                    add(createTextView("有牛：", "任意三张牌点数之和为10的倍数，另外两张之和不为10的倍数。", false))
                    add(createTextView("牛牛：", "任意三张牌点数之和为10的倍数，另外两张之和也为10的倍数。", false))
                    add(createTextView("顺子牛：", "五张牌组成花色不同的顺子。", false))
                    add(createTextView("五花牛：", "五张牌均为10、J、Q、K的组合。 ", false))
                    add(createTextView("同花牛：", "五张同样花色的牌。 ", false))
                    add(createTextView("葫芦牛：", "三张相同点数的牌与两张相同点数的牌的组合。 ", false))
                    add(createTextView("炸弹牛：", "五张牌中有四张牌为相同点数。", false))
                    add(createTextView("五小牛：", "五张牌的点数都小于等于五，且点数之和小于等于十。", false))
                    add(createTextView("同花顺牛：", "五张牌组成花色相同的顺子。", false))
                }.also { tabContentList.put(1, it) }
            }
            2 -> {
                tabContentList[2] ?: ArrayList<View>().apply {
                    // Only starLevel 5 shows the joker rules. Levels 1, 3 and 4 get a level name
                    // in front of the 52-card sentence, and any other level gets an empty name.
                    // Because the list is cached, starLevel is read only the first time this tab
                    // opens.
                    if (starLevel == 5) {
                        // An empty detail makes the whole line title-colored, since the span
                        // covers the whole text.
                        add(createTextView("百变场为54张包含大小王。", "", false))
                        add(
                            createTextView(
                                "大小王百变:",
                                "大小王百变可充当任意点数，J、Q、K均为10点，A为1点，其它牌型为自身点数；王不变算10点。",
                                false
                            )
                        )
                        add(
                            createTextView(
                                "王百变特殊牌型:",
                                "大小王只能充当10点且仅支持炸弹牛（王只能为副牌）与五花牛，不参与其他特殊牌型。",
                                false
                            )
                        )
                        add(
                            createTextView(
                                "大小王参与比牌情况:",
                                "王百变的情况下同点之间为最小；\n王没百变情况下同点之间最大；\n同王百变牛牛情况下或同王不变牛牛情况下，默认大王赢；\n同拥有王牌的五花牛情况下，默认大王赢。\n",
                                true
                            )
                        )
                    } else {
                        add(
                            createTextView(
                                when (starLevel) {
                                    1 -> "经典场"
                                    3 -> "三倍场"
                                    4 -> "十倍场"
                                    else -> ""
                                } + "为52张无大小王。",
                                "",
                                false
                            )
                        )
                    }
                    add(
                        createTextView(
                            "不同牌型大小:",
                            "同花顺牛>五小牛>炸弹牛>葫芦牛>同花牛>五花牛>顺子牛>牛牛>牛九>牛 八>牛七>牛六>牛五>牛四>牛三>牛二>牛一>没牛。",
                            false
                        )
                    )
                    add(
                        createTextView(
                            "同牌型大小:",
                            "同点之间比最大牌的大小，若最大牌点数大小相同，则比第二大牌以此类推，直到一方的牌比另一方大则胜出。若五张牌大小都相同，则比最大牌的花色。",
                            false
                        )
                    )
                    add(createTextView("单牌大小:", "K>Q>J>10>9>8>7>6>5>4>3>2>A(黑桃>红桃>梅花>方块)", false))
                    add(
                        createTextView(
                            "同特殊牌型大小比较:",
                            "同花顺牛:先对比顺子大小，若相同，对比花色（910JQK最大、A2345最小）",
                            false
                        )
                    )
                    add(
                        createTextView(
                            "五小牛:",
                            "默认庄赢",
                            false
                        )
                    )
                    add(
                        createTextView(
                            "炸弹牛：",
                            "比较四炸的大小(KKKKQ最大、AAAA6最小）。",
                            false
                        )
                    )
                    add(
                        createTextView(
                            "葫芦牛：",
                            "比较三条大小(KKKQQ最大、AAA44最小）。",
                            false
                        )
                    )
                    add(
                        createTextView(
                            "同花牛：",
                            "比最大牌点数，点数相同则比最大牌花色(810JQK最大、A2346最小）",
                            false
                        )
                    )
                    add(
                        createTextView(
                            "五花牛：",
                            "比最大牌点数，点数相同则比最大牌花色(KKKQJ最大、101010JQ最小)",
                            false
                        )
                    )
                    add(
                        createTextView(
                            "顺子牛：",
                            "先对比顺子大小，若相同，对比最大点数牌的花色(910JQK最大、A2345最小，10JQKA不是顺子)",
                            false
                        )
                    )
                }.also { tabContentList.put(2, it) }
            }
            3 -> {
                tabContentList[3] ?: ArrayList<View>().apply {
                    // Indices are read from 17 down to 0, each next to its own label. So
                    // cardTypeMultiples[0] feeds the 没牛 row and [17] the 同花顺牛 row. How a missing
                    // index is shown depends on safeGet.
                    add(createMultipleView("同花顺牛", "${cardTypeMultiples.safeGet(17)}倍"))
                    add(createMultipleView("五小牛", "${cardTypeMultiples.safeGet(16)}倍"))
                    add(createMultipleView("炸弹牛", "${cardTypeMultiples.safeGet(15)}倍"))
                    add(createMultipleView("葫芦牛", "${cardTypeMultiples.safeGet(14)}倍"))
                    add(createMultipleView("同花牛", "${cardTypeMultiples.safeGet(13)}倍"))
                    add(createMultipleView("五花牛", "${cardTypeMultiples.safeGet(12)}倍"))
                    add(createMultipleView("顺子牛", "${cardTypeMultiples.safeGet(11)}倍"))
                    add(createMultipleView("牛牛", "${cardTypeMultiples.safeGet(10)}倍"))
                    add(createMultipleView("牛九", "${cardTypeMultiples.safeGet(9)}倍"))
                    add(createMultipleView("牛八", "${cardTypeMultiples.safeGet(8)}倍"))
                    add(createMultipleView("牛七", "${cardTypeMultiples.safeGet(7)}倍"))
                    add(createMultipleView("牛六", "${cardTypeMultiples.safeGet(6)}倍"))
                    add(createMultipleView("牛五", "${cardTypeMultiples.safeGet(5)}倍"))
                    add(createMultipleView("牛四", "${cardTypeMultiples.safeGet(4)}倍"))
                    add(createMultipleView("牛三", "${cardTypeMultiples.safeGet(3)}倍"))
                    add(createMultipleView("牛二", "${cardTypeMultiples.safeGet(2)}倍"))
                    add(createMultipleView("牛一", "${cardTypeMultiples.safeGet(1)}倍"))
                    add(createMultipleView("没牛", "${cardTypeMultiples.safeGet(0)}倍"))
                }.also { tabContentList.put(3, it) }
            }
            4 -> {
                tabContentList[4] ?: ArrayList<View>().apply {
                    add(
                        createTextView(
                            "各位玩家您好：",
                            "星河棋牌自上线以来，得到广大玩家的厚爱和支持，我们向您表示衷心的感 谢。在此期间也出现很多冒用星河品牌的现象发生。在此我们严重申明：XH 和XG品牌皆为星河棋牌所有，也是唯一正版品牌。请广大玩家认准商标，切 勿上当受骗。",
                            true
                        )
                    )
                    // The only tab item that is not text, an image view showing the logo resource
                    // at its own size.
                    add(ImageView(context).apply {
                        setImageResource(R.mipmap.bg_ky_logo)
                    })
                }.also { tabContentList.put(4, it) }
            }
            else -> null
        }
        children?.forEach {
            llContent.addView(it)
        }
    }

    // Builds one rule line in which the title is tinted differently from the body. The span runs
    // from 0 to title.length because the title always comes first in the text. With isWrap true,
    // the body starts on its own line. For example, title "抽水：" and detail "赢家所赢金额的5%" without
    // wrap give one line where only the first three characters take the title color.
    private fun createTextView(title: String, detail: String, isWrap: Boolean): TextView {
        return TextView(context).apply {
            textSize = 9f
            setTextColor(Color.parseColor("#A6AACD"))
            setPadding(0, 0, 3.dp, 4.dp)
            val text = if (isWrap) {
                "$title\n$detail"
            } else {
                "$title$detail"
            }
            val spannableStringBuilder = SpannableStringBuilder(text)
            val titleColorSpan =
                ForegroundColorSpan(Color.parseColor("#EDEBD2"))
            spannableStringBuilder.setSpan(
                titleColorSpan,
                0,
                title.length,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            this.text = spannableStringBuilder
        }
    }

    // Builds one row of the multiples tab. The label has a fixed width of 70dp, so every value
    // lines up in one column, and the value is pushed a further 80dp right by its left padding.
    // The layout params are set after addView, which replaces the defaults the LinearLayoutCompat
    // assigned.
    private fun createMultipleView(cardType: String, multiple: String): LinearLayoutCompat {
        return LinearLayoutCompat(requireContext()).apply {
            orientation = LinearLayoutCompat.HORIZONTAL
            setPadding(0, 0, 0, 5.dp)
            val tvCardType = TextView(requireContext()).apply {
                this.textSize = 12f
                this.setTextColor(Color.parseColor("#A6AACD"))
                this.text = cardType
            }
            val params1 = LinearLayoutCompat.LayoutParams(70.dp, LinearLayoutCompat.LayoutParams.WRAP_CONTENT)
            this.addView(tvCardType)
            tvCardType.layoutParams = params1
            val tvMultiple = TextView(requireContext()).apply {
                this.textSize = 12f
                this.setTextColor(Color.parseColor("#A6AACD"))
                this.text = multiple
                this.setPadding(80.dp, 0, 0, 0)
            }
            val params2 =
                LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.WRAP_CONTENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT)
            this.addView(tvMultiple)
            tvMultiple.layoutParams = params2
        }
    }

    // Mutable row model. The click handler flips select in place and then rebinds the row.
    // Implementing HolderData is what the adapter's type lookup in initView relies on.
    data class TabModel(
        var text: String,
        var select: Boolean
    ) : HolderData

    // Uses the item_tsnn_help_tab layout. Every convert call sets all three properties, so a
    // reused holder never keeps state from an earlier row.
    class TabHolder(
        viewGroup: ViewGroup
    ) : BaseHolder<TabModel>(viewGroup, R.layout.item_tsnn_help_tab) {
        /**
         * The tab background image is shown only on unselected rows. The selected row shows no
         * background and a darker text color, so the moving highlight image shows through behind
         * it.
         */
        override fun convert(data: TabModel) {
            itemView.findViewById<AppCompatImageView>(R.id.ivTabBg).setVisible(!data.select)
            itemView.findViewById<TextView>(R.id.tvTabText).text = data.text
            itemView.findViewById<TextView>(R.id.tvTabText).setTextColor(
                if (data.select)
                    Color.parseColor("#614320")
                else Color.parseColor("#8395D6")
            )
        }
    }

}
