/*
 * With a payload of List<Any>, Gson yields untyped elements such as maps, doubles and strings.
 */
package com.sd02.dobhallv.localgame.net

import com.google.gson.reflect.TypeToken
import com.sd02.dobhallv.models.BaseBean

class ObjectListTypeToken : TypeToken<BaseBean<List<Any>>>() {
}
