/*
 * Gives Gson the concrete BaseBean<ReEnterBean> type to use when parsing a re-entry message.
 */
package com.sd02.dobhallv.localgame.net

import com.google.gson.reflect.TypeToken
import com.sd02.dobhallv.localgame.models.ReEnterBean
import com.sd02.dobhallv.models.BaseBean

class ReEnterTypeToken : TypeToken<BaseBean<ReEnterBean>>() {
}
