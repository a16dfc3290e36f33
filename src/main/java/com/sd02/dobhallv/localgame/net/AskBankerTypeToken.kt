/*
 * Hands Gson the full BaseBean<AskBankerBean> type, which erasure would otherwise hide.
 */
package com.sd02.dobhallv.localgame.net

import com.google.gson.reflect.TypeToken
import com.sd02.dobhallv.localgame.models.AskBankerBean
import com.sd02.dobhallv.models.BaseBean

class AskBankerTypeToken : TypeToken<BaseBean<AskBankerBean>>() {
}
