/*
 * Lets the logged-in user open a new account: it checks the typed username and the password
 * entered twice, then calls Api.registerNew with the current user's id. Because useEventBus
 * returns true, the outcome arrives as a bus event in processMessageEvent. That method hides the
 * loading indicator shown before the request, then either shows the error text or closes the
 * screen on success. Two eye buttons switch each password field between masked and plain text.
 */
package com.sd02.dobhallv

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import androidx.core.os.bundleOf
import com.sd02.common.base.ActivityFlag
import com.sd02.common.event.BusEvent
import com.sd02.common.extension.delayClick
import com.sd02.dobhallv.base.MyBaseActivity
import com.sd02.dobhallv.base.cmsChargeUrl
import com.sd02.dobhallv.base.mainAgentId
import com.sd02.dobhallv.base.openIdName
import com.sd02.dobhallv.config.Constants
import com.sd02.dobhallv.models.ErrorEvent
import com.sd02.dobhallv.models.OpenAccountEvent
import com.sd02.dobhallv.net.Api
import kotlinx.android.synthetic.main.fm_open_new_account.*

/**
 * 开设新账号
 */
class OpenNewAccountActivity : MyBaseActivity() {


    override fun initData() {
    }

    override fun initView() {
    }

    override fun initListener() {
        super.initListener()

        ivBack.delayClick {
            back2Pre()
        }

        // Opens WebViewActivity with cmsChargeUrl as the page and a customer-service title, and
        // allows returning to this screen.
        ivCS.delayClick {
            go2Next(
                WebViewActivity::class.java, ActivityFlag.CAN_BACK
                    .apply { setBundle(bundleOf("url" to cmsChargeUrl, "title" to "客服")) }
            )
        }


        ivEye1.delayClick {
            showPwd1 = !showPwd1
            ivEye1.setImageResource(if (showPwd1) {
                R.mipmap.ic_open_eye
            } else {
                R.mipmap.ic_close_eye
            })

            if (showPwd1) {
                retPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                retPassword.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            // Changing transformationMethod moves the caret, so it is put back after the last
            // character; null text gives position 0.
            retPassword.setSelection(retPassword.text?.length ?: 0)

        }

        ivEye2.delayClick {
            showPwd2 = !showPwd2
            ivEye2.setImageResource(if (showPwd2) {
                R.mipmap.ic_open_eye
            } else {
                R.mipmap.ic_close_eye
            })

            if (showPwd2) {
                retPasswordAgain.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                retPasswordAgain.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            retPasswordAgain.setSelection(retPasswordAgain.text?.length ?: 0)

        }

        rtvOpenAccount.delayClick {
            openNewAccount()
        }
    }


    /**
     * 开设新账号
     */
    private fun openNewAccount() {
        val accountName = retAccountName.text.toString()
        val psw1 = retPassword.text.toString()
        val psw2 = retPasswordAgain.text.toString()
        val realname = retRealname.text.toString()

        // Only length is checked, so "abc12" with 5 characters is rejected and a 14-character name
        // passes.
        if (accountName.length !in 6..14) {
            showTips("用户名请输入6-14位数字和字母的组合")
            return
        }

        if (psw1.length !in 7..14) {
            showTips("密码请输入7-14位数字和字母的组合")
            return
        }

        // Equal strings have equal lengths, so psw2 needs no length check of its own.
        if (psw1 != psw2) {
            showTips("两次密码输入不一致")
            return
        }

        // Without curUserInfo nothing is sent and no loader appears; the user id fills two
        // arguments, and deviceId falls back to "android".
        Constants.curUserInfo?.let {
            showActionLoading()
            Api.registerNew(
                accountName,
                psw1,
                "",
                it.userid.toString(),
                mainAgentId,
                openIdName,
                Constants.deviceId ?: "android",
                it.userid.toString(),
                realname
            )
        }

    }

    // These flags are true while the matching field shows plain text and start false, so the first
    // tap reveals it.
    private var showPwd1 = false
    private var showPwd2 = false



    override fun getLayoutId() = R.layout.fm_open_new_account

    override fun processMessageEvent(event: BusEvent) {
        // Every bus event hides the loader, including events of other types.
        hideActionLoading()

        when (event) {
            is ErrorEvent -> {
                event.error?.run {
                    showTips(this)
                }
            }
            is OpenAccountEvent -> {
                back2Pre()
            }
            else -> {
            }
        }
    }


    override fun useEventBus() = true

}
