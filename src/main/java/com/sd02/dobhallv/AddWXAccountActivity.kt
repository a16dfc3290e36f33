/*
 * Collects a name and account for a WeChat binding and submits them through Api.bindAccount,
 * reusing the fm_add_zfb_account layout with retitled labels. The bind type is not passed in
 * directly. When type is null, initData requests the bind account list, and the
 * BindAccountListEvent handler picks the type from it. On BindAccountEvent, the sent owner name is
 * copied to the current user, the list is refreshed and the screen closes.
 */
package com.sd02.dobhallv

import androidx.core.os.bundleOf
import com.sd02.common.base.ActivityFlag
import com.sd02.common.data.ArgName
import com.sd02.common.event.BusEvent
import com.sd02.common.extension.delayClick
import com.sd02.common.extension.safeGet
import com.sd02.common.util.StringUtils
import com.sd02.dobhallv.base.MyBaseActivity
import com.sd02.dobhallv.base.getCmsChargeUrl
import com.sd02.dobhallv.config.Constants
import com.sd02.dobhallv.models.BindAccountEvent
import com.sd02.dobhallv.models.BindAccountListEvent
import com.sd02.dobhallv.models.BindAccountParams
import com.sd02.dobhallv.models.ErrorEvent
import com.sd02.dobhallv.net.Api
import kotlinx.android.synthetic.main.fm_add_zfb_account.*

/**
 * 添加微信账号
 */
class AddWXAccountActivity : MyBaseActivity() {

    @ArgName
    private var type: Int? = null
    private var bindAccountInfo: BindAccountParams? = null

    override fun getLayoutId(): Int = R.layout.fm_add_zfb_account

    override fun useEventBus() = true

    override fun processMessageEvent(event: BusEvent) {
        hideActionLoading()
        if(event is ErrorEvent) {
            hideActionLoading()
            event.error?.let {
                showTips(it)
            }
        } else if(event is BindAccountListEvent){
            // Finds the list entry whose second element's text is 微信 and parses its first element
            // as an Int; for example, an entry of 3 and 微信 gives type 3. If no entry matches, or
            // the first element is not numeric, type stays null.
            type = event.bean.body?.bind_list?.find { it.safeGet(1)?.toString() == "微信"}?.safeGet(0)?.toString()?.toIntOrNull()
        }else if(event is BindAccountEvent){
            showTips("绑定成功")
            bindAccountInfo?.let {
               Constants.curUserInfo?.realname = it.owner_name
               Api.getBindAccountList()
               back2Pre()
           }
        }
    }

    override fun initView() {
        tvIDTitle.text = "微信账号"
        tvTitle.text = "添加微信账号"
        // When a real name is saved, the field shows its hidePartName form and is locked; the
        // click handler then sends the saved name instead.
        if(!Constants.curUserInfo?.realname.isNullOrBlank()){
            retName.setText(StringUtils.hidePartName(Constants.curUserInfo?.realname))
            retName.isFocusableInTouchMode = false
        }
    }

    override fun initData() {
        if(type == null){
            showActionLoading()
            Api.getBindAccountList()
        }
    }

    override fun initListener() {
        ivBack.delayClick {
            back2Pre()
        }
        ivCS.delayClick {
            go2Next(WebViewActivity::class.java, ActivityFlag.CAN_BACK.also{
                it.bundle = bundleOf(Pair("url", getCmsChargeUrl()), Pair("title", "客服"))
            })
        }
        rtvAdd.delayClick {
            retName.text.toString().let { name ->
                if(name.isBlank()){
                    showTips("请输入姓名")
                    // return@delayClick leaves only the click lambda, so the form stays open for
                    // correction.
                    return@delayClick
                }else{
                    retAccount.text.toString().let { account ->
                        if(account.isBlank()){
                            showTips("请输入账号")
                            return@delayClick
                        }else {

                            val realName = Constants.curUserInfo?.realname.let { savedName ->
                                if(savedName.isNullOrBlank()) name else savedName
                            }
                            // While type is still null, the click does nothing: no request, no tip
                            // and no loading indicator.
                            type?.let {
                                bindAccountInfo = BindAccountParams("", account, 1, it, "", realName, "", "")
                                Api.bindAccount(bindAccountInfo!!)
                                showActionLoading()
                            }
                        }
                    }
                }
            }
        }
    }
}
