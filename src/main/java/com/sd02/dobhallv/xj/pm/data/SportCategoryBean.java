/*
 * Models one group of markets for a match so a list of groups can be sorted and rendered. It holds
 * the group's labels and status strings, a list of HlBean entries that each carry SportOlBean
 * items, and raw Gson JsonElement titles. Sorting through compareTo puts rows with a nonzero pin
 * time first, larger pin time ahead, then orders the unpinned rows by the position index the
 * caller assigns. The expand flag and pin time start as true and 0, and their getters restore
 * those defaults when the field is null, so readers always get a value back.
 */
package com.sd02.dobhallv.xj.pm.data;

import com.google.gson.JsonElement;

import java.io.Serializable;
import java.util.List;

/**
 * @description  渲染赛事盘口层级
 */
public class SportCategoryBean implements Comparable<SportCategoryBean>{

    private int hmm;
    /**
     * Zero means unpinned; compareTo treats any nonzero value as pinned and sorts larger values
     * first.
     */
    private Long setTopTime=0L;//置顶时间
    /**
     * Boxed, so setExpand may store null; getExpand then puts true back.
     */
    private Boolean isExpand=true;//默认展示
    /**
     * Only read by compareTo when neither row is pinned; lower positions sort first.
     */
    private int position;

    private String hpn;//玩法名称
    private String topKey;//唯一的Key
    private String mid;//赛事ID
    private String hps;//状态
    private String hshow;//玩法标识（精彩区隐藏组合过关标识）
    private Object jno;//跳转控制用
    private int hpt;//玩法类型

    private String hsw;//结构展示
    private String hlid;//此项目所属分组ID
    private String hpid;//存放的ID
    private int hpon; //盘口
    private String hton; //盘口名称
    /**
     * Each HlBean keeps its own int status and a list of SportOlBean items; the list is null until
     * it is set.
     */
    private List<HlBean> hl;
    /**
     * Stored as untyped Gson JsonElement nodes, so readers must check whether each element is an
     * object, array or primitive before reading it.
     */
    private List<JsonElement> title;


    public String getHpn() {
        return hpn;
    }

    public void setHpn(String hpn) {
        this.hpn = hpn;
    }

    public String getTopKey() {
        return topKey;
    }

    public void setTopKey(String topKey) {
        this.topKey = topKey;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public int getHmm() {
        return hmm;
    }

    public void setHmm(int hmm) {
        this.hmm = hmm;
    }

    public String getHps() {
        return hps;
    }

    public void setHps(String hps) {
        this.hps = hps;
    }

    public String getHshow() {
        return hshow;
    }

    public void setHshow(String hshow) {
        this.hshow = hshow;
    }

    public Object getJno() {
        return jno;
    }

    public void setJno(Object jno) {
        this.jno = jno;
    }

    public int getHpt() {
        return hpt;
    }

    public void setHpt(int hpt) {
        this.hpt = hpt;
    }

    public String getHsw() {
        return hsw;
    }

    public void setHsw(String hsw) {
        this.hsw = hsw;
    }

    public String getHlid() {
        return hlid;
    }

    public void setHlid(String hlid) {
        this.hlid = hlid;
    }

    public String getHpid() {
        return hpid;
    }

    public void setHpid(String hpid) {
        this.hpid = hpid;
    }

    public int getHpon() {
        return hpon;
    }

    public void setHpon(int hpon) {
        this.hpon = hpon;
    }

    public String getHton() {
        return hton;
    }

    public void setHton(String hton) {
        this.hton = hton;
    }

    public List<HlBean> getHl() {
        return hl;
    }

    public void setHl(List<HlBean> hl) {
        this.hl = hl;
    }

    public List<JsonElement> getTitle() {
        return title;
    }

    public void setTitle(List<JsonElement> title) {
        this.title = title;
    }

    /**
     * Repairs a null flag on read: the first call after setExpand(null) writes true into the field
     * and returns it.
     */
    public Boolean getExpand() {
        if (isExpand==null){
            isExpand=true;
        }
        return isExpand;
    }

    public void setExpand(Boolean expand) {
        isExpand = expand;
    }

    public void setSetTopTime(Long setTopTime) {
        this.setTopTime = setTopTime;
    }

    /**
     * Same repair as getExpand: a null pin time is stored back as 0L, which compareTo reads as
     * unpinned.
     */
    public Long getSetTopTime() {
        if (setTopTime==null){
            setTopTime=0L;
        }
        return setTopTime;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public int compareTo(SportCategoryBean o) {
        // Both rows pinned, so the larger time comes first: 200 against 100 gives 200-100>0 and
        // returns -1, putting the 200 row ahead; equal times return 0 whatever the positions.
        if (setTopTime!=0&&o.setTopTime!=0){//比较置顶时间
            if (setTopTime-o.setTopTime>0){//大的在前
                return -1;
            }else if (setTopTime-o.setTopTime<0){
                return 1;
            }
            return 0;
        }

        // Only this row is pinned, so it goes ahead of any unpinned row.
        if (setTopTime!=0){//只有自己置顶
            return -1;
        }


        if (o.setTopTime!=0){//只有对方置顶
            return 1;
        }

        // Neither row pinned, so rows sort by ascending position: 3 against 5 gives -2 and the row
        // at 3 comes first; equal positions compare as 0, and a stable sort keeps those rows in
        // input order.
        return position - o.position;

    }

    /**
     * Serializable static nested entry; it holds no reference to an outer instance, so it can be
     * built on its own.
     */
    public static class HlBean implements Serializable {
        private String hid;  //默认使用的时候未切换的Id
        private String hon;
        private int hn;//半全场这种不用
        private int hs;//状态
        private String hv;//足球是让球这种用
        private int hmt;//判断 未开赛显示的类型
        private String ad2;
        private String ad1;
        private List<SportOlBean> ol;

        public String getHid() {
            return hid;
        }

        public void setHid(String hid) {
            this.hid = hid;
        }

        public String getHon() {
            return hon;
        }

        public void setHon(String hon) {
            this.hon = hon;
        }

        public int getHn() {
            return hn;
        }

        public void setHn(int hn) {
            this.hn = hn;
        }

        public int getHs() {
            return hs;
        }

        public void setHs(int hs) {
            this.hs = hs;
        }

        public String getHv() {
            return hv;
        }

        public void setHv(String hv) {
            this.hv = hv;
        }

        public int getHmt() {
            return hmt;
        }

        public void setHmt(int hmt) {
            this.hmt = hmt;
        }

        public String getAd2() {
            return ad2;
        }

        public void setAd2(String ad2) {
            this.ad2 = ad2;
        }

        public String getAd1() {
            return ad1;
        }

        public void setAd1(String ad1) {
            this.ad1 = ad1;
        }

        public List<SportOlBean> getOl() {
            return ol;
        }

        public void setOl(List<SportOlBean> ol) {
            this.ol = ol;
        }
    }


    /**
     * Serializable static pair of a string and an int, with accessors only.
     */
    public static class TitleBean implements Serializable {
        private String osn;
        private int otd;

        public String getOsn() {
            return osn;
        }

        public void setOsn(String osn) {
            this.osn = osn;
        }

        public int getOtd() {
            return otd;
        }

        public void setOtd(int otd) {
            this.otd = otd;
        }
    }


}
