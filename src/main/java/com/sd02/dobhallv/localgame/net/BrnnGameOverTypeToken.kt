/*
 * The subclass keeps BaseBean<BrnnGameOverBean> in its superclass signature, where Gson can read
 * it.
 */
package com.sd02.dobhallv.localgame.net

import com.google.gson.reflect.TypeToken
import com.sd02.dobhallv.localgame.models.BrnnGameOverBean
import com.sd02.dobhallv.models.BaseBean

class BrnnGameOverTypeToken : TypeToken<BaseBean<BrnnGameOverBean>>() {
}
