/*
 * Enum of home menu tabs in two sets: getPmMenuList returns the PM set and getImMenuList returns
 * the IM set. Each entry carries a title, number, check flag and menuType code.
 */
package com.sd02.dobhallv.xj.pm.data

/**
 * Properties are var on enum singletons, so changing check or number on one constant is seen by
 * every holder of that constant.
 */
enum class HomeMenuType(var title: String, var number: String, var check: Boolean, var menuType: Int) {
    TODAY("今日","0",true,3),
    BOWLING("滚球", "0", false,1),
    MORNING("早盘", "0", false,4),
    KUSHIKATSU("串关", "0", false, 11),
    CHAMPION("冠军", "0", false,100),
    COLLECT("关注", "0", false,0),

    /**
     * menuType codes overlap between the two sets. For example, TODAY and BOWLING_IM both use 3,
     * so menuType alone does not identify a constant.
     */
    TODAY_IM("今日","0",true,2),
    BOWLING_IM("滚球", "0", false,3),
    MORNING_IM("早盘", "0", false,1);

    companion object{
        fun getPmMenuList():ArrayList<HomeMenuType>{
            return arrayListOf(TODAY,BOWLING,MORNING,KUSHIKATSU)
        }

        fun getImMenuList():ArrayList<HomeMenuType>{
            val list= arrayListOf<HomeMenuType>()
            list.add(TODAY_IM)
            list.add(BOWLING_IM)
            list.add(MORNING_IM)
            return list
        }
    }
}
