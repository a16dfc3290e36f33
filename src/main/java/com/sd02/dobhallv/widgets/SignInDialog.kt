/*
 * Full-screen dialog driven by an EveryDaySignInBean. initView fills the title and a four-column
 * grid of days. setUI draws the streak count and the button from two local fields, signDays and
 * signed. A button tap remembers the day in signingInfo and passes ids to onSign. signInResult
 * then updates that day, the fields and the grid, and calls setUI again. Without a bean, nothing
 * is filled and the button has no listener.
 */
package com.sd02.dobhallv.widgets

import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.graphics.toColorInt
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aries.ui.view.radius.RadiusTextView
import com.sd02.common.adapter.BaseAdapter
import com.sd02.common.adapter.BaseHolder
import com.sd02.common.adapter.HolderData
import com.sd02.common.base.BaseDialogFragment
import com.sd02.common.extension.delayClick
import com.sd02.common.util.ReflectUtils
import com.sd02.dobhallv.R
import com.sd02.dobhallv.models.EveryDaySignInBean
import com.sd02.dobhallv.models.SignInfo

/**
 * Daily sign-in: the reward of each day, the days signed so far and the sign button. The button
 * signs the first day not yet received: onSign gets that day's rule id and the activity id; the
 * host reports the answer through signInResult.
 */
class SignInDialog(
    private val bean: EveryDaySignInBean?,
    private val onSign: (Int, Int) -> Unit
) : BaseDialogFragment() {
    /**
     * Rebuilds with a null bean and an onSign that does nothing, so initView returns before any
     * view is set.
     */
    constructor() : this(null, { _, _ -> }) { rebuilt = true }

    /**
     * Starting values come from the bean. After that only signInResult changes them, adding one to
     * signDays per success.
     */
    private var signDays = bean?.signBarInfo?.signDays ?: 0
    private var signed = bean?.isSign == 1
    /**
     * The day sent through onSign that has not been answered yet. Every signInResult clears it.
     */
    private var signingInfo: SignInfo? = null

    override fun getLayoutId(): Int = R.layout.dialog_sign_in

    override fun onStart() {
        super.onStart()
        val win = dialog?.window
        val layoutParams = win?.attributes
        layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
        win?.attributes = layoutParams
    }

    override fun initView() {
        super.initView()
        val bean = bean ?: return
        requireView().findViewById<TextView>(R.id.tvSignInTitle).text = bean.activityName
        requireView().findViewById<AppCompatImageView>(R.id.ivSignInClose).delayClick {
            dismissAllowingStateLoss()
        }
        requireView().findViewById<RecyclerView>(R.id.rvSignInDays).apply {
            layoutManager = GridLayoutManager(context, 4)
            adapter = BaseAdapter(this@SignInDialog).apply {
                ReflectUtils.getTypeClass(SignDayHolder::class.java, HolderData::class.java)?.let {
                    holderManager.mItemType2Holder[it.name.hashCode()] = SignDayHolder::class.java
                }
                setList(bean.signInfoList)
            }
        }
        requireView().findViewById<RadiusTextView>(R.id.rtvSignIn).delayClick {
            // Once today is signed, taps are ignored. Otherwise the first day with receiveFlag 0
            // is chosen; for example, flags 1,1,0,0 choose the third day. With no such day, or no
            // list, nothing is sent. A second tap before the answer sends again and replaces
            // signingInfo.
            if (signed) return@delayClick
            val info = bean.signInfoList?.firstOrNull { it.receiveFlag == 0 } ?: return@delayClick
            signingInfo = info
            onSign(info.ruleId, bean.activityId)
        }
        setUI()
    }

    /**
     * The answer to onSign: ok marks the day received; msg is shown either way.
     */
    fun signInResult(ok: Boolean, msg: String?) {
        // An answer that arrives after the fragment is detached or has lost its view is dropped.
        if (!isAdded || view == null) return
        if (ok) {
            // Success flags the remembered day as received, marks today signed, adds one to the
            // streak and redraws the whole grid.
            signingInfo?.receiveFlag = 1
            signed = true
            signDays++
            requireView().findViewById<RecyclerView>(R.id.rvSignInDays).adapter?.notifyDataSetChanged()
        }
        signingInfo = null
        requireView().findViewById<TextView>(R.id.tvSignInResult).apply {
            text = msg
            // Green text for success, red for failure.
            setTextColor((if (ok) "#367C40" else "#D60F08").toColorInt())
        }
        setUI()
    }

    /**
     * Both texts and the button colour come only from signed and signDays. The button is grey once
     * signed and gold before.
     */
    private fun setUI() {
        requireView().findViewById<TextView>(R.id.tvSignInDays).text = "已连续签到${signDays}天"
        requireView().findViewById<RadiusTextView>(R.id.rtvSignIn).apply {
            text = if (signed) "今日已签到" else "立即签到"
            delegate.setBackgroundColor((if (signed) "#BBBBBB" else "#AC8F43").toColorInt())
        }
    }

    /**
     * One grid cell shows the day number, the reward text and a badge. With receiveFlag 1 the
     * badge has a gold fill and white text; any other value gives a white fill and gold text.
     */
    class SignDayHolder(viewGroup: ViewGroup) :
        BaseHolder<SignInfo>(viewGroup, R.layout.item_sign_in_day) {
        override fun convert(data: SignInfo) {
            itemView.findViewById<TextView>(R.id.tvSignDay).text = "第${data.curDay}天"
            itemView.findViewById<TextView>(R.id.tvSignReward).text = data.rewardValue
            itemView.findViewById<RadiusTextView>(R.id.rtvSignState).apply {
                text = if (data.receiveFlag == 1) "已领取" else "未领取"
                setTextColor((if (data.receiveFlag == 1) "#FFFFFF" else "#AC8F43").toColorInt())
                delegate.setBackgroundColor(
                    (if (data.receiveFlag == 1) "#AC8F43" else "#FFFFFF").toColorInt()
                )
            }
        }
    }
}
