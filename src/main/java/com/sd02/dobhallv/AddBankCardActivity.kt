/*
 * Collects cardholder name, bank, card number and branch, then submits them as a bank-card binding
 * and reacts to the bus events that follow. Bank choices come from bankListBean. initData fetches
 * it when it was not supplied, and a BankListEvent stores it for the bank picker. addBankCard
 * validates the form, keeps the submitted parameters in bindAccountInfo and calls Api.bindAccount.
 * The later BindAccountEvent copies the owner name from those parameters into the current user,
 * refreshes the bind list and closes the screen.
 */
package com.sd02.dobhallv

import androidx.core.os.bundleOf
import com.sd02.common.base.ActivityFlag
import com.sd02.common.data.ArgName
import com.sd02.common.event.BusEvent
import com.sd02.common.extension.delayClick
import com.sd02.common.util.InputUtils
import com.sd02.common.util.StringUtils
import com.sd02.dobhallv.base.MyBaseActivity
import com.sd02.dobhallv.base.getCmsChargeUrl
import com.sd02.dobhallv.config.Constants
import com.sd02.dobhallv.models.BankListBean
import com.sd02.dobhallv.models.BankListEvent
import com.sd02.dobhallv.models.BindAccountEvent
import com.sd02.dobhallv.models.BindAccountParams
import com.sd02.dobhallv.models.ErrorEvent
import com.sd02.dobhallv.net.Api
import com.sd02.dobhallv.widgets.SelectBankOrPackageDialogFragment
import kotlinx.android.synthetic.main.fm_add_bank_card.*

/**
 * 添加银行卡
 */
class AddBankCardActivity : MyBaseActivity() {

    // Stays null until a BankListEvent stores a response body, unless it was supplied as an
    // argument; the bank picker cannot open while it is null.
    @ArgName
    private var bankListBean: BankListBean? = null

    // Passed unchanged as the fourth BindAccountParams argument.
    @ArgName
    private var bindType = 0
    // Set just before Api.bindAccount so that the success event can read owner_name from what was
    // actually sent.
    private var bindAccountInfo: BindAccountParams? = null

    override fun getLayoutId(): Int = R.layout.fm_add_bank_card

    override fun useEventBus() = true

    override fun processMessageEvent(event: BusEvent) {
        // Every event ends the loading indicator, including events this screen does not otherwise
        // handle.
        hideActionLoading()
        if(event is ErrorEvent) {
            hideActionLoading()
            event.error?.let {
                showTips(it)
            }
        }else if (event is BankListEvent){
            bankListBean = event.bean.body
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
        // With a saved real name, the field shows only the StringUtils.hidePartName result and
        // cannot be edited; addBankCard then submits the saved name, not this text.
        if(!Constants.curUserInfo?.realname.isNullOrBlank()){
            retRealName.setText(StringUtils.hidePartName(Constants.curUserInfo?.realname))
            retRealName.isFocusableInTouchMode = false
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
        ivPasteCardNumber.delayClick {
            InputUtils.getClipboardContent(this@AddBankCardActivity).also {
                retCardNumber.setText(it)
            }
        }
        rtvSelectBank.delayClick {
            // Tapping before the list has loaded only starts the fetch; the BankListEvent stores
            // the list but does not open the dialog, so a second tap is needed.
            if(bankListBean == null){
                showActionLoading()
                Api.getBanks()
            }else {
                SelectBankOrPackageDialogFragment(title = "选择所属银行", true, bankListBean!!.bankList, rtvSelectBank.text.toString()){
                    rtvSelectBank.text = it
                }.show(supportFragmentManager, "SelectBankOrPackageDialogFragment")
            }
        }
        rtvAdd.delayClick {
            addBankCard()
        }
    }

    override fun initData() {
        if(bankListBean == null){
            showActionLoading()
            Api.getBanks()
        }
    }

    // Checks name, bank, card number and branch in that order; the first blank one shows its tip
    // and returns without sending any request.
    private fun addBankCard() {
        retRealName.text.toString().let {
            if(it.isBlank()){
                showTips("请输入持卡人姓名")
                return
            }else{
                rtvSelectBank.text.toString().let { bankName ->
                    if(bankName.isBlank()){
                        showTips("请选择银行卡")
                        return
                    }else {
                        retCardNumber.text.toString().let { cardNumber ->
                            if(cardNumber.isBlank()){
                                showTips("请输入银行卡号")
                                return
                            }else {
                                retCardNetWork.text.toString().let { network ->
                                    if(network.isBlank()){
                                        showTips("请填写银行卡所属开户网点")
                                        return
                                    }else {
                                        // Prefers the saved real name and falls back to the typed
                                        // name, so with no saved name the typed text is sent as it
                                        // stands.
                                        val realName = Constants.curUserInfo?.realname.let { name ->
                                            if(name.isNullOrBlank()) it else name
                                        }
                                        bindAccountInfo = BindAccountParams(bankName, cardNumber, 1, bindType, "", realName, network, "")
                                        showActionLoading()
                                        Api.bindAccount(bindAccountInfo!!)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
