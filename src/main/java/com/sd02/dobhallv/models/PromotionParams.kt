package com.sd02.dobhallv.models

/**
 * 推广业绩客查询
 */
data class PromotionParams(val date_type: Int,
                      val promotion_type: String)
