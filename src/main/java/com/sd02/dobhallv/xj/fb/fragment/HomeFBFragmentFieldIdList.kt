package com.sd02.dobhallv.xj.fb.fragment

private val HomeFBFragmentFieldIdList = { arrayListOf(
    "1",
    "2",
    "3",
    "4",
    "5",
    "7",
    "8",
    "13",
    "15",
    "16",
)}
