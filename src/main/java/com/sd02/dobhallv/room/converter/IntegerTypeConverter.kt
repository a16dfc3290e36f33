/*
 * Turns a List<Int> into JSON text with Gson and parses it back, so an integer list can be stored
 * as a single string.
 */
package com.sd02.dobhallv.room.converter

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy
import com.google.gson.reflect.TypeToken

class IntegerTypeConverter {

    var gson: Gson =
        GsonBuilder().setNumberToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()

    //String转数组
    fun stringToSomeObjectList(data: String?): List<Int> {
        // Null input gives an empty list, so readers never see null. For example, null becomes []
        // once the result is saved again.
        if (data == null) {
            return emptyList()
        }

        // Because the element type is Int, Gson reads [1,2] as the Ints 1 and 2 rather than
        // applying the LONG_OR_DOUBLE policy. A value such as 1.5 makes Gson throw instead.
        val listType = object : TypeToken<List<Int>>() {

        }.type

        return gson.fromJson(data, listType)
    }

    //数组转String
    fun someObjectListToString(someObjects: List<Int>): String {
        return gson.toJson(someObjects)
    }
}
