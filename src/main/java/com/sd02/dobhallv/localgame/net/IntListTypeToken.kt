/*
 * Lets Gson parse a BaseBean whose payload is a list of integers.
 */
package com.sd02.dobhallv.localgame.net

import com.google.gson.reflect.TypeToken
import com.sd02.dobhallv.models.BaseBean

class IntListTypeToken : TypeToken<BaseBean<List<Int>>>() {
}
