/*
 * Supplies BaseBean<GameActiveBean> to Gson through the anonymous-style superclass capture.
 */
package com.sd02.dobhallv.localgame.net

import com.google.gson.reflect.TypeToken
import com.sd02.dobhallv.localgame.models.GameActiveBean
import com.sd02.dobhallv.models.BaseBean

class GameActiveTypeToken : TypeToken<BaseBean<GameActiveBean>>() {
}
