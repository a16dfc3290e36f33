/*
 * Shows a full-screen help dialog whose left column is a five-tab list and whose right side is a
 * vertical container filled with the views for the chosen tab. The constructor values pick between
 * text variants and fill in the payout table. Tapping a tab flips the `select` flags in the
 * adapter's `TabModel` items, moves the highlight image to that row and calls `changeTab`.
 * `changeTab` builds each tab's views only on the first visit and keeps them in `tabContentList`.
 * Later visits put the same view instances back into the container.
 */
package com.sd02.dobhallv.localgame.ui.qznn.widgets

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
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
import androidx.recyclerview.widget.RecyclerView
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

/**
 * `starLevel` is only checked against 1, 3, 4 and 5, and any other value leaves those text parts
 * empty. `cardTypeMultiples` is read by position 0 through 17 on tab 3.
 */
class QZNNHelpDialog(private val starLevel: Int, private val cardTypeMultiples: List<Int>) : BaseDialogFragment() {
    /**
     * Android recreates fragments through a no-argument constructor. On that path `starLevel` is 0
     * and `cardTypeMultiples` is empty, so the text that depends on the level comes out empty.
     */
    constructor() : this(0, emptyList()) { rebuilt = true }


    /**
     * Holds the tab that is shown now. The click listener reads it to find the row to deselect
     * before `changeTab` overwrites it.
     */
    private var tabIndex = 0

    /**
     * Keyed by tab position 0 to 4. Each entry holds the views built on the first visit to that
     * tab. Reusing them works because `changeTab` first detaches every child from the container,
     * and a view can only be added to one parent.
     */
    private val tabContentList = SparseArray<ArrayList<View>>()

