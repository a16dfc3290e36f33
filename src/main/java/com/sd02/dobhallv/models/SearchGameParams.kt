package com.sd02.dobhallv.models

// 搜索游戏 传递参数
data class SearchGameParams(val content : String, val maid : Int)
