/*
 * Describes BaseBean<List<Int>>, exactly the same type that IntListTypeToken captures.
 */
package com.sd02.dobhallv.localgame.net

import com.google.gson.reflect.TypeToken
import com.sd02.dobhallv.models.BaseBean

class IntList2TypeToken : TypeToken<BaseBean<List<Int>>>() {
}
