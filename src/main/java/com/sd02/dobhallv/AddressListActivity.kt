/*
 * Shows the user's saved addresses in a RecyclerView, with the load started by Api.getAddressList
 * and the result delivered later as a bus event to processMessageEvent. initView builds the
 * adapter, registers AddressHolder as the row view, and adds a footer that opens
 * AddAddressActivity for a new address. Tapping ivEdit on a row opens the same screen with that
 * AddressBean under the "address" key. Every event hides the loading indicator, and an
 * UpdateAddressListEvent triggers a fresh load so the list follows changes made elsewhere.
 */
package com.sd02.dobhallv

import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.aries.ui.view.radius.RadiusTextView
import com.sd02.common.adapter.BaseAdapter
import com.sd02.common.adapter.BaseHolder
import com.sd02.common.adapter.HolderData
import com.sd02.common.base.ActivityFlag
import com.sd02.common.event.BusEvent
import com.sd02.common.extension.delayClick
import com.sd02.common.extension.setGone
import com.sd02.common.util.ReflectUtils
import com.sd02.dobhallv.base.MyBaseActivity
import com.sd02.dobhallv.models.AddressBean
import com.sd02.dobhallv.models.AddressListEvent
import com.sd02.dobhallv.models.ErrorEvent
import com.sd02.dobhallv.models.UpdateAddressListEvent
import com.sd02.dobhallv.net.Api
import kotlinx.android.synthetic.main.fm_address_list.*

class AddressListActivity : MyBaseActivity() {

    // Assigned in initView and read by processMessageEvent; any read before assignment throws
    // UninitializedPropertyAccessException.
    private lateinit var adapter: BaseAdapter

    override fun initView() {
        ivBack.delayClick { back2Pre() }
        rvAddress.layoutManager = LinearLayoutManager(this)
        adapter = BaseAdapter(this).apply {
            // Clicks on ivEdit inside a row reach the child-click listener set below, not an
            // item-click listener.
            addChildClickViewIds(R.id.ivEdit)
            // Map the holder's data type to the holder class
            ReflectUtils.getTypeClass(
                AddressHolder::class.java,
                HolderData::class.java
            )?.let {
                // The key is the hashCode of the class name that ReflectUtils returns for
                // AddressHolder's type argument; if that lookup gives null, no row type is
                // registered.
                holderManager.mItemType2Holder[it.name.hashCode()] = AddressHolder::class.java
            }
        }
        rvAddress.adapter = adapter
        val footView =
            layoutInflater.inflate(R.layout.view_add_address, rvAddress, false).apply {
                delayClick {
                    go2Next(
                        AddAddressActivity::class.java,
                        ActivityFlag.CAN_BACK.setBundle_2(Bundle())
                    )
                }
            }
        adapter.addFooterView(footView)
        // The position indexes the adapter's data; an item that is not an AddressBean is ignored
        // by the safe cast.
        adapter.setOnItemChildClickListener { _, _, position ->
            adapter.getItem(position)?.let {
                (it as? AddressBean)?.let { bean ->
                    go2Next(
                        AddAddressActivity::class.java,
                        ActivityFlag.CAN_BACK.apply { bundle = bundleOf("address" to bean) }
                    )
                }
            }
        }
    }

    override fun initData() {
        showActionLoading()
        Api.getAddressList()
    }

    override fun processMessageEvent(event: BusEvent) {
        // Runs for every event, including those no branch below handles.
        hideActionLoading()
        when (event) {
            is ErrorEvent -> event.error?.let { showTips(it) }
            is AddressListEvent -> {
                // A null body or data list leaves the current rows unchanged.
                event.bean.body?.data?.let {
                    val array = arrayListOf<AddressBean>()
                    var defaultAddress: AddressBean? = null
                    it.forEach {
                        // state 1 marks the default address; for data [A(0), B(1), C(0)] the loop
                        // leaves array [A, C] with B held aside, and B is inserted first to give
                        // [B, A, C]. If several items have state 1, only the last one is kept.
                        if (it.state != 1) {
                            array.add(it)
                        } else {
                            defaultAddress = it
                        }
                    }
                    // The default address is listed first
                    defaultAddress?.let {
                        array.add(0, it)
                    }
                    adapter.setList(array)
                }
            }
            is UpdateAddressListEvent -> {
                // This reload does not call showActionLoading, so the indicator is not shown for
                // it.
                Api.getAddressList()
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fm_address_list

    override fun useEventBus(): Boolean = true

    class AddressHolder(viewGroup: ViewGroup) :
        BaseHolder<AddressBean>(viewGroup, R.layout.item_address) {
        override fun convert(data: AddressBean) {
            itemView.findViewById<TextView>(R.id.tvName).text = data.name
            itemView.findViewById<TextView>(R.id.tvAddress).text =
                "${data.area} ${data.address_detail}"
            itemView.findViewById<TextView>(R.id.tvPhone).text = data.telephone
            // Badge visibility follows the same state == 1 test used to sort the default address
            // to the top.
            itemView.findViewById<RadiusTextView>(R.id.rtvDefault).setGone(data.state == 1)
        }

    }
}
