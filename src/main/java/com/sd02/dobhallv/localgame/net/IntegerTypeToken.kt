/*
 * Captures BaseBean<Int>, where Int stands as java.lang.Integer inside the generic type.
 */
package com.sd02.dobhallv.localgame.net

import com.google.gson.reflect.TypeToken
import com.sd02.dobhallv.models.BaseBean

class IntegerTypeToken : TypeToken<BaseBean<Int>>() {
}
