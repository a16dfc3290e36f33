/*
 * Shows a full-screen help dialog with a column of six image tabs on the left and a content panel
 * on the right. Tapping a tab changes the select flags of the old and new TabModel rows, moves the
 * ivSelect highlight and then calls changeTab. changeTab builds the views for that tab on its
 * first visit, caches them in tabContentList by position, and re-adds them to llContent. The rules
 * tab reads starLevel and the multiples tab reads cardTypeMultiples. tabIndex is shared state: the
 * click listener must read the old position before changeTab overwrites it.
 */
package com.sd02.dobhallv.localgame.ui.tbnn.widgets

import android.graphics.Color
import android.graphics.Rect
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
import com.sd02.common.base.BaseDialogFragment
import com.sd02.common.extension.delayClick
import com.sd02.common.extension.getDp
import com.sd02.common.extension.safeGet
import com.sd02.common.extension.screenWidth
import com.sd02.common.extension.setVisible
import com.sd02.common.util.ReflectUtils
import com.sd02.dobhallv.R

/**
 * TBNNHelpDialog
 * 帮助文档
 */
class TBNNHelpDialog(
    private val starLevel: Int,
    private val cardTypeMultiples: List<Int>
) : BaseDialogFragment() {
    /**
     * Android recreates fragments through a no-argument constructor. This path supplies star level
     * 0 and an empty multiples list and sets the inherited rebuilt flag. With these values tab 3
     * falls to its generic deck line, and tab 4 reads every multiple from an empty list.
     */
    constructor() : this(0, emptyList()) { rebuilt = true }

    /**
     * 当前选中的 Tab
     */
    private var tabIndex = 0

    /**
     * Tab 对应的内容
     */
    private val tabContentList = SparseArray<ArrayList<View>?>()

    /**
     * Runs after super.onStart so the dialog and its window already exist. The attributes are
     * widened to MATCH_PARENT in both directions and then written back, because a window only
     * applies changed attributes when setAttributes is called. If dialog or window is null, the
     * safe calls skip every step.
     */
    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        val lp = window?.attributes
        lp?.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp?.height = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = lp
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_qznn_game_help
    }

    /**
     * Wires up the tab list, shows the first tab and sizes the two left-column views. Every lookup
     * dereferences view with !!, so this must only run once the fragment's view has been created.
     */
    override fun initView() {
        view!!.findViewById<RecyclerView>(R.id.rv).layoutManager =
            LinearLayoutManager(context)
        view!!.findViewById<RecyclerView>(R.id.rv).addItemDecoration(object :
            RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Every tab row, including the last one, gets a 25dp gap below it.
                outRect.bottom = getDp(25)
            }
        })
        view!!.findViewById<RecyclerView>(R.id.rv).adapter = BaseAdapter(this).apply {
            // Registers TabHolder in the adapter's holderManager map. The key is the hash code of
            // the name of the class that ReflectUtils.getTypeClass returns for TabHolder and
            // HolderData. If that call returns null, nothing is registered for the tab rows.
            ReflectUtils.getTypeClass(
                TabHolder::class.java,
                HolderData::class.java
            )?.let {
                holderManager.mItemType2Holder[it.name.hashCode()] = TabHolder::class.java
            }
            // Lists the six tabs in display order, positions 0 to 5, matching the branches of
            // changeTab. Only the first starts selected, in step with tabIndex starting at 0 and
            // the changeTab(0) call below.
            setList(arrayListOf<TabModel>().apply {
                add(TabModel(selectId = R.mipmap.ic_tbnn_help_tab_text_1_1, unSelectId = R.mipmap.ic_tbnn_help_tab_text_1_0, select = true))
                add(TabModel(selectId = R.mipmap.ic_tbnn_help_tab_text_2_1, unSelectId = R.mipmap.ic_tbnn_help_tab_text_2_0, select = false))
                add(TabModel(selectId = R.mipmap.ic_tbnn_help_tab_text_3_1, unSelectId = R.mipmap.ic_tbnn_help_tab_text_3_0, select = false))
                add(TabModel(selectId = R.mipmap.ic_tbnn_help_tab_text_4_1, unSelectId = R.mipmap.ic_tbnn_help_tab_text_4_0, select = false))
                add(TabModel(selectId = R.mipmap.ic_tbnn_help_tab_text_5_1, unSelectId = R.mipmap.ic_tbnn_help_tab_text_5_0, select = false))
                add(TabModel(selectId = R.mipmap.ic_tbnn_help_tab_text_6_1, unSelectId = R.mipmap.ic_tbnn_help_tab_text_6_0, select = false))
            })
            // Tapping the tab that is already shown returns at once, so no row is rebound and no
            // content is rebuilt.
            setOnItemClickListener { adapter, view, i ->
                if (tabIndex == i) {
                    return@setOnItemClickListener
                }
                // tabIndex still holds the old position here because changeTab runs last. The loop
                // clears select on the old row, sets it on the tapped row and rebinds only those
                // two. Example: moving from tab 0 to tab 3 rebinds rows 0 and 3 and leaves the
                // other four untouched.
                data.forEachIndexed { index, _ ->
                    val item = data[index] as? TabModel
                    if (index == tabIndex) {
                        item?.select = false
                        adapter.notifyItemChanged(index)
                    } else if (index == i) {
                        item?.select = true
                        adapter.notifyItemChanged(index)
                    }
                }
                (this@TBNNHelpDialog.view!!.findViewById<AppCompatImageView>(R.id.ivSelect).layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                    // Moves the highlight down 58dp per position from a 26dp start: tab 0 sits at
                    // 26dp and tab 3 at 26 + 58 * 3 = 200dp. The margin is changed on the existing
                    // LayoutParams object. If the cast fails because the params are not
                    // ConstraintLayout params, the margin is left alone.
                    topMargin = (getDp(26) + getDp(58) * i)
                }
                // Runs after the flags and the margin are updated, and overwrites tabIndex with
                // the tapped position.
                changeTab(i)
            }
        }
        // Fills the panel for the tab that starts selected. Without this call the panel stays
        // empty, and tapping tab 0 would never fill it because the listener returns early for the
        // current tab.
        changeTab(0)
        // dismissAllowingStateLoss closes the dialog even when the fragment's state has already
        // been saved.
        view!!.findViewById<AppCompatImageView>(R.id.ivClose).delayClick {
            dismissAllowingStateLoss()
        }

        // The tab column is 25.5% of the screen width minus 7dp, truncated by toInt. For example,
        // if screenWidth() is 1080 and getDp(7) is 21, the width is (1080 - 21) * 0.255 = 270.045,
        // which becomes 270.
        view!!.findViewById<RecyclerView>(R.id.rv).layoutParams.width =
            ((screenWidth() - getDp(7)) * 0.255).toInt()

        // The highlight uses the same base at 28.5%, a little wider than the column. With the
        // numbers above, 1059 * 0.285 = 301.815, which becomes 301.
        view!!.findViewById<AppCompatImageView>(R.id.ivSelect).layoutParams.width =
            ((screenWidth() - getDp(7)) * 0.285).toInt()
    }

    /**
     * tabIndex is set first so that every putContent call below caches under the requested
     * position. llContent is cleared before adding because views from an earlier visit would
     * otherwise still be attached. Adding a view that already has a parent throws
     * IllegalStateException.
     */
    private fun changeTab(position: Int) {
        tabIndex = position
        view!!.findViewById<LinearLayoutCompat>(R.id.llContent).removeAllViews()
        // Each branch returns the cached list when there is one, or else builds the list once and
        // stores it. Later visits re-add the same View instances, so their text is fixed at the
        // first build.
        val views = when (tabIndex) {
            // This is the game flow and settlement tab. Entries that pass true for isWrap put the
            // body on a new line below the title.
            0 -> tabContentList[0] ?: arrayListOf<View>().apply {
                add(
                    createTextView(
                        "下注阶段：",
                        "开局后所有玩家开始选择下注倍数。",
                        false
                    )
                )
                add(
                    createTextView(
                        "发五张牌：",
                        "所有玩家下注完成后，系统向每名玩家发五张牌。",
                        false
                    )
                )
                add(
                    createTextView(
                        "摊牌：",
                        "玩家拿到五张手牌后，点击摊牌按钮即可亮出自己的手牌。",
                        false
                    )
                )
                add(
                    createTextView(
                        "比牌：",
                        "所有玩家摊牌完成后，牌型最大的玩家即为本局赢家，其他玩家为输家。输家按结算规则向嬴家赔付游戏币。",
                        false
                    )
                )
                add(
                    createTextView(
                        "结算公式：",
                        "A：房间底注 \nM:输家下注倍数\nX:赢家下注倍数\nY:输家牌型倍数\n",
                        true
                    )
                )
                // The settlement rule is passed as the title, so the title span colors the whole
                // rule sentence and the worked example sits on the lines below it.
                add(
                    createTextView(
                        "输家所输游戏币等于A*M*X*Y、输家本局身上携带游戏币、赢家本局身上携带游戏币中取最小值。",
                        "A*M*X*Y为200，输家携带游戏币1000，赢家携带游戏币100，那么输家所输游戏币=200、1000、100中取最小值100。\n赢家所赢游戏币=所有输家所输游戏币相加-抽水。",
                        true
                    )
                )
                add(
                    createTextView(
                        "抽水：",
                        "赢家所赢金额的5%",
                        false
                    )
                )
                add(
                    createTextView(
                        "防以小博大机制：",
                        "本局带入多少游戏币，从每个输家身上最多赢多少游戏币， \n比如您本局带入80，有3个输家输钱给您。计算时你理论应得300。 但假如您本局输了最多只输80，为了公平起见，您本局最多也只能 从每个输家身上能赢80。所以您的实际盈利扣除抽水前是3*80=240 而不是300",
                        true
                    )
                )
                // Inside this apply block, this is the list being built, so the list itself is
                // what gets cached for position 0.
                putContent(tabIndex, this)
            }
            // Tab 1 entries have empty titles, so the title span covers no characters and the
            // whole text uses the base color.
            1 -> tabContentList[1] ?: arrayListOf<View>().apply {
                add(
                    createTextView(
                        "",
                        "1.点击牌桌上的托管按钮后，可以进行托管相关设置。",
                        false
                    )
                )
                add(
                    createTextView(
                        "",
                        "2.托管后系统会根据您的设置自动执行下注、摊牌、匹配操作。",
                        false
                    )
                )
                add(
                    createTextView(
                        "",
                        "3.如果您实际最大可下注倍数，小于您设置的下注倍数，那么自动执 行最大可下注倍数。",
                        false
                    )
                )
                add(
                    createTextView(
                        "",
                        " 4.如想取消托管功能，点击头像旁的取消托管即可。",
                        false
                    )
                )
                putContent(tabIndex, this)
            }
            // Defines card values and hand types as fixed text; nothing here depends on
            // constructor values.
            2 -> tabContentList[2] ?: arrayListOf<View>().apply {
                add(
                    createTextView(
                        "牌面：",
                        "10、J、Q、K的点数都算作10，其他牌按牌面数字计算 ",
                        false
                    )
                )
                add(
                    createTextView(
                        "无牛：",
                        "任意三张牌之和都不能为10的整数倍数，则判定该牌型为无牛。",
                        false
                    )
                )
                add(
                    createTextView(
                        "有牛：",
                        "任意三张牌点数之和为10的倍数，另外两张之和不为10的倍数。",
                        false
                    )
                )
                add(
                    createTextView(
                        "牛牛：",
                        "任意三张牌点数之和为10的倍数，另外两张之和也为10的倍数。",
                        false
                    )
                )
                add(
                    createTextView(
                        "顺子牛：",
                        "五张牌组成花色不同的顺子。",
                        false
                    )
                )
                add(
                    createTextView(
                        "五花牛：",
                        "五张牌均为10、J、Q、K的组合。 ",
                        false
                    )
                )
                add(
                    createTextView(
                        "同花牛：",
                        "五张同样花色的牌。 ",
                        false
                    )
                )
                add(
                    createTextView(
                        "葫芦牛：",
                        "三张相同点数的牌与两张相同点数的牌的组合。 ",
                        false
                    )
                )
                add(
                    createTextView(
                        "炸弹牛：",
                        "五张牌中有四张牌为相同点数。",
                        false
                    )
                )
                add(
                    createTextView(
                        "五小牛：",
                        "五张牌的点数都小于等于五，且点数之和小于等于十。",
                        false
                    )
                )
                add(
                    createTextView(
                        "同花顺牛：",
                        "五张牌组成花色相同的顺子。",
                        false
                    )
                )
                putContent(tabIndex, this)
            }
            3 -> tabContentList[3] ?: arrayListOf<View>().apply {
                // Only the deck description depends on starLevel. Levels 1, 3 and 4 each get their
                // own single line, and level 5 gets a line plus three entries on the jokers. Any
                // other value, including 0 from the no-argument constructor, gets the generic
                // line.
                when (starLevel) {
                    1 -> {
                        add(createTextView("经典场为52张无大小王。", "", false))
                    }
                    3 -> {
                        add(createTextView("三倍场为52张无大小王。", "", false))
                    }
                    4 -> {
                        add(createTextView("十倍场为52张无大小王。", "", false))
                    }
                    5 -> {
                        add(
                            createTextView(
                                "百变场为54张包含大小王。",
                                "",
                                false
                            )
                        )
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
                    }
                    else -> {
                        add(createTextView("为52张无大小王。", "", false))
                    }
                }
                // The ranking and tie-break entries from here on are added for every star level.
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
                add(
                    createTextView(
                        "单牌大小:",
                        "K>Q>J>10>9>8>7>6>5>4>3>2>A(黑桃>红桃>梅花>方块)",
                        false
                    )
                )
                add(
                    createTextView(
                        "同特殊牌型大小比较:",
                        "同花顺牛:先对比顺子大小，若相同，对比花色（910JQK最大、A2345最小）",
                        false
                    )
                )
                add(createTextView("五小牛:", "默认庄赢", false))
                add(createTextView("炸弹牛：", "比较四炸的大小(KKKKQ最大、AAAA6最小）。", false))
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
                putContent(tabIndex, this)
            }
            // Multiples are listed from the strongest type to the weakest, so the list indices are
            // read in reverse: index 17 is shown first for 同花顺牛 and index 0 last for 没牛. Each
            // value is shown as the number followed by 倍. What appears for an index past the
            // list's size is decided by safeGet.
            4 -> {
                tabContentList[4] ?: arrayListOf<View>().apply {
                    add(
                        createMultipleView(
                            "同花顺牛",
                            "${cardTypeMultiples.safeGet(17)}倍"
                        )
                    )
                    add(
                        createMultipleView(
                            "五小牛",
                            "${cardTypeMultiples.safeGet(16)}倍"
                        )
                    )
                    add(
                        createMultipleView(
                            "炸弹牛",
                            "${cardTypeMultiples.safeGet(15)}倍"
                        )
                    )
                    add(
                        createMultipleView(
                            "葫芦牛",
                            "${cardTypeMultiples.safeGet(14)}倍"
                        )
                    )
                    add(
                        createMultipleView(
                            "同花牛",
                            "${cardTypeMultiples.safeGet(13)}倍"
                        )
                    )
                    add(
                        createMultipleView(
                            "五花牛",
                            "${cardTypeMultiples.safeGet(12)}倍"
                        )
                    )
                    add(
                        createMultipleView(
                            "顺子牛",
                            "${cardTypeMultiples.safeGet(11)}倍"
                        )
                    )
                    add(
                        createMultipleView(
                            "牛牛",
                            "${cardTypeMultiples.safeGet(10)}倍"
                        )
                    )
                    add(
                        createMultipleView(
                            "牛九",
                            "${cardTypeMultiples.safeGet(9)}倍"
                        )
                    )
                    add(
                        createMultipleView(
                            "牛八",
                            "${cardTypeMultiples.safeGet(8)}倍"
                        )
                    )
                    add(
                        createMultipleView(
                            "牛七",
                            "${cardTypeMultiples.safeGet(7)}倍"
                        )
                    )
                    add(
                        createMultipleView(
                            "牛六",
                            "${cardTypeMultiples.safeGet(6)}倍"
                        )
                    )
                    add(
                        createMultipleView(
                            "牛五",
                            "${cardTypeMultiples.safeGet(5)}倍"
                        )
                    )
                    add(
                        createMultipleView(
                            "牛四",
                            "${cardTypeMultiples.safeGet(4)}倍"
                        )
                    )
                    add(
                        createMultipleView(
                            "牛三",
                            "${cardTypeMultiples.safeGet(3)}倍"
                        )
                    )
                    add(
                        createMultipleView(
                            "牛二",
                            "${cardTypeMultiples.safeGet(2)}倍"
                        )
                    )
                    add(
                        createMultipleView(
                            "牛一",
                            "${cardTypeMultiples.safeGet(1)}倍"
                        )
                    )
                    add(
                        createMultipleView(
                            "没牛",
                            "${cardTypeMultiples.safeGet(0)}倍"
                        )
                    )
                    putContent(tabIndex, this)
                }
            }
            // This is the notice tab: one wrapped text block followed by an ImageView showing
            // R.mipmap.bg_ky_logo.
            5 -> {
                tabContentList[5] ?: arrayListOf<View>().apply {
                    add(
                        createTextView(
                            "各位玩家您好：",
                            "示例游戏自上线以来，得到广大玩家的厚爱和支持，我们向您表示衷心的感 谢。在此期间也出现很多冒用示例品牌的现象发生。在此我们严重申明：AB 和CD品牌皆为示例游戏所有，也是唯一正版品牌。请广大玩家认准商标，切 勿上当受骗。",
                            true
                        )
                    )
                    add(ImageView(context).apply {
                        setImageResource(R.mipmap.bg_ky_logo)
                    })
                    putContent(tabIndex, this)
                }
            }
            else -> null
        }
        // Positions outside 0 to 5 yield null, so nothing is added and llContent stays empty after
        // the clear above.
        views?.forEach {
            view!!.findViewById<LinearLayoutCompat>(R.id.llContent).addView(it)
        }
    }

    /**
     * Stores the list under index in tabContentList, replacing any earlier entry. Because of apply
     * it returns the dialog, which the callers ignore.
     */
    private fun putContent(index: Int, views: ArrayList<View>?) = apply {
        tabContentList.put(index, views)
    }

    /**
     * Joins title, an optional newline and content into one string, then colors only the first
     * title.length characters. SPAN_EXCLUSIVE_INCLUSIVE means text inserted at the end of the
     * title range also takes that color. textSize is in scaled pixels. Example: title "摊牌：" with
     * isWrap false colors 3 characters, and the content follows on the same line.
     */
    private fun createTextView(title: String, content: String, isWrap: Boolean) =
        TextView(context).apply {
            textSize = 9f
            setTextColor(Color.parseColor("#A7A9CF"))
            // Only right and bottom padding are set; the 4dp bottom padding separates consecutive
            // entries in llContent.
            setPadding(0, 0, getDp(3), getDp(4))
            text = SpannableStringBuilder("$title${if (isWrap) "\n" else ""}$content").apply {
                val blackSpan = ForegroundColorSpan(Color.parseColor("#D3D2C5"))
                setSpan(blackSpan, 0, title.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            }
        }

    /**
     * Builds one row of the multiples table: a type label 70dp wide, then a wrap-content value
     * pushed right by 80dp of left padding. Because the label width is fixed, the values start at
     * the same offset in every row. requireContext throws if the fragment is not attached.
     */
    private fun createMultipleView(cardType: String, multiple: String) = LinearLayoutCompat(
        requireContext()
    ).apply {
        orientation = LinearLayoutCompat.HORIZONTAL
        setPadding(0, 0, 0, getDp(5))
        val lpLeft =
            LinearLayoutCompat.LayoutParams(getDp(70), ViewGroup.LayoutParams.WRAP_CONTENT)
        addView(TextView(requireContext()).apply {
            textSize = 12f
            setTextColor(Color.parseColor("#A7A9CF"))
            text = cardType
            layoutParams = lpLeft
        })
        val lpRight = LinearLayoutCompat.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        addView(TextView(requireContext()).apply {
            textSize = 12f
            setTextColor(Color.parseColor("#A7A9CF"))
            text = multiple
            setPadding(getDp(80), 0, 0, 0)
            layoutParams = lpRight
        })
    }

    /**
     * Holds the state of one tab row: image ids for both states and a mutable select flag. The
     * click listener changes the flag in place, then notifyItemChanged rebinds the row.
     */
    data class TabModel(
        val selectId: Int,
        val unSelectId: Int,
        var select: Boolean
    ) : HolderData

    /**
     * Binds from select alone. When select is true, setVisible is called with false for ivTabBg
     * and ivTabText shows selectId; otherwise the background gets true and unSelectId is used.
     * Both views are set on every bind, so a recycled holder never keeps an earlier row's state.
     */
    class TabHolder(viewGroup: ViewGroup) :
        BaseHolder<TabModel>(viewGroup, R.layout.item_qznn_help_tab) {
        override fun convert(data: TabModel) {
            itemView.findViewById<AppCompatImageView>(R.id.ivTabBg)
                .setVisible(!data.select)
            itemView.findViewById<AppCompatImageView>(R.id.ivTabText)
                .setImageResource(if (data.select) data.selectId else data.unSelectId)
        }
    }
}
