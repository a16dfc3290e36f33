/*
 * Bus event carrying a BaseBean whose payload is an AddressListBean.
 */
package com.sd02.dobhallv.models

import com.sd02.common.event.BusEvent

class AddressListEvent(val bean: BaseBean<AddressListBean>):BusEvent