    /**
     * Runs on every start and widens the dialog window to match its parent in both directions. If
     * there is no dialog or window, the step is skipped.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        val window = dialog?.window
        if (window != null) {
            val params = window.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            window.attributes = params
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.dialog_qznn_game_help
    }

    /**
     * The tab list is set up before `changeTab(0)`, so the first row (`select = true`) and the
     * first content match `tabIndex = 0`.
     */
    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.rv).apply {
            layoutManager = LinearLayoutManager(this@QZNNHelpDialog.context)
            adapter = BaseAdapter(this@QZNNHelpDialog).apply {
                // register TabHolder under the hash of its data type's class name
                ReflectUtils.getTypeClass(TabHolder::class.java, HolderData::class.java)?.let { typeClass ->
                    holderManager.mItemType2Holder.put(typeClass.name.hashCode(), TabHolder::class.java)
                }
                // There are five tabs, and each carries one image for the selected state and one
                // for the unselected state. Only the first starts selected, and the click logic
                // expects exactly one selected row at a time.
                val list = mutableListOf<TabModel>()
                list.add(TabModel(R.mipmap.ic_qznn_help_tab_text_1_1, R.mipmap.ic_qznn_help_tab_text_1_0, true))
                list.add(TabModel(R.mipmap.ic_qznn_help_tab_text_2_1, R.mipmap.ic_qznn_help_tab_text_2_0, false))
                list.add(TabModel(R.mipmap.ic_qznn_help_tab_text_3_1, R.mipmap.ic_qznn_help_tab_text_3_0, false))
                list.add(TabModel(R.mipmap.ic_qznn_help_tab_text_4_1, R.mipmap.ic_qznn_help_tab_text_4_0, false))
                list.add(TabModel(R.mipmap.ic_qznn_help_tab_text_5_1, R.mipmap.ic_qznn_help_tab_text_5_0, false))
                setList(list)
                // Tapping the current tab returns early, so nothing is redrawn or rebuilt.
                setOnItemClickListener { _, _, position ->
                    if (tabIndex == position) return@setOnItemClickListener
                    // `tabIndex` still holds the old tab here, because `changeTab` sets it
                    // afterwards. Only the old row and the new row are changed and refreshed.
                    data.forEachIndexed { index, holderData ->
                        if (index == tabIndex) {
                            (holderData as? TabModel)?.select = false
                            notifyItemChanged(index)
                        } else if (index == position) {
                            (holderData as? TabModel)?.select = true
                            notifyItemChanged(index)
                        }
                    }
                    // Moves the highlight image down by one 38.dp step per row from a 26.dp start.
                    // For example, position 2 gives 26.dp + 76.dp = 102.dp. The change is applied
                    // only if the params are `ConstraintLayout.LayoutParams`.
                    val layoutParams = requireView().findViewById<AppCompatImageView>(R.id.ivSelect).layoutParams
                    (layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                        topMargin = 26.dp + 38.dp * position
                    }
                    changeTab(position)
                }
            }
        }

        // Fills the content area for the tab that starts selected.
        changeTab(0)
        requireView().findViewById<AppCompatImageView>(R.id.ivClose).delayClick {
            dismissAllowingStateLoss()
        }

        requireView().findViewById<RecyclerView>(R.id.rv).apply {
            // The list width is 25.5% of `screenWidth()` minus 7.dp. For example, if that
            // difference is 1000, the width is 255.
            layoutParams.width = ((screenWidth() - 7.dp) * 0.255).toInt()
        }
        requireView().findViewById<AppCompatImageView>(R.id.ivSelect).apply {
            // The highlight width is 28.5% of the same base, so with the same 1000 it is 285 and
            // wider than the list column.
            layoutParams.width = ((screenWidth() - 7.dp) * 0.285).toInt()
        }
    }

    /**
     * Any position other than 0 to 4 gives a null list, which leaves the container empty after it
     * is cleared.
     */
    private fun changeTab(position: Int) {
        tabIndex = position
        // Every current child is detached before the cached views of another tab are added, which
        // lets the same instances be re-added later.
        requireView().findViewById<LinearLayoutCompat>(R.id.llContent).removeAllViews()
        val list = when (tabIndex) {
            0 -> {
                // The `?:` returns the cached list when there is one. Otherwise `apply` builds a
                // new list, stores it under key 0 and returns it.
                tabContentList[0] ?: arrayListOf<View>().apply {
                    // The heading depends on whether `starLevel` is 5. The description is empty
                    // for levels outside 1, 3, 4 and 5.
                    add(createTextView(
                        if (starLevel == 5) "百变玩法：" else "经典玩法：", when (starLevel) {
                            1 -> "五张五倍是抢庄牛牛经典玩法，包含抢庄、下注、比牌流程。"
                            3 -> "五张三倍是抢庄牛牛经典玩法，包含抢庄、下注、比牌流程。"
                            4 -> "五张十倍是抢庄牛牛经典玩法，包含抢庄、下注、比牌流程。"
                            5 -> "百变场在抢庄牛牛经典玩法的基础上加上大小王百变。"
                            else -> ""
                        }, false
                    ))
                    add(createTextView(
                        "游戏流程：", "", false
                    ))
                    add(createTextView(
                        "定庄：", "开局玩家开始抢庄家。抢庄倍数最高的玩家为本局庄家抢庄倍数相同时携带游戏币越多坐庄概率越大。超时不抢庄，系统自动执行不抢操作。所有人都不抢庄，随机一名玩家坐庄。", false
                    ))
                    add(createTextView(
                        "闲家：", "所有闲家开始选择下注倍数。携带游戏币越多，最大可下注倍数越大，超时不下注，系统自动下最小倍数。", false
                    ))
                    add(createTextView(
                        "开始发牌：", "系统向每名玩家发五张手牌。", false
                    ))
                    add(createTextView(
                        "拼牌：", "玩家拿到五张手牌后即开始拼牌。", false
                    ))

                    add(createTextView(
                        "比牌：", "拼牌完成后，所有玩家亮出手牌。闲家只与庄家互比, 闲家之间不互比。", false
                    ))
                    // Passing `true` puts the multi-line body on its own line below the heading
                    // instead of right after it.
                    add(createTextView(
                        "结算公式：", "A：房间底注 \nM：庄家牌型对应的倍数\nN：闲家牌型对应的倍数\nX：庄家抢庄倍数\nY：闲家下注倍数\n庄家胜利所赢游戏币＝A*M*X*Y-抽水\n庄家失败所输游戏币＝ A*N*X*Y \n闲家胜利所赢游戏币＝A*N*X*Y-抽水\n闲家失败所输游戏币＝A*M*X*Y ", true
                    ))
                    add(createTextView(
                        "抽水：", "赢家所赢金额的5%", false
                    ))
                    add(createTextView(
                        "防以小博大机制：", "本局带入多少游戏币，本局最多输赢多少游戏币。\n比如您本局带入80，计算时您理论应得200。但如果您本局输了最多只输80，为了公平起见，您本局最多也只能赢80，而不是200。", true
                    ))
                    add(createTextView(
                        "特殊情况：", "如果出现庄家不够输的情况，按照各闲家理论盈利比例结算输赢比如庄家有100，一次性输完，A理论应该\u8d0f200，B理论应该\u8d62 200，C理论应该\u8d62400.由于庄家钱不够输。按照ABC理论盈利 占比，最终得出：\n A实际盈利=200/（200+200+400）*100=25 \nB实际盈利=200/（200+200+400）*100=25 \nC实际盈利=400/（200+200+400）*100=50 ", true
                    ))
                    // The cache can be reused for the life of the instance because `starLevel` is
                    // fixed at construction.
                    tabContentList.put(0, this)
                }
            }

            1 -> {
                // This tab does not depend on either constructor value, so its content is the same
                // for every instance.
                tabContentList[1] ?: arrayListOf<View>().apply {
                    add(
                        createTextView(
                            "牌面：", "10、J、Q、K的点数都算作10，其他牌按牌面数字计算 ", false
                        )
                    )
                    add(
                        createTextView(
                            "无牛：", "任意三张牌之和都不能为10的整数倍数，则判定该牌型为无牛。", false
                        )
                    )
                    add(
                        createTextView(
                            "有牛：", "任意三张牌点数之和为10的倍数，另外两张之和不为10的倍数。", false
                        )
                    )
                    add(
                        createTextView(
                            "牛牛：", "任意三张牌点数之和为10的倍数，另外两张之和也为10的倍数。", false
                        )
                    )
                    add(
                        createTextView(
                            "顺子牛：", "五张牌组成花色不同的顺子。", false
                        )
                    )

                    add(
                        createTextView(
                            "五花牛：", "五张牌均为10、J、Q、K的组合。 ", false
                        )
                    )



                    add(
                        createTextView(
                            "同花牛：", "五张同样花色的牌。 ", false
                        )
                    )
                    add(
                        createTextView(
                            "葫芦牛：", "三张相同点数的牌与两张相同点数的牌的组合。 ", false
                        )
                    )



                    add(
                        createTextView(
                            "炸弹牛：", "五张牌中有四张牌为相同点数。", false
                        )
                    )
                    add(
                        createTextView(
                            "五小牛：", "五张牌的点数都小于等于五，且点数之和小于等于十。", false
                        )
                    )
                    add(
                        createTextView(
                            "同花顺牛：", "五张牌组成花色相同的顺子。", false
                        )
                    )


                    tabContentList.put(1, this)
                }
            }
            2 -> {
                tabContentList[2] ?: arrayListOf<View>().apply {
                    // Level 5 adds four entries about the extra cards. Every other level adds one
                    // line whose prefix comes from the level. For levels other than 1, 3 and 4
                    // that prefix is empty, and only the fixed suffix remains.
                    when (starLevel) {
                        5 -> {
                            add(
                                createTextView(
                                    "百变场为54张包含大小王。", "", false
                                )
                            )
                            add(
                                createTextView(
                                    "大小王百变:", "大小王百变可充当任意点数，J、Q、K均为10点，A为1点，其它牌型为自身点数；王不变算10点。", false
                                )
                            )
                            add(
                                createTextView(
                                    "王百变特殊牌型:", "大小王只能充当10点且仅支持炸弹牛（王只能为副牌）与五花牛，不参与其他特殊牌型。", false
                                )
                            )
                            add(
                                createTextView(
                                    "大小王参与比牌情况:", "王百变的情况下同点之间为最小；\n王没百变情况下同点之间最大；\n同王百变牛牛情况下或同王不变牛牛情况下，默认大王赢；\n同拥有王牌的五花牛情况下，默认大王赢。\n", true
                                )
                            )
                        }
                        else -> {
                            add(
                                createTextView(
                                    when (starLevel) {
                                        1 -> "经典场"
                                        3 -> "三倍场"
                                        4 -> "十倍场"
                                        else -> ""
                                    } + "为52张无大小王。", "", false
                                )
                            )
                        }
                    }

                    // These entries are added after the level-dependent block for every
                    // `starLevel`.
                    add(
                        createTextView(
                            "不同牌型大小:", "同花顺牛>五小牛>炸弹牛>葫芦牛>同花牛>五花牛>顺子牛>牛牛>牛九>牛 八>牛七>牛六>牛五>牛四>牛三>牛二>牛一>没牛。", false
                        )
                    )
                    add(
                        createTextView(
                            "同牌型大小:", "同点之间比最大牌的大小，若最大牌点数大小相同，则比第二大牌以此类推，直到一方的牌比另一方大则胜出。若五张牌大小都相同，则比最大牌的花色。", false
                        )
                    )
                    add(
                        createTextView(
                            "单牌大小:", "K>Q>J>10>9>8>7>6>5>4>3>2>A(黑桃>红桃>梅花>方块)", false
                        )
                    )
                    add(
                        createTextView(
                            "同特殊牌型大小比较:", "同花顺牛:先对比顺子大小，若相同，对比花色（910JQK最大、A2345最小）", false
                        )
                    )
                    add(
                        createTextView(
                            "五小牛:", "默认庄赢", false
                        )
                    )
                    add(
                        createTextView(
                            "炸弹牛：", "比较四炸的大小(KKKKQ最大、AAAA6最小）。", false
                        )
                    )
                    add(
                        createTextView(
                            "葫芦牛：", "比较三条大小(KKKQQ最大、AAA44最小）。", false
                        )
                    )
                    add(
                        createTextView(
                            "同花牛：", "比最大牌点数，点数相同则比最大牌花色(810JQK最大、A2346最小）", false
                        )
                    )
                    add(
                        createTextView(
                            "五花牛：", "比最大牌点数，点数相同则比最大牌花色(KKKQJ最大、101010JQ最小)", false
                        )
                    )
                    add(
                        createTextView(
                            "顺子牛：", "先对比顺子大小，若相同，对比最大点数牌的花色(910JQK最大、A2345最小，10JQKA不是顺子)", false
                        )
                    )
                    tabContentList.put(2, this)
                }
            }
            3 -> {
                tabContentList[3] ?: arrayListOf<View>().apply {
                    // Rows run from index 17 down to 0, each label paired with its own position in
                    // `cardTypeMultiples`. The list therefore needs one entry per card type in
                    // that order. For example, if position 10 holds 3, the "牛牛" row reads "3倍".
                    add(
                        createMultipleView(
                            "同花顺牛", "${cardTypeMultiples.safeGet(17)}倍"
                        )
                    )
                    add(
                        createMultipleView(
                            "五小牛", "${cardTypeMultiples.safeGet(16)}倍"
                        )
                    )
                    add(
                        createMultipleView(
                            "炸弹牛", "${cardTypeMultiples.safeGet(15)}倍"
                        )
                    )
                    add(
                        createMultipleView(
                            "葫芦牛", "${cardTypeMultiples.safeGet(14)}倍"
                        )
                    )
                    add(
                        createMultipleView(
                            "同花牛", "${cardTypeMultiples.safeGet(13)}倍"
                        )
                    )
                    add(
                        createMultipleView(
                            "五花牛", "${cardTypeMultiples.safeGet(12)}倍"
                        )
                    )
                    add(
                        createMultipleView(
                            "顺子牛", "${cardTypeMultiples.safeGet(11)}倍"
                        )
                    )
                    add(
                        createMultipleView(
                            "牛牛", "${cardTypeMultiples.safeGet(10)}倍"
                        )
                    )
                    add(
                        createMultipleView(
                            "牛九", "${cardTypeMultiples.safeGet(9)}倍"
                        )
                    )
                    add(
                        createMultipleView(
                            "牛八", "${cardTypeMultiples.safeGet(8)}倍"
                        )
                    )
                    add(
                        createMultipleView(
                            "牛七", "${cardTypeMultiples.safeGet(7)}倍"
                        )
                    )
                    add(
                        createMultipleView(
                            "牛六", "${cardTypeMultiples.safeGet(6)}倍"
                        )
                    )
                    add(
                        createMultipleView(
                            "牛五", "${cardTypeMultiples.safeGet(5)}倍"
                        )
                    )
                    add(
                        createMultipleView(
                            "牛四", "${cardTypeMultiples.safeGet(4)}倍"
                        )
                    )
                    add(
                        createMultipleView(
                            "牛三", "${cardTypeMultiples.safeGet(3)}倍"
                        )
                    )
                    add(
                        createMultipleView(
                            "牛二", "${cardTypeMultiples.safeGet(2)}倍"
                        )
                    )
                    add(
                        createMultipleView(
                            "牛一", "${cardTypeMultiples.safeGet(1)}倍"
                        )
                    )
                    add(
                        createMultipleView(
                            "没牛", "${cardTypeMultiples.safeGet(0)}倍"
                        )
                    )
                    tabContentList.put(3, this)
                }
            }

            4 -> {
                // A paragraph of text followed by an image, with no dependence on the constructor
                // values.
                tabContentList[4] ?: arrayListOf<View>().apply {
                    add(
                        createTextView(
                            "各位玩家您好：", "星辰游戏自上线以来，得到广大玩家的厚爱和支持，我们向您表示衷心的感 谢。在此期间也出现很多冒用星辰品牌的现象发生。在此我们严重申明：XC 和SC品牌皆为星辰游戏所有，也是唯一正版品牌。请广大玩家认准商标，切勿上当受骗。", true
                        )
                    )
                    add(ImageView(context).apply {
                        setImageResource(R.mipmap.bg_ky_logo)
                    })
                    tabContentList.put(4, this)
                }
            }
            else -> null
        }

        // Views are added in list order, which is the top-to-bottom order in the vertical
        // container.
        if (list != null) {
            for (any in list) {
                requireView().findViewById<LinearLayoutCompat>(R.id.llContent).addView(any)
            }
        }

    }

    /**
     * Joins the heading and the body into one string and colors only the heading. The body keeps
     * the base color. When `isWrap` is true, a newline goes between the two parts.
     */
    private fun createTextView(content1: String, content2: String, isWrap: Boolean): TextView {
        return TextView(context).apply {
            textSize = 9f
            setTextColor(Color.parseColor("#A6AACD"))
            setPadding(0, 0, 3.dp, 4.dp)
            val contentBuilder: StringBuilder = StringBuilder()
                .append(content1).apply {
                    if (isWrap) {
                        append("\n")
                    }
                }
                .append(content2)
            // The colored range is `[0, content1.length)`, so the appended newline and the body
            // stay outside it. For example, a 3-character heading colors characters 0 to 2.
            val start: Int = 0
            val end = content1.length
            val style = SpannableStringBuilder(contentBuilder.toString()).apply {
                setSpan(
                    ForegroundColorSpan(Color.parseColor("#EDEBD2")), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                )
            }
            text = style
        }
    }

    /**
     * Builds one payout-table row as a horizontal pair: a fixed 70.dp-wide label followed by the
     * multiple text, which is pushed right by 80.dp of left padding. This keeps the values lined
     * up in a column.
     */
    private fun createMultipleView(cardType: String, multiple: String): LinearLayoutCompat {
        val llt = LinearLayoutCompat(requireContext()).apply {
            orientation = LinearLayoutCompat.HORIZONTAL
            // The bottom padding spaces out the stacked rows.
            setPadding(0, 0, 0, 5.dp)
        }

        val first = TextView(requireContext()).apply {
            textSize = 12f
            setTextColor(Color.parseColor("#A6AACD"))
            text = cardType
            layoutParams = LinearLayoutCompat.LayoutParams(
                70.dp, LinearLayoutCompat.LayoutParams.WRAP_CONTENT
            )
        }

        llt.addView(first)

        val second = TextView(requireContext()).apply {
            textSize = 12f
            setTextColor(Color.parseColor("#A6AACD"))
            text = multiple
            setPadding(80.dp, 0, 0, 0)
            layoutParams = LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.WRAP_CONTENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT
            )
        }
        llt.addView(second)
        return llt
    }

    /**
     * `select` is the only mutable field. The tab click listener flips it, and `TabHolder.convert`
     * reads it when the row is refreshed.
     */
    data class TabModel(val selectId: Int, val unSelectId: Int, var select: Boolean) : HolderData

    /**
     * Draws one tab row from its `TabModel`. When the row is selected, the row background is
     * hidden and the selected text image is shown. Otherwise the background shows with the
     * unselected image.
     */
    class TabHolder(viewGroup: ViewGroup) : BaseHolder<TabModel>(viewGroup, R.layout.item_qznn_help_tab) {

        override fun convert(data: TabModel) {

            itemView.findViewById<AppCompatImageView>(R.id.ivTabBg).setVisible(!data.select)
            itemView.findViewById<AppCompatImageView>(R.id.ivTabText).setImageResource(
                if (data.select) {
                    data.selectId
                } else {
                    data.unSelectId
                }
            )
        }
    }
}
