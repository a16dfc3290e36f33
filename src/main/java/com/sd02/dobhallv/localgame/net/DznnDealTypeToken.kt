/*
 * Gives Gson BaseBean<DZNNDealBean> as a reified type for parsing one wrapper.
 */
package com.sd02.dobhallv.localgame.net

import com.google.gson.reflect.TypeToken
import com.sd02.dobhallv.localgame.models.DZNNDealBean
import com.sd02.dobhallv.models.BaseBean

class DznnDealTypeToken : TypeToken<BaseBean<DZNNDealBean>>() {
}
