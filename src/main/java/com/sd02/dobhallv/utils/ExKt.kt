/*
 * Converts each list element to T by writing it to JSON with Gson and parsing it back, keeping the
 * order, and returns a read-only list.
 */
package com.sd02.dobhallv.utils

import com.google.gson.Gson

/**
 * 数组集合工具类
 * 返回Java对象
 */
inline fun <reified T> List<Any>.toBeanList(): List<T> {
    val gson = Gson()
    val list: MutableList<T> = mutableListOf()
    for (item in this){
        val json = gson.toJson(item)
        val data = gson.fromJson(json, T::class.java)
        list.add(data)
    }
    return list.toList()
}
