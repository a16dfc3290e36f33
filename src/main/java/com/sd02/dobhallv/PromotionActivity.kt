/*
 * Shows the user's promotion statistics and offers the actions around them: copying the invitation
 * code, sharing a link, claiming a reward and opening linked screens. initData starts two requests
 * whose results come back as bus events to processMessageEvent. That handler keeps the stats bean
 * and the share link in fields, and setData copies the bean into the views. Claiming a reward or
 * opening a subordinate account fetches the stats again. The three share buttons do nothing until
 * both the link and the current user id are present.
 */
package com.sd02.dobhallv

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.os.bundleOf
import com.aries.ui.view.radius.RadiusTextView
import com.sd02.common.base.ActivityFlag
import com.sd02.common.event.BusEvent
import com.sd02.common.extension.delayClick
import com.sd02.dobhallv.base.MyBaseActivity
import com.sd02.dobhallv.base.kfAgentUrl
import com.sd02.dobhallv.config.Constants
import com.sd02.dobhallv.models.AgentrewardEvent
import com.sd02.dobhallv.models.ErrorEvent
import com.sd02.dobhallv.models.GetWechatWebEvent
import com.sd02.dobhallv.models.MyExtensionBean
import com.sd02.dobhallv.models.MyExtensionEvent
import com.sd02.dobhallv.models.OpenAccountEvent
import com.sd02.dobhallv.net.Api
import com.sd02.dobhallv.widgets.PromotionShareDialogFragment
import com.sd02.dobhallv.widgets.ReceiveRewardMoneyFailedDialogFragment
import com.tencent.mmkv.MMKV
import java.text.DecimalFormat

class PromotionActivity : MyBaseActivity() {
    /**
     * Stays null until a MyExtensionEvent with a body arrives. While it is null, the receive
     * button does nothing.
     */
    private var myExtensionBean: MyExtensionBean? = null
    /**
     * Set from GetWechatWebEvent. While it is null, every share button returns without opening a
     * dialog.
     */
    private var link: String? = null
    override fun getLayoutId(): Int {
        return R.layout.fm_promotion
    }

    override fun initView() {

    }

    override fun processMessageEvent(event: BusEvent) {
        super.processMessageEvent(event)
        // The loading indicator is hidden for every bus event before the type is checked,
        // including events not handled below.
        hideActionLoading()
        when (event) {
            is ErrorEvent -> {
                event.error?.let {
                    showTips(it)
                }
            }
            is MyExtensionEvent -> {
                event.myExtensionBean.body?.let {
                    myExtensionBean = it
                    setData()
                }
            }
            is GetWechatWebEvent -> {
                event.bean.body?.let {
                    // The link is also persisted under "EXTENSION_URL", besides being kept in
                    // memory for the share buttons.
                    MMKV.defaultMMKV().putString("EXTENSION_URL", it)
                    this.link = it
                }
            }
            is AgentrewardEvent -> {
                showTips("领取成功")
                // The displayed reward is cleared at once. The refetch that follows overwrites it
                // with the server value through setData.
                findViewById<TextView>(R.id.tvReceiveMoney).setText("0.00")
                Api.getMyExtension()
            }
            is OpenAccountEvent -> {
                showTips("下级开户成功")
                Api.getMyExtension()
            }
        }
    }

    override fun initData() {
        showActionLoading()
        Api.getMyExtension()
        // The link is only requested when a current user exists. Otherwise it stays null and
        // sharing stays inert.
        Constants.curUserInfo?.let {
            Api.getWechatWeb(it.userid)
        }
    }

    private fun setData() {
        // Copying the field into a local lets the null check below smart-cast it for the rest of
        // the method.
        var myExtensionBean = this.myExtensionBean
        myExtensionBean ?: return
        // The pattern always shows two decimals with no grouping. For example, 5 becomes "5.00",
        // 0.5 becomes "0.50" and 1234.567 becomes "1234.57".
        val df = DecimalFormat("#0.00")
        findViewById<TextView>(R.id.tvInvitationCode).setText(myExtensionBean.code)
        findViewById<TextView>(R.id.tvTodayMoney).setText(myExtensionBean.today_commission)
        findViewById<TextView>(R.id.tvYesterdayMoney).setText(myExtensionBean.yesterday_commission)
        // Count fields are converted with toString, while commission and water values are shown
        // exactly as received.
        findViewById<TextView>(R.id.tvNewTeam).setText(myExtensionBean.team_num_new.toString())
        findViewById<TextView>(R.id.tvWeekMoney).setText(myExtensionBean.week_commission)
        findViewById<TextView>(R.id.tvNewDirectlyUnder).setText(myExtensionBean.directly_new.toString())
        findViewById<TextView>(R.id.tvRechargeCount).setText(myExtensionBean.pay_num.toString())
        findViewById<TextView>(R.id.tvTeamCount).setText(myExtensionBean.team_num.toString())
        findViewById<TextView>(R.id.tvReceiveMoney).setText(df.format(myExtensionBean.reward_money))
        findViewById<TextView>(R.id.tvRecharge).setText(df.format(myExtensionBean.all_pay_money))
        findViewById<TextView>(R.id.tvBetting).setText(myExtensionBean.all_water)
    }

