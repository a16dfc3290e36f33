/*
 * Binds a payment account whose type is the one listed under the name 支付宝 in the bind-account
 * list. If no type was passed in, initData requests the list, and the BindAccountListEvent handler
 * stores that entry's numeric type. initView fills the name field with a masked real name and
 * locks it when one is known. The add button checks the inputs and submits only once type is
 * known. A BindAccountEvent then stores the owner name in the cached user info, refreshes the list
 * and closes the screen.
 */
package com.sd02.dobhallv

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.os.bundleOf
import com.aries.ui.view.radius.RadiusEditText
import com.aries.ui.view.radius.RadiusTextView
import com.sd02.common.base.ActivityFlag
import com.sd02.common.data.ArgName
import com.sd02.common.event.BusEvent
import com.sd02.common.extension.delayClick
import com.sd02.common.extension.safeGet
import com.sd02.common.util.StringUtils
import com.sd02.dobhallv.base.MyBaseActivity
import com.sd02.dobhallv.base.cmsChargeUrl
import com.sd02.dobhallv.config.Constants
import com.sd02.dobhallv.models.BindAccountEvent
import com.sd02.dobhallv.models.BindAccountListBean
import com.sd02.dobhallv.models.BindAccountListEvent
import com.sd02.dobhallv.models.BindAccountParams
import com.sd02.dobhallv.models.ErrorEvent
import com.sd02.dobhallv.net.Api

class AddZFBAccountActivity : MyBaseActivity() {
    /*支付宝类型*/
    @ArgName
    private var type: Int? = null

    private var bindAccountInfo: BindAccountParams? = null

    override fun processMessageEvent(event: BusEvent) {
        hideActionLoading()
        if (event is ErrorEvent) {
            //处理错误信息，隐藏加载
            hideActionLoading()
            event.error?.run {
                showTips(this)
            }
        } else if (event is BindAccountListEvent) {
            val result = event.bean.body
            // Takes the first bind_list entry whose index 1 is 支付宝 and reads its index 0 as an
            // integer. For example, ["5","支付宝"] gives 5. A missing entry or a non-numeric value
            // sets type to null.
            type =
                result?.bind_list?.firstOrNull { safeGet(it, 1)?.toString() == "支付宝" }?.let { safeGet(it, 0)?.toString()?.toIntOrNull() }
        } else if (event is BindAccountEvent) {
            showTips("绑定成功")
            bindAccountInfo?.let {
                //自动修改real_name
                Constants.curUserInfo?.realname = it.owner_name
                //重新加载支付宝
                Api.getBindAccountList()
                back2Pre()
            }
        }
    }

    override fun initView() {
        // The field shows the masked name, not the real one, which is why the submit handler takes
        // the stored realname instead of the field text.
        if (!Constants.curUserInfo?.realname.isNullOrBlank()) {
            findViewById<RadiusEditText>(R.id.retName).setText(StringUtils.hidePartName(Constants.curUserInfo?.realname))
            findViewById<RadiusEditText>(R.id.retName).isFocusableInTouchMode = false
        }
    }

    override fun initData() {
        if (type == null) {
            showActionLoading()
            Api.getBindAccountList()
        }
    }

    override fun initListener() {
        findViewById<AppCompatImageView>(R.id.ivBack).delayClick {
            back2Pre()
        }
        findViewById<AppCompatImageView>(R.id.ivCS).delayClick {
            val flag = ActivityFlag.CAN_BACK
            flag.setBundle(
                bundleOf(
                    "url" to cmsChargeUrl,
                    "title" to "客服"
                )
            )
            go2Next(WebViewActivity::class.java, flag)
        }
        findViewById<RadiusTextView>(R.id.rtvAdd).delayClick {
            val owner_name = findViewById<RadiusEditText>(R.id.retName).text.toString()
            val owner_account = findViewById<RadiusEditText>(R.id.retAccount).text.toString()
            if (owner_name.isBlank()) {
                showTips("请输入姓名")
                return@delayClick
            }
            if (owner_account.isBlank()) {
                showTips("请输入账号")
                return@delayClick
            }

            // A non-blank stored realname wins, because the field holds only its masked form.
            // Otherwise the typed name is used.
            val newOwnerName = if (Constants.curUserInfo?.realname.isNullOrBlank()) {
                owner_name
            } else {
                Constants.curUserInfo?.realname
            }
            // While type is null, the tap sends nothing and shows no tip.
            type?.let {
                bindAccountInfo = BindAccountParams("", owner_account, 1, it, "", newOwnerName, "", "")
                Api.bindAccount(bindAccountInfo!!)
                showActionLoading()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fm_add_zfb_account
    }

    override fun useEventBus(): Boolean = true

}
