/*
 * Preserves the generic type BaseBean<CommitBean>, which Gson needs in order to parse a typed
 * payload.
 */
package com.sd02.dobhallv.localgame.net

import com.google.gson.reflect.TypeToken
import com.sd02.dobhallv.localgame.models.CommitBean
import com.sd02.dobhallv.models.BaseBean

class CommitTypeToken : TypeToken<BaseBean<CommitBean>>() {
}
