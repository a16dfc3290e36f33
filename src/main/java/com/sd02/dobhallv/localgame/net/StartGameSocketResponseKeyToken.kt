/*
 * Captures BaseBean<KeyBean> as a runtime type for Gson; being private, it is visible only in this
 * file.
 */
package com.sd02.dobhallv.localgame.net

import com.google.gson.reflect.TypeToken
import com.sd02.dobhallv.models.BaseBean
import com.sd02.dobhallv.models.KeyBean

private class StartGameSocketResponseKeyToken : TypeToken<BaseBean<KeyBean>>() {
}
