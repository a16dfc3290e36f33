/*
 * Shows a form for one shipping address. initView fills the form from the address argument when
 * one is passed. save checks the fields and sends either a create or an update, and the delete
 * button sends a drop for the argument's aid. Each request shows the loading state first, and
 * processMessageEvent hides it again. On UpdateAddressListEvent the screen closes; on an error it
 * shows the error text. The screen never changes the address list itself; it waits for that event
 * before leaving.
 */
package com.sd02.dobhallv

import com.sd02.common.data.ArgName
import com.sd02.common.event.BusEvent
import com.sd02.common.extension.delayClick
import com.sd02.common.extension.setGone
import com.sd02.common.util.RegexUtil
import com.sd02.dobhallv.base.MyBaseActivity
import com.sd02.dobhallv.models.AddressBean
import com.sd02.dobhallv.models.ErrorEvent
import com.sd02.dobhallv.models.UpdateAddressListEvent
import com.sd02.dobhallv.net.Api
import kotlinx.android.synthetic.main.act_add_address.*

/**
 * Adds a shipping address, or edits / deletes the one passed as "address".
 */
class AddAddressActivity : MyBaseActivity() {

    // Null when opened from the list footer (new address).
    @ArgName
    private var address: AddressBean? = null

    override fun getLayoutId(): Int = R.layout.act_add_address

    override fun useEventBus(): Boolean = true

    override fun initView() {
        val bean = address
        tvTitle.text = if (bean == null) "新增收货地址" else "编辑收货地址"
        rtvDelete.setGone(bean != null)
        bean?.let {
            retName.setText(it.name)
            retPhone.setText(it.telephone)
            retArea.setText(it.area)
            retDetail.setText(it.address_detail)
            // Only state 1 checks the box, and any other value leaves it clear. save always writes
            // back 1 or 0.
            cbDefault.isChecked = it.state == 1
        }
    }

    override fun initListener() {
        ivBack.delayClick { back2Pre() }
        rtvSave.delayClick { save() }
        rtvDelete.delayClick {
            // Without an aid there is nothing to drop, so the click does nothing and no loading is
            // shown.
            val aid = address?.aid ?: return@delayClick
            showActionLoading()
            Api.dropGoodsAddress(aid)
        }
    }

    // Checks run in this order: name, phone, phone format, area, detail. The first failure shows
    // one tip and stops. Values are trimmed first, so a field holding only spaces counts as empty.
    private fun save() {
        val name = retName.text.toString().trim()
        if (name.isBlank()) {
            showTips("请输入收货人姓名")
            return
        }
        val phone = retPhone.text.toString().trim()
        if (phone.isBlank()) {
            showTips("请输入手机号")
            return
        }
        if (!RegexUtil.isPhoneNumber(phone)) {
            showTips("请输入正确的手机号")
            return
        }
        val area = retArea.text.toString().trim()
        if (area.isBlank()) {
            showTips("请输入所在地区")
            return
        }
        val detail = retDetail.text.toString().trim()
        if (detail.isBlank()) {
            showTips("请输入详细地址")
            return
        }
        val state = if (cbDefault.isChecked) 1 else 0
        showActionLoading()
        val bean = address
        if (bean == null) {
            // A new address is built from the checked values alone; every other field is null.
            Api.createGoodsAddress(AddressBean(null, null, name, phone, area, detail, state, null))
        } else {
            // The editable fields are changed in place; uid, aid and create_time go back unchanged.
            bean.name = name
            bean.telephone = phone
            bean.area = area
            bean.address_detail = detail
            bean.state = state
            Api.updateGoodsAddress(bean)
        }
    }

    override fun initData() {
    }

    override fun processMessageEvent(event: BusEvent) {
        // Loading is hidden before the event type is checked, so any event delivered here ends it.
        hideActionLoading()
        when (event) {
            is ErrorEvent -> event.error?.let { showTips(it) }
            is UpdateAddressListEvent -> {
                // The reply to create, update or drop; the list screen reloads on the same event.
                back2Pre()
            }
        }
    }
}
