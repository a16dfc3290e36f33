/*
 * Table of string codes for match phases, compared as strings rather than numbers. Several names
 * share one value: MATCH_END and B_END are both 999, and MATCH_INTERRUPT and B_INTERRUPT are both
 * 80. The T_ and B_ end codes for the first three share 301 to 303, so a code alone cannot tell
 * those names apart.
 */
package com.sd02.dobhallv.xj.pm.data;

public class MatchStage {

    /**
     * Values are Strings, so callers compare them with equals rather than ==.
     */
    public static final String NOT_START = "0"; //未开赛
    public static final String S_PLAYING = "21"; //进行中
    public static final String S_STOP = "30"; //停赛6
    public static final String INTERMISSION = "31"; //中场休息
    public static final String WAIT_OVERTIME = "32"; //延时中
    public static final String FIRST_OVERTIME_REST = "33"; //加时赛上半场结束
    public static final String WAIT_SHOOTOUT = "34"; //等待点球决战
    public static final String FIRST_OVERTIME = "41"; //第一节加时赛
    public static final String SECOND_OVERTIME = "42"; //第二节加时赛
    public static final String SECOND_OVERTIME_REST = "110"; //第二轮加时中场
    public static final String SHOOTOUT_START = "50"; //点球决战点球中
    public static final String SHOOTOUT_END = "120"; //点球决战点球结束

    /**
     * T_ codes run 8 to 12 and B_ codes 13 to 16 in a row, but B_FIVE is 40, so a range check over
     * the B_ set cannot assume 13 to 17.
     */
    public static final String T_FIRST = "8"; //一局
    public static final String T_SECOND = "9"; //二局
    public static final String T_THIRD = "10"; //三局
    public static final String T_FOURTH = "11"; //四局
    public static final String T_FIVE = "12"; //五局
    public static final String B_FIRST = "13"; //一局
    public static final String B_SECOND = "14"; //二局
    public static final String B_THIRD = "15"; //三局
    public static final String B_FOUTH = "16"; //四局
    public static final String B_FIVE = "40"; //五局
    public static final String NORMAL_END = "100"; //正常完场
    public static final String B_END = "999"; //完场

    public static final String MATCH_END = "999";  //完场
    public static final String MATCH_GIVE_UP = "90"; //放弃
    public static final String MATCH_INTERRUPT = "80"; //中断
    public static final String B_INTERRUPT = "80"; //中断
    public static final String B_PUT_OFF = "61";  // 延期
    public static final String FIRST_HALF = "6"; // 上半场
    public static final String SECOND_HALF = "7"; // 下半场
    public static final String T_FIRST_END = "301"; // 局结束 结束上一节分别对应的代码
    public static final String T_SECOND_END = "302";
    public static final String T_THIRD_END = "303";
    public static final String T_FOURTH_END = "304";
    public static final String B_FIRST_END = "301";
    public static final String B_SECOND_END = "302";
    public static final String B_THIRD_END = "303";
    /**
     * B_TOP and B_BOTTOM are 1 and 2, values that no phase code above uses.
     */
    public static final String B_BOTTOM = "2";
    public static final String B_TOP = "1";
}
