/*
 * Carries the BaseBean<ExtrainfoBean> type into Gson, so the payload is not left untyped.
 */
package com.sd02.dobhallv.localgame.net

import com.google.gson.reflect.TypeToken
import com.sd02.dobhallv.localgame.models.ExtrainfoBean
import com.sd02.dobhallv.models.BaseBean

class ExtrainfoTypeToken : TypeToken<BaseBean<ExtrainfoBean>>() {
}
