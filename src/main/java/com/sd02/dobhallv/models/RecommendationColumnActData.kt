/*
 * Data class with four nullable fields, where menus holds elements typed Any.
 */
package com.sd02.dobhallv.models

data class RecommendationColumnActData(
    val gametype: String?,
    val module: String?,
    val agent: String?,
    val menus: List<Any>?
)
