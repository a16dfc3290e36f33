package com.sd02.dobhallv.xj.pm.data

fun PmMatchListBean.getPmMatchChildData(ruleMenuType: Int): PmMatchChildData {
    val pmMatchChildData = PmMatchChildData()
    // menuType must be set before handleBetPager, which copies it into every page.
    this.menuType = ruleMenuType
    pmMatchChildData.originalData = this
    pmMatchChildData.handleTime(this)
    pmMatchChildData.handleLogo(this)
    pmMatchChildData.handleTeamName(this)
    pmMatchChildData.collection = this.mf?:false
    // For example, mc 12 gives "12+".
    pmMatchChildData.firstNum = "${this.mc}" + "+"
    pmMatchChildData.handleTeamScore(this)
    pmMatchChildData.handleBetPager(this)
    return pmMatchChildData
}
