package com.sd02.dobhallv.xj.pm.data

import java.util.ArrayList

/**
 * All fields are mutable and default to null, except collection, which starts false.
 */
data class PmMatchChildData(var originalData: PmMatchListBean? = null, //后台返回的数据体
                            var displayTime: String? = null,    //展示的时间格式处理后的
                            var displayCalculateTime:OBTime? = null,
                            var firstTeamLogo: String? = null,  //第一个队Logo
                            var secondTeamLogo: String? = null, // 第二个队
                            var topTitle: String? = null,     //第一个队名字
                            var bottomTitle: String? =null,    // 第二个队的名字
                            var collection: Boolean = false,
                            var firstNum: String? = null,
                            var topScore:String?=null,
                            var bottomScore:String?=null,
                            var childPagerBeanList: ArrayList<HomePmChildPagerBean>?=null)
