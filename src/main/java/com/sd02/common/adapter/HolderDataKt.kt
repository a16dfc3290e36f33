/*
 * Computes a data class's item type from its type argument, matching HolderData.itemType, and
 * builds data lists through a receiver block.
 */
@file:JvmName("HolderDataKt")

package com.sd02.common.adapter

inline fun <reified T:HolderData> itemType():Int{
    return T::class.java.name.hashCode()
}


fun holderDataOf(builder: MutableList<HolderData>.() -> Unit): List<HolderData> {
    val holderDataList = ArrayList<HolderData>()
    holderDataList.builder()
    return holderDataList
}
