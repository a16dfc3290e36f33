/*
 * Keeps BaseBean<GrabBankerInfoBean> available to Gson at runtime despite generic erasure.
 */
package com.sd02.dobhallv.localgame.net

import com.google.gson.reflect.TypeToken
import com.sd02.dobhallv.localgame.models.GrabBankerInfoBean
import com.sd02.dobhallv.models.BaseBean

class GrabBankerInfoTypeToken : TypeToken<BaseBean<GrabBankerInfoBean>>() {
}
