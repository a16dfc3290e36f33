package com.sd02.dobhallv.xj.fb.data;

/**
 * Codes have gaps and are not in declaration order (CS_GO 179 comes after KOG 180), so look a
 * sport up by its code, never by its ordinal.
 */
public enum FBSport {
    /**
     * SOCCER, HANDBALL and LOL labels end with a space, so trim before comparing or displaying
     * them.
     */
    SOCCER(1,"足球 "),//足球
    ICEHOCKEY(2,"冰球"),//冰球
    BASKETBALL(3,"篮球"),//篮球
    RUGBY(4,"橄榄球"),//橄榄球
    TENNIS(5,"网球"),//网球
    AMERICAN_FOOTBALL(6,"美国足球"),//美国足球
    BASEBALL(7,"棒球"),//棒球
    HANDBALL(8,"手球 "),//手球
    FLOORBALL(10,"地板球"),//地板球
    GOLF(12,"高尔夫球"),//高尔夫球
    VOLLEYBALL(13,"排球"),//排球
    CRICKET(14,"玩板球"),//玩板球
    TABLETENNIS(15,"乒乓球"),//乒乓球
    SNOOKER(16,"斯诺克台球"),//斯诺克台球
    FUTSAL(17,"五人制足球"),//五人制足球
    MIXEDMARTIALARTS(18,"综合格斗"),//综合格斗
    BOXING(19,"拳击"),//拳击
    DARTS(20,"飞镖"),//飞镖
    BOWLS(21,"草地滚球"),//草地滚球
    WATERPOLO(24,"水球"),//水球
    CYCLING(25,"自行车"),//自行车
    BADMINTON(47,"羽毛球"),//羽毛球
    BEACHVOLLEYBALL(51,"沙滩排球"),//沙滩排球
    FORMULA_1(92,"F1赛车"),//F1赛车
    SPECIALS(93,"特殊投注"),//特殊投注
    STOCK_CAR_RACING(94,"赛车"),//赛车
    OLYMPIC(100,"奥林匹克"),//奥林匹克
    DOTA2(164,"刀塔2"),//刀塔2
    LOL(165,"英雄联盟 "),//英雄联盟
    E_FOOTBALL(177,"电子足球"),//电子足球
    E_BASKETBALL(178,"电子篮球"),//电子篮球
    KOG(180,"王者荣耀"),//王者荣耀
    CS_GO(179,"反恐精英"),//反恐精英
    ;

    private int code;
    private String desc_cn;

    FBSport(int code, String desc_cn) {
        this.code = code;
        this.desc_cn = desc_cn;
    }

    public int getCode() {
        return code;
    }

    public String getDesc_cn() {
        return desc_cn;
    }
}
