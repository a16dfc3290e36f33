/*
 * Edits the nickname, prefilled from Constants.curUserInfo and sent through Api.modifyPlayerInfo
 * using category 5 once it is not blank. When a ModifyPlayerInfoEvent arrives whose body is
 * ModifyPlayerInfoParams with category 5, the cached nickname is updated and the screen closes;
 * replies with other categories are ignored.
 */
package com.sd02.dobhallv

import com.sd02.common.event.BusEvent
import com.sd02.common.extension.delayClick
import com.sd02.dobhallv.base.MyBaseActivity
import com.sd02.dobhallv.config.Constants
import com.sd02.dobhallv.models.ErrorEvent
import com.sd02.dobhallv.models.ModifyPlayerInfoEvent
import com.sd02.dobhallv.models.ModifyPlayerInfoParams
import com.sd02.dobhallv.net.Api
import kotlinx.android.synthetic.main.fm_change_nickname.*

class ChangeNicknameActivity : MyBaseActivity() {

    override fun initView() {
        retNickname.setText(Constants.curUserInfo?.nickname)
    }

    override fun initListener() {
        ivBack.delayClick { back2Pre() }
        rtvConfirm.delayClick {
            retNickname.text.toString().apply {
                // Only a blank check applies here; any other text is sent as entered.
                if (this.isBlank()) {
                    showTips("请输入昵称")
                    return@delayClick
                }
                Api.modifyPlayerInfo(ModifyPlayerInfoParams(5, this))
                showActionLoading()
            }
        }
    }

    override fun initData() {
    }

    override fun processMessageEvent(event: BusEvent) {
        // Hides the indicator for every event, matched or not.
        hideActionLoading()
        when (event) {
            is ErrorEvent -> event.error?.let { showTips(it) }
            is ModifyPlayerInfoEvent -> {
                (event.bean.body as? ModifyPlayerInfoParams)?.apply {
                    if (category == 5) {
                        // The new nickname is taken from the response body's data rather than from
                        // the field, so a null data clears the cached nickname.
                        Constants.curUserInfo?.nickname =
                            (event.bean.body as? ModifyPlayerInfoParams)?.data
                        showTips("修改成功")
                        back2Pre()
                    }
                }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fm_change_nickname

    override fun useEventBus(): Boolean = true
}
