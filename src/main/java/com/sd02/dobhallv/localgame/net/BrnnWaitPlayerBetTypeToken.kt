/*
 * Records BaseBean<BrnnWaitPlayerBetBean> so Gson builds the wrapper and the typed payload
 * together.
 */
package com.sd02.dobhallv.localgame.net

import com.google.gson.reflect.TypeToken
import com.sd02.dobhallv.localgame.models.BrnnWaitPlayerBetBean
import com.sd02.dobhallv.models.BaseBean

class BrnnWaitPlayerBetTypeToken : TypeToken<BaseBean<BrnnWaitPlayerBetBean>>() {
}
