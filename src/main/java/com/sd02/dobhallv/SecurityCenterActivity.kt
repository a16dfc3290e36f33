/*
 * Shows the security centre screen. Two rows open the login password change and the bank card list
 * (mode 0). A third row folds and unfolds an inline form for changing the bank password. The form
 * is checked locally before Api.changeBankPassword is sent. The answer comes back as a bus event,
 * and processMessageEvent hides the loading, shows an ErrorEvent's message or clears and folds the
 * form on ChangeBankPwdEvent.
 */
package com.sd02.dobhallv

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.sd02.common.base.ActivityFlag
import com.sd02.common.event.BusEvent
import com.sd02.common.extension.delayClick
import com.sd02.common.extension.setGone
import com.sd02.dobhallv.base.MyBaseActivity
import com.sd02.dobhallv.models.ChangeBankPwdEvent
import com.sd02.dobhallv.models.ErrorEvent
import com.sd02.dobhallv.net.Api
import kotlinx.android.synthetic.main.act_security_center.*

/**
 * 安全中心: login password, withdraw accounts and the bank (safe box) password.
 */
class SecurityCenterActivity : MyBaseActivity() {

    override fun getLayoutId(): Int = R.layout.act_security_center

    // Needed for the answers handled in processMessageEvent.
    override fun useEventBus(): Boolean = true

    override fun initView() {
        // The form starts folded: setGone(true) shows a view and false hides it, as the toggle
        // below relies on.
        llBankPwd.setGone(false)
    }

    override fun initListener() {
        ivBack.delayClick { back2Pre() }

        clChangePwd.delayClick {
            go2Next(ChangePasswordActivity::class.java, ActivityFlag.CAN_BACK.setBundle_2(Bundle()))
        }

        clWithdrawAccount.delayClick {
            // Mode 0 lists the bank cards; the list and the banks are loaded by that screen.
            go2Next(
                WithdrawAccountManageActivity::class.java,
                ActivityFlag.CAN_BACK.apply { bundle = bundleOf("mode" to 0) }
            )
        }

        clBankPwd.delayClick {
            // When the form is not visible this passes true and shows it; otherwise it passes
            // false and hides it.
            llBankPwd.setGone(llBankPwd.visibility != View.VISIBLE)
        }

        rtvChangeBankPwd.delayClick {
            // Checks stop at the first failure, in this order: blank old password, blank new
            // password, a repeat that differs, and a new password equal to the old. The texts are
            // not trimmed, so a trailing space counts as a difference.
            val oldPwd = retOldBankPwd.text.toString()
            if (oldPwd.isBlank()) {
                showTips("请输入原资金密码")
                return@delayClick
            }
            val newPwd = retNewBankPwd.text.toString()
            if (newPwd.isBlank()) {
                showTips("请输入新资金密码")
                return@delayClick
            }
            if (retBankPwdAgain.text.toString() != newPwd) {
                showTips("两次输入的密码不一致，请检查")
                return@delayClick
            }
            if (newPwd == oldPwd) {
                showTips("新旧密码不能相同")
                return@delayClick
            }
            // Stays until any event reaches processMessageEvent.
            showActionLoading()
            Api.changeBankPassword(oldPwd, newPwd)
        }
    }

    override fun initData() {
    }

    override fun processMessageEvent(event: BusEvent) {
        // Hidden for every event, not only for the answer to the change request.
        hideActionLoading()
        when (event) {
            is ErrorEvent -> event.error?.let { showTips(it) }
            is ChangeBankPwdEvent -> {
                retOldBankPwd.setText("")
                retNewBankPwd.setText("")
                retBankPwdAgain.setText("")
                llBankPwd.setGone(false)
                showTips("资金密码修改成功")
            }
        }
    }
}
