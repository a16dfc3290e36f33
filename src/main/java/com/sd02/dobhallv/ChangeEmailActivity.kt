/*
 * Edits the user's email, prefilled from Constants.curUserInfo, checked for blank and format, and
 * sent with Api.modifyPlayerInfo using category 2. The reply arrives as ModifyPlayerInfoEvent, and
 * only a body that is ModifyPlayerInfoParams with category 2 updates the cache and closes the
 * screen. Replies for other categories, such as nickname's 5, are ignored here.
 */
package com.sd02.dobhallv

import com.sd02.common.event.BusEvent
import com.sd02.common.extension.delayClick
import com.sd02.common.util.RegexUtil
import com.sd02.dobhallv.base.MyBaseActivity
import com.sd02.dobhallv.config.Constants
import com.sd02.dobhallv.models.ErrorEvent
import com.sd02.dobhallv.models.ModifyPlayerInfoEvent
import com.sd02.dobhallv.models.ModifyPlayerInfoParams
import com.sd02.dobhallv.net.Api
import kotlinx.android.synthetic.main.fm_change_email.*

class ChangeEmailActivity : MyBaseActivity() {

    override fun initView() {
        retEmail.setText(Constants.curUserInfo?.email)
    }

    override fun initListener() {
        ivBack.delayClick { back2Pre() }
        rtvConfirm.delayClick {
            // Inside apply, this is the trimmed-free field text; both checks return from the click
            // handler without sending anything.
            retEmail.text.toString().apply {
                if (this.isBlank()) {
                    showTips("请输入邮箱")
                    return@delayClick
                }
                if (!RegexUtil.isEmail(this)) {
                    showTips("请输入正确的邮箱地址")
                    return@delayClick
                }
                Api.modifyPlayerInfo(ModifyPlayerInfoParams(2, this))
                showActionLoading()
            }
        }
    }

    override fun initData() {
    }

    override fun processMessageEvent(event: BusEvent) {
        // Hides the indicator for every event, including category replies this screen ignores.
        hideActionLoading()
        when (event) {
            is ErrorEvent -> event.error?.let { showTips(it) }
            is ModifyPlayerInfoEvent -> {
                (event.bean.body as? ModifyPlayerInfoParams)?.apply {
                    if (category == 2) {
                        // The cached email is read from the field when the reply arrives, not from
                        // the response body.
                        Constants.curUserInfo?.email = retEmail.text.toString()
                        showTips("修改成功")
                        back2Pre()
                    }
                }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fm_change_email

    override fun useEventBus(): Boolean = true
}
