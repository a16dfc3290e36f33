package com.sd02.common.base.lce

// 对LceDelegate2中的isLoadMoreEnd和nextPage进行赋值
fun BaseLceV.applyInLceDelegate2(block: LceDelegate2.() -> Unit): LceDelegate2 =
    (this.lceDelegate as LceDelegate2).apply(block)
