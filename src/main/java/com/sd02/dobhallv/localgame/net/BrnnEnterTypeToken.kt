/*
 * Captures BaseBean<BrnnEnterBean> as a concrete type that Gson can deserialize into.
 */
package com.sd02.dobhallv.localgame.net

import com.google.gson.reflect.TypeToken
import com.sd02.dobhallv.localgame.models.BrnnEnterBean
import com.sd02.dobhallv.models.BaseBean

class BrnnEnterTypeToken : TypeToken<BaseBean<BrnnEnterBean>>() {
}
