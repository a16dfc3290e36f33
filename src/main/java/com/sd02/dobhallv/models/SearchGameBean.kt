package com.sd02.dobhallv.models

// 搜索游戏 返回结果
data class SearchGameBean(val content : String, val list : List<GamesconctrlGamesinfoNewItem>?)
