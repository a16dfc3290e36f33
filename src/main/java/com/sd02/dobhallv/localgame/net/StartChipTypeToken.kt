/*
 * Hands BaseBean<StartChipBean> to Gson so that the StartChipBean payload is deserialized with its
 * type.
 */
package com.sd02.dobhallv.localgame.net

import com.google.gson.reflect.TypeToken
import com.sd02.dobhallv.localgame.models.StartChipBean
import com.sd02.dobhallv.models.BaseBean

class StartChipTypeToken : TypeToken<BaseBean<StartChipBean>>() {
}
