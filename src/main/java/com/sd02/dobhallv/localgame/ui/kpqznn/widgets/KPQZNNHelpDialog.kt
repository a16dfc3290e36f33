/*
 * Shows a full-screen help dialog for a five-card game, with a horizontal strip of five image tabs
 * above a content column. initView fills the tab adapter, wires tab clicks and the close button,
 * then calls changeTab(0). Each click flips the select flag on the old and new TabModel, redraws
 * both rows through TabHolder, and calls changeTab with the new position. changeTab builds a tab's
 * views once with createTextView or createMultipleView, caches them in tabContentList by position,
 * and swaps them into llContent. The first tab's wording depends on starLevel, and the fourth tab
 * reads its payout numbers from cardTypeMultiples.
 */
package com.sd02.dobhallv.localgame.ui.kpqznn.widgets

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.SparseArray
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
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
 * 抢庄牛牛帮助弹窗
 */
class KPQZNNHelpDialog(private val starLevel: Int, private val cardTypeMultiples: List<Int>) :
    BaseDialogFragment() {
    /**
     * The no-argument form passes starLevel 0 and an empty cardTypeMultiples and sets the
     * inherited rebuilt flag. With starLevel 0, no case in the first tab's when matches, so that
     * tab's opening row gets an empty title and body.
     */
    constructor() : this(0, emptyList()) { rebuilt = true }


    /**
     * The layout must contain rvTabs, ivClose and llContent, because initView and changeTab look
     * these views up by id.
     */
    override fun getLayoutId() = R.layout.dialog_kpqznn_game_help

    /**
     * Resizes the window after super.onStart(), when the dialog and its window exist; the ?. chain
     * skips the resize if there is no dialog. The attributes are read, changed and assigned back
     * so the window applies the new size.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            val lay = attributes
            lay.width = ViewGroup.LayoutParams.MATCH_PARENT
            lay.height = ViewGroup.LayoutParams.MATCH_PARENT
            attributes = lay
        }
    }

    /**
     * Caches the built views by tab position, so each tab's content is created once per dialog
     * instance and later visits re-add the same View objects. Re-adding works only because
     * changeTab removes them from llContent first.
     */
    private val tabContentList = SparseArray<ArrayList<View>>()
    /**
     * Position of the tab on screen. It must match the one TabModel whose select is true, because
     * the click handler clears the flag at this index.
     */
    private var tabIndex = 0

    override fun initView() {
        super.initView()
        val rvTabs = requireView().findViewById<RecyclerView>(R.id.rvTabs)
        rvTabs.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        val adapter = BaseAdapter(this)
        adapter.holderManager.run {
            // Registers TabHolder in the adapter's type map under the hashCode of the class name
            // that getTypeClass returns. If that call returns null, no holder is registered for
            // the tab items.
            ReflectUtils.getTypeClass(TabHolder::class.java, HolderData::class.java)?.let {
                mItemType2Holder[it.name.hashCode()] = TabHolder::class.java
            }
        }
        // Five tabs, each given its selected image first and its unselected image second. Only the
        // first starts selected, which matches the initial tabIndex of 0.
        val tabList = ArrayList<TabModel>().apply {
            add(
                TabModel(
                    R.mipmap.ic_kpqznn_help_tab_text_1_1,
                    R.mipmap.ic_kpqznn_help_tab_text_1_0,
                    true
                )
            )
            add(
                TabModel(
                    R.mipmap.ic_kpqznn_help_tab_text_2_1,
                    R.mipmap.ic_kpqznn_help_tab_text_2_0,
                    false
                )
            )
            add(
                TabModel(
                    R.mipmap.ic_kpqznn_help_tab_text_3_1,
                    R.mipmap.ic_kpqznn_help_tab_text_3_0,
                    false
                )
            )
            add(
                TabModel(
                    R.mipmap.ic_kpqznn_help_tab_text_4_1,
                    R.mipmap.ic_kpqznn_help_tab_text_4_0,
                    false
                )
            )
            add(
                TabModel(
                    R.mipmap.ic_kpqznn_help_tab_text_5_1,
                    R.mipmap.ic_kpqznn_help_tab_text_5_0,
                    false
                )
            )
        }
        adapter.setList(tabList)
        // Ignores a click on the tab already shown. Otherwise the loop still reads the old
        // tabIndex, so it must run before changeTab overwrites it. Example: while tab 0 is shown,
        // a click at 2 clears item 0, sets item 2 and notifies both rows, leaving the other three
        // untouched.
        adapter.setOnItemClickListener { baseAdapter, _, position ->
            if (tabIndex == position) return@setOnItemClickListener
            adapter.data.forEachIndexed { index, holderData ->
                if (index == tabIndex) {
                    (holderData as? TabModel)?.run {
                        select = false
                    }
                    baseAdapter.notifyItemChanged(index)
                } else if (index == position) {
                    (holderData as? TabModel)?.run {
                        select = true
                    }
                    baseAdapter.notifyItemChanged(index)
                }
            }
            // Updates tabIndex and swaps the content column to the clicked tab.
            changeTab(position)
        }
        rvTabs.adapter = adapter
        // dismissAllowingStateLoss does not throw if the fragment's state has already been saved,
        // unlike plain dismiss.
        requireView().findViewById<AppCompatImageView>(R.id.ivClose).delayClick {
            dismissAllowingStateLoss()
        }
        // Shows the first tab at start; without this call llContent stays empty until a tab is
        // clicked.
        changeTab(0)
    }

    /**
     * tab切换
     */
    private fun changeTab(position: Int) {
        // Set first, so the when below and the next click both see the new position.
        tabIndex = position
        // Clearing llContent detaches the previous tab's cached views from their parent, which
        // lets them be added again on a later visit.
        requireView().findViewById<LinearLayoutCompat>(R.id.llContent).removeAllViews()
        // Every branch follows the same pattern: look up the cache, build and store the list only
        // if it is absent, then return it.
        val curTabContentList = when (tabIndex) {
            0 -> {
                var tempList = tabContentList.get(0)
                if (tempList == null) {
                    tempList = ArrayList()
                    // 经典看三张、刺激看四张、超变看四张
                    var title1 = ""
                    var content1 = ""
                    // Only starLevel 1, 9 and 10 set a heading, and 9 and 10 share the same body
                    // text. Any other value leaves both strings empty, so the first row shows only
                    // its padding.
                    when (starLevel) {
                        1 -> {
                            title1 = "经典看三张："
                            content1 = "系统向每位玩家发五张牌，分别为三张明牌、两张暗牌。"
                        }
                        9 -> {
                            title1 = "刺激看四张："
                            content1 = "系统向每位玩家发五张牌，分别为四张明牌、一张暗牌。"
                        }
                        10 -> {
                            title1 = "超变看四张："
                            content1 = "系统向每位玩家发五张牌，分别为四张明牌、一张暗牌。"
                        }
                    }
                    // The deal row that follows checks only whether starLevel is 1. Every other
                    // value, including 0 from the no-argument constructor, gets the four-face-up
                    // wording.
                    tempList.add(createTextView(title1, content1, false))
                    // 发牌
                    tempList.add(
                        createTextView(
                            "发牌：",
                            if (starLevel == 1) "开牌后系统向每名玩家发三张牌，玩家抢庄、下注完成后，系统发出剩余两张牌。"
                            else "开牌后系统向每名玩家发四张牌，玩家抢庄、下注完成后，系统发出剩余一张牌。",
                            false
                        )
                    )
                    // 定庄
                    tempList.add(
                        createTextView(
                            "定庄：",
                            "抢庄倍数最高的玩家为本局庄家，抢庄倍数相同时携带 游戏币越多坐庄概率越大。",
                            false
                        )
                    )
                    // 下注
                    tempList.add(createTextView("下注：", "定庄后，所有闲家开始选择下注倍数。", false))
                    // 摊牌
                    tempList.add(createTextView("摊牌：", "摊牌后，系统自动完成拼牌。", false))
                    // 比牌
                    tempList.add(
                        createTextView(
                            "比牌：",
                            "所有人拼牌完成后，闲家与庄家互比，闲家与闲家之间不互比。",
                            false
                        )
                    )
                    // 结算公式
                    tempList.add(
						createTextView(
                            "\n结算公式：",
                            "A：房间底注 \nM：庄家牌型对应的倍数\nN：闲家牌型对应的倍数\nX：庄家抢庄倍数\nY：闲家下注倍数\n庄家胜利所赢游戏币＝A*M*X*Y-抽水\n庄家失败所输游戏币＝ A*N*X*Y \n闲家胜利所赢游戏币＝A*N*X*Y-抽水\n闲家失败所输游戏币＝A*M*X*Y ",
                            true
                        )
                    )
                    // 抽水
                    tempList.add(createTextView("抽水：", "赢家所赢金额的5%", false))
                    // 防以小博大机制
                    tempList.add(
                        createTextView(
                            "防以小博大机制：",
                            "本局带入多少游戏币，本局最多输赢多少游 戏币。(比如您本局带入80, 计算时你理论应得200.但假如您 本局输了最多只输80, 为了公平起见,  您本局最多也只能赢80 而不是200。）",
                            false
                        )
                    )
                    // 特殊情况
                    tempList.add(
						createTextView(
                            "特殊情况：",
                            "如果出现庄家不够输的情况，按照各闲家理论盈利比例结算输赢比如庄家有100，一次性输完，A理论应该赢200，B理论应该赢200.C理论应该赢400.由于庄家钱不够输。按照ABC理论盈利占比，最终得出:\nA实际盈利-200/(200+200+400)*100-25\nB实际盈利=200/(200+200+400)*100-25\nC实际盈利=400/(200+200+400)*100=50\n",
                            true
                        )
                    )
                    // Stores the list so a later visit to this tab reuses it instead of building
                    // new TextViews.
                    tabContentList.put(0, tempList)
                }
                tempList
            }
            1 -> {
                var tempList = tabContentList.get(1)
                if (tempList == null) {
                    tempList = ArrayList()
                    // 牌面
                    tempList.add(
                        createTextView(
                            "牌面：",
                            "10、J、Q、K的点数都算作10，其他牌按牌面数字计算 ",
                            false
                        )
                    )
                    // 无牛
                    tempList.add(
                        createTextView(
                            "无牛：",
                            "任意三张牌之和都不能为10的整数倍数，则判定该牌型为无牛。",
                            false
                        )
                    )
                    // 有牛
                    tempList.add(
						createTextView(
                            "有牛：",
                            "任意三张牌点数之和为10的倍数，另外两张之和不为10的倍数。",
                            false
                        )
                    )
                    // 牛牛
                    tempList.add(
						createTextView(
                            "牛牛：",
                            "任意三张牌点数之和为10的倍数，另外两张之和也为10的倍数。",
                            false
                        )
                    )
                    // 顺子牛
                    tempList.add(createTextView("顺子牛：", "五张牌组成花色不同的顺子。", false))
                    // 五花牛
                    tempList.add(createTextView("五花牛：", "五张牌均为10、J、Q、K的组合。 ", false))
                    // 同花牛
                    tempList.add(createTextView("同花牛：", "五张同样花色的牌。 ", false))
                    // 葫芦牛
                    tempList.add(
						createTextView(
                            "葫芦牛：",
                            "三张相同点数的牌与两张相同点数的牌的组合。 ",
                            false
                        )
                    )
                    // 炸弹牛
                    tempList.add(createTextView("炸弹牛：", "五张牌中有四张牌为相同点数。", false))
                    // 五小牛
                    tempList.add(
						createTextView(
                            "五小牛：",
                            "五张牌的点数都小于等于五，且点数之和小于等于十。",
                            false
                        )
                    )
                    // 同花顺牛
                    tempList.add(createTextView("同花顺牛：", "五张牌组成花色相同的顺子。", false))

                    tabContentList.put(1, tempList)
                }
                tempList
            }
            2 -> {
                var tempList = tabContentList.get(2)
                if (tempList == null) {
                    tempList = ArrayList()
                    // 不同牌型大小:
                    tempList.add(
						createTextView(
                            "不同牌型大小:",
                            "同花顺牛>五小牛>炸弹牛>葫芦牛>同花牛>五花牛>顺子牛>牛牛>牛九>牛 八>牛七>牛六>牛五>牛四>牛三>牛二>牛一>没牛。",
                            false
                        )
                    )
                    // 同牌型大小:
                    tempList.add(
						createTextView(
                            "同牌型大小:",
                            "同点之间比最大牌的大小，若最大牌点数大小相同，则比第二大牌以此类推，直到一方的牌比另一方大则胜出。若五张牌大小都相同，则比最大牌的花色。",
                            false
                        )
                    )
                    // 单牌大小:
                    tempList.add(
                        createTextView(
                            "单牌大小:",
                            "K>Q>J>10>9>8>7>6>5>4>3>2>A(黑桃>红桃>梅花>方块)",
                            false
                        )
                    )
                    // 同特殊牌型大小比较:
                    tempList.add(
						createTextView(
                            "同特殊牌型大小比较:",
                            "同花顺牛:先对比顺子大小，若相同，对比花色（910JQK最大、A2345最小）",
                            false
                        )
                    )
                    // 五小牛
                    tempList.add(createTextView("五小牛:", "默认庄赢", false))
                    // 炸弹牛：
                    tempList.add(
                        createTextView("炸弹牛：", "比较四炸的大小(KKKKQ最大、AAAA6最小）。", false)
                    )
                    // 葫芦牛：
                    tempList.add(
                        createTextView("葫芦牛：", "比较三条大小(KKKQQ最大、AAA44最小）。", false)
                    )
                    // 同花牛：
                    tempList.add(
						createTextView(
                            "同花牛：",
                            "比最大牌点数，点数相同则比最大牌花色(810JQK最大、A2346最小）",
                            false
                        )
                    )
                    // 五花牛：
                    tempList.add(
						createTextView(
                            "五花牛：",
                            "比最大牌点数，点数相同则比最大牌花色(KKKQJ最大、101010JQ最小)",
                            false
                        )
                    )
                    // 顺子牛：
                    tempList.add(
						createTextView(
                            "顺子牛：",
                            "先对比顺子大小，若相同，对比最大点数牌的花色(910JQK最大、A2345最小，10JQKA不是顺子)",
                            false
                        )
                    )

                    tabContentList.put(2, tempList)
                }
                tempList
            }
            3 -> {
                // Rows are listed strongest hand first, reading cardTypeMultiples from index 17
                // down to 0, so the list is read as weakest hand at 0 and strongest at 17. Every
                // second row passes true for a striped background. Example: a list whose index 10
                // holds 3 shows "3倍" in the eighth row.
                var tempList = tabContentList.get(3)
                if (tempList == null) {
                    tempList = ArrayList()
                    // 同花顺牛
                    tempList.add(
                        createMultipleView(
                            "同花顺牛",
                            "${cardTypeMultiples.safeGet(17)}倍"
                        )
                    )
                    // 五小牛
                    tempList.add(
						createMultipleView(
                            "五小牛",
                            "${cardTypeMultiples.safeGet(16)}倍",
                            true
                        )
                    )
                    // 炸弹牛
                    tempList.add(
                        createMultipleView(
                            "炸弹牛",
                            "${cardTypeMultiples.safeGet(15)}倍"
                        )
                    )
                    // 葫芦牛
                    tempList.add(
						createMultipleView(
                            "葫芦牛",
                            "${cardTypeMultiples.safeGet(14)}倍",
                            true
                        )
                    )
                    // 同花牛
                    tempList.add(
                        createMultipleView(
                            "同花牛",
                            "${cardTypeMultiples.safeGet(13)}倍"
                        )
                    )
                    // 五花牛
                    tempList.add(
						createMultipleView(
                            "五花牛",
                            "${cardTypeMultiples.safeGet(12)}倍",
                            true
                        )
                    )
                    // 顺子牛
                    tempList.add(
                        createMultipleView(
                            "顺子牛",
                            "${cardTypeMultiples.safeGet(11)}倍"
                        )
                    )
                    // 牛牛
                    tempList.add(
						createMultipleView(
                            "牛牛",
                            "${cardTypeMultiples.safeGet(10)}倍",
                            true
                        )
                    )
                    // 牛九
                    tempList.add(
                        createMultipleView(
                            "牛九",
                            "${cardTypeMultiples.safeGet(9)}倍"
                        )
                    )
                    // 牛八
                    tempList.add(
						createMultipleView(
                            "牛八",
                            "${cardTypeMultiples.safeGet(8)}倍",
                            true
                        )
                    )
                    // 牛七
                    tempList.add(
                        createMultipleView(
                            "牛七",
                            "${cardTypeMultiples.safeGet(7)}倍"
                        )
                    )
                    // 牛六
                    tempList.add(
						createMultipleView(
                            "牛六",
                            "${cardTypeMultiples.safeGet(6)}倍",
                            true
                        )
                    )
                    // 牛五
                    tempList.add(
                        createMultipleView(
                            "牛五",
                            "${cardTypeMultiples.safeGet(5)}倍"
                        )
                    )
                    // 牛四
                    tempList.add(
						createMultipleView(
                            "牛四",
                            "${cardTypeMultiples.safeGet(4)}倍",
                            true
                        )
                    )
                    // 牛三
                    tempList.add(
                        createMultipleView(
                            "牛三",
                            "${cardTypeMultiples.safeGet(3)}倍"
                        )
                    )
                    // 牛二
                    tempList.add(
						createMultipleView(
                            "牛二",
                            "${cardTypeMultiples.safeGet(2)}倍",
                            true
                        )
                    )
                    // 牛一
                    tempList.add(
                        createMultipleView(
                            "牛一",
                            "${cardTypeMultiples.safeGet(1)}倍"
                        )
                    )
                    // 没牛
                    tempList.add(
                        createMultipleView(
                            "没牛",
                            "${cardTypeMultiples.safeGet(0)}倍",
                            true
                        )
                    )
                    // Because this list is cached, cardTypeMultiples is read only on the first
                    // visit to this tab.
                    tabContentList.put(3, tempList)
                }
                tempList
            }
            4 -> {
                // Holds a notice whose body starts on its own line, followed by an ImageView
                // created without layout params, so llContent gives it its default params when it
                // is added.
                var tempList = tabContentList.get(4)
                if (tempList == null) {
                    tempList = ArrayList()
                    tempList.add(
                        createTextView(
                            "各位玩家您好：",
                            "星河棋牌自上线以来，得到广大玩家的厚爱和支持，我们向您表示衷心的感 谢。在此期间也出现很多冒用星河品牌的现象发生。在此我们严重申明：XG 和XH品牌皆为星河棋牌所有，也是唯一正版品牌。请广大玩家认准商标，切 勿上当受骗。",
                            true
                        )
                    )
                    tempList.add(ImageView(context).apply {
                        setImageResource(R.mipmap.bg_ky_logo)
                    })
                    tabContentList.put(4, tempList)
                }
                tempList
            }
            else -> null
        }
        // A position outside 0..4 gives null and leaves llContent empty. Each view is appended
        // below the previous one in list order, and llContent is looked up again for every item.
        curTabContentList?.forEach {
            requireView().findViewById<LinearLayoutCompat>(R.id.llContent).addView(it)
        }
    }

    /**
     * 创建文字
     */
    private fun createTextView(title1: String, content1: String, isWrap: Boolean): TextView {
        // Builds one rule entry as a single TextView, with the title in a red span and the body in
        // the base text color.
        return TextView(context).apply {
            textSize = 11f
            setTextColor(Color.parseColor("#6C5424"))
            setPadding(0, 0, getDp(3), getDp(4))
            // isWrap puts a newline between title and body so the body starts on its own line;
            // titles that begin with "\n" also get a blank line above.
            val spanContentBuilder = StringBuilder()
            spanContentBuilder.append(title1)
            if (isWrap) spanContentBuilder.append("\n")
            spanContentBuilder.append(content1)
            val spanContent = SpannableStringBuilder(spanContentBuilder.toString())
            // Colors characters 0 until title1.length, so the span covers exactly the title even
            // when a newline follows it. Example: a three-character title colors indices 0 to 2.
            // SPAN_EXCLUSIVE_INCLUSIVE lets text inserted at the span's end take the title color.
            spanContent.setSpan(
                ForegroundColorSpan(Color.parseColor("#A1160F")),
                0,
                title1.length,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            text = spanContent
        }
    }

    /**
     * 牌型倍投
     */
    private fun createMultipleView(
        cardType: String,
        multiple: String,
        needBgColor: Boolean = false
    ): FrameLayout {
        // Builds one multiplier row: a FrameLayout with the hand name at the start and the
        // multiplier at the end, both getDp(16) tall.
        return FrameLayout(requireContext()).apply {
            // Only rows passed true get the selector drawable, which gives the fourth tab
            // alternating row backgrounds.
            if (needBgColor) {
                setBackgroundResource(R.drawable.selector_kpqznn_help_multiple)
            }
            addView(TextView(requireContext()).apply {
                textSize = 10f
                setTextColor(Color.parseColor("#6C5424"))
                text = cardType
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    getDp(16)
                ).apply {
                    leftMargin = getDp(35)
                    gravity = Gravity.START
                }
            })
            addView(TextView(requireContext()).apply {
                textSize = 10f
                setTextColor(Color.parseColor("#AB3221"))
                text = multiple
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    getDp(16)
                ).apply {
                    // END gravity with marginEnd keeps the multiplier a fixed distance from the
                    // end edge, independent of how wide the hand name is.
                    gravity = Gravity.END
                    marginEnd = getDp(55)
                }
            })
        }
    }

    /**
     * select is a var so the click handler can flip it in place. As a constructor property of a
     * data class, it also takes part in equals and hashCode.
     */
    data class TabModel(val selectId: Int, val unSelectId: Int, var select: Boolean) : HolderData

    class TabHolder(parent: ViewGroup) :
        BaseHolder<TabModel>(parent, R.layout.item_kpqznn_help_tab) {
        /**
         * Picks both the tab image and the background from select, so every rebind after
         * notifyItemChanged shows the current flag. Unselected tabs get a fully transparent
         * background.
         */
        override fun convert(data: TabModel) {
            itemView.findViewById<AppCompatImageView>(R.id.ivTabText)
                .setImageResource(if (data.select) data.selectId else data.unSelectId)
            itemView.findViewById<FrameLayout>(R.id.flParent)
                .setBackgroundColor(Color.parseColor(if (data.select) "#EAD7A6" else "#00000000"))
        }
    }
}
