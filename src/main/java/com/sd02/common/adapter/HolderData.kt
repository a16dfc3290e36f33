/*
 * Marks adapter data items so that every instance of one implementing class reports the same item
 * type.
 */
package com.sd02.common.adapter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.sd02.common.data.IKeepProguard

interface HolderData: MultiItemEntity, IKeepProguard{

     // 以实现类的类名哈希作为 itemType
     override val itemType: Int
        get() = javaClass.name.hashCode()
}
