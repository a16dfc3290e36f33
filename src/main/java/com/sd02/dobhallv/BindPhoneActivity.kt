/*
 * Collects a phone number, checks it is neither blank nor malformed, and sends it with
 * Api.bindPhone; the server's answer arrives later as a bus event. On BindPhoneEvent the number is
 * stored in Constants.curUserInfo and rebroadcast as BindPhoneSuccessEvent so other listeners can
 * update, then the screen closes. ivCS opens WebViewActivity with the URL from getCmsChargeUrl.
 */
package com.sd02.dobhallv

import androidx.core.os.bundleOf
import com.sd02.common.base.ActivityFlag
import com.sd02.common.event.BusEvent
import com.sd02.common.event.EventBusHelper
import com.sd02.common.extension.delayClick
import com.sd02.common.util.RegexUtil
import com.sd02.dobhallv.base.MyBaseActivity
import com.sd02.dobhallv.base.getCmsChargeUrl
import com.sd02.dobhallv.config.Constants
import com.sd02.dobhallv.models.BindPhoneEvent
import com.sd02.dobhallv.models.BindPhoneSuccessEvent
import com.sd02.dobhallv.models.ErrorEvent
import com.sd02.dobhallv.net.Api
import kotlinx.android.synthetic.main.fm_bind_phone.*

class BindPhoneActivity : MyBaseActivity() {

    // Holds the number as it was when the bind button was tapped; the success branch reads this
    // rather than the field, so edits made while waiting do not change what is saved.
    private var phone: String? = null

    override fun initListener() {
        ivBack.delayClick { back2Pre() }
        ivCS.delayClick {
            go2Next(
                WebViewActivity::class.java,
                ActivityFlag.CAN_BACK.apply {
                    bundle = bundleOf("url" to getCmsChargeUrl(), "title" to "客服")
                }
            )
        }
        rtvBind.delayClick {
            phone = retPhone.text.toString()
            // phone was just assigned from the field's text, so the !! cannot fail here.
            if (phone!!.isBlank()) {
                showTips("请输入手机号")
                return@delayClick
            }
            if (!RegexUtil.isPhoneNumber(phone)) {
                showTips("请输入正确的手机号")
                return@delayClick
            }
            showActionLoading()
            Api.bindPhone(phone!!, 1)
        }
    }

    override fun initData() {

    }

    override fun initView() {

    }

    override fun processMessageEvent(event: BusEvent) {
        // Runs for every event, so an error also clears the loading state.
        hideActionLoading()
        when (event) {
            is ErrorEvent -> event.error?.let { showTips(it) }
            is BindPhoneEvent -> {
                Constants.curUserInfo?.telephone = phone
                phone?.let {
                    // Posted only when a number was captured; the cached user info is updated
                    // first, so listeners see the new telephone.
                    EventBusHelper.post(BindPhoneSuccessEvent(it))
                }
                showTips("手机号绑定成功")
                back2Pre()
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fm_bind_phone

    override fun useEventBus(): Boolean = true
}