    override fun initListener() {
        findViewById<AppCompatImageView>(R.id.ivBack).delayClick {
            back2Pre()
        }

        findViewById<AppCompatImageView>(R.id.ivCS).delayClick {
            val flag = ActivityFlag.CAN_BACK
            flag.bundle = bundleOf("url" to kfAgentUrl, "title" to "客服")
            go2Next(WebViewActivity::class.java, flag)
        }


        findViewById<RadiusTextView>(R.id.rtvCopy).delayClick {
            // The code is read from the view rather than the bean, so nothing is copied before
            // setData has filled it in.
            val text = findViewById<TextView>(R.id.tvInvitationCode).text.toString()
            if (text.isNotBlank()) {
                val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val data = ClipData.newPlainText(null, text)
                clipboardManager.setPrimaryClip(data)
                showTips("已复制到剪切板")
            }
        }

        findViewById<AppCompatImageView>(R.id.ivShareLink).delayClick {
            Constants.curUserInfo?.userid?.let {
                val lk = link
                // This return leaves the whole click handler, so no dialog is shown while the link
                // is missing.
                lk ?: return@delayClick
                // This button passes 0 as the second argument. The QR code and WeChat buttons pass
                // 1 and 2, and all three use the same fragment tag.
                PromotionShareDialogFragment(this, 0, it.toString(), lk).show(
                    supportFragmentManager,
                    "PromotionShareDialogFragment"
                )
            }
        }

        findViewById<AppCompatImageView>(R.id.ivShareQrCode).delayClick {
            Constants.curUserInfo?.userid?.let {
                val lk = link
                lk ?: return@delayClick
                PromotionShareDialogFragment(this, 1, it.toString(), lk).show(
                    supportFragmentManager,
                    "PromotionShareDialogFragment"
                )
            }
        }

        findViewById<AppCompatImageView>(R.id.ivOpenNewAccount).delayClick {
            // The bundle is assigned on ActivityFlag.CAN_BACK itself. Each navigation therefore
            // replaces the bundle an earlier tap, such as the customer service one, put there.
            go2Next(OpenNewAccountActivity::class.java, ActivityFlag.CAN_BACK.apply { bundle = Bundle() })
        }

        findViewById<AppCompatImageView>(R.id.ivShareWechat).delayClick {
            Constants.curUserInfo?.userid?.let {
                val lk = link
                lk ?: return@delayClick
                PromotionShareDialogFragment(this, 2, it.toString(), lk).show(
                    supportFragmentManager,
                    "PromotionShareDialogFragment"
                )
            }
        }

        findViewById<RadiusTextView>(R.id.rtvReceive).delayClick {

            myExtensionBean?.let { bean ->
                val reward = bean.reward_money
                // A reward of 0.0 or below shows the failure dialog and sends no request. For
                // example, 0.0 opens the dialog, while 12.5 calls agentreward(12.5).
                if (reward <= 0.0) {
                    ReceiveRewardMoneyFailedDialogFragment().show(
                        supportFragmentManager,
                        "ReceiveRewardMoneyFailedDialogFragment"
                    )
                    return@delayClick
                }
                // The loading indicator stays up until the next bus event reaches
                // processMessageEvent, whether that is an AgentrewardEvent or an ErrorEvent.
                showActionLoading()
                Api.agentreward(reward)
            }
        }

        findViewById<TextView>(R.id.tvTeamManage).delayClick {
            go2Next(TeamManageActivity::class.java, ActivityFlag.CAN_BACK.apply { bundle = Bundle() })
        }

        findViewById<TextView>(R.id.tvPerformanceQuery).delayClick {
            go2Next(QueryPerformanceActivity::class.java, ActivityFlag.CAN_BACK.apply { bundle = Bundle() })
        }

        findViewById<TextView>(R.id.tvAgentForms).delayClick {
            go2Next(AgentFormsActivity::class.java, ActivityFlag.CAN_BACK.apply { bundle = Bundle() })
        }

        findViewById<TextView>(R.id.tvAgentIntro).delayClick {
            go2Next(AgentIntroActivity::class.java, ActivityFlag.CAN_BACK.apply { bundle = Bundle() })
        }

        findViewById<TextView>(R.id.tvMore).delayClick {
            // This button reuses the team-management click handler instead of duplicating its
            // navigation.
            findViewById<TextView>(R.id.tvTeamManage).performClick()
        }

    }

    /**
     * Returning true is what routes the API result events into processMessageEvent.
     */
    override fun useEventBus(): Boolean = true
}
