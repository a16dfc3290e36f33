/*
 * Converts between a List<Boolean> and its JSON text using Gson, so the whole list can be stored
 * as a single string.
 */
package com.sd02.dobhallv.room.converter

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy
import com.google.gson.reflect.TypeToken

class BooleanTypeConverter {

    var gson: Gson =
        GsonBuilder().setNumberToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()

    //String转数组
    fun booleanToSomeObjectList(data: String?): List<Boolean> {
        // A null value yields an empty list rather than null. An empty list written back becomes
        // [], so null does not survive a round trip.
        if (data == null) {
            return emptyList()
        }

        // The anonymous TypeToken subclass keeps the List<Boolean> element type that erasure would
        // drop, so Gson builds Boolean elements.
        val listType = object : TypeToken<List<Boolean>>() {

        }.type

        return gson.fromJson(data, listType)
    }

    //数组转String
    fun someObjectListToString(someObjects: List<Boolean>): String {
        return gson.toJson(someObjects)
    }
}
