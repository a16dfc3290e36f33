/*
 * Serializable detail object whose plain fields and inner beans are filled through setters, plus
 * three pieces of behaviour. VsBean.getVideoUrl picks the first non-empty stream address by a
 * fixed priority. startTime runs a one-second Timer that steps mc's counter up or down depending
 * on sid, formats it into mstStr and posts it to the Handler given to setHandler, until cancelTime
 * stops it; the Handler, Timer and task are transient and so are not serialized. getCateGoryList
 * groups the mg list into SportCategoryListBean entries by each MgBean's tps tags, caches the
 * groups, and on every call replaces each group's list with freshly indexed MgBean copies.
 */
package com.sd02.dobhallv.xj.fb.data;

import android.os.Handler;
import android.os.Message;

import com.sd02.dobhallv.xj.ListUtil;
import com.sd02.dobhallv.xj.SportCategoryListBean;
import com.sd02.dobhallv.xj.StringUtils;
import com.sd02.dobhallv.xj.pm.data.MgBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class FBMatchDetailBean implements Serializable {

    private int id;
    private long bt;
    private int ms;
    private int fid;
    private int fmt;
    private int ne;
    /**
     * sid selects the timer direction: 1 counts mc.s up, 3 counts it down, and any other value
     * leaves it unchanged although each tick still formats and posts it.
     */
    private int sid;
    private int smt;
    private int ty;
    private String ye;
    private String nm;
    /**
     * Must be non-null before startTime runs, because the timer task reads mc.s on every tick
     * whatever sid is.
     */
    private McBean mc;
    private LgBean lg;
    /**
     * Must be non-null before the first getCateGoryList call, since the grouping loop iterates it
     * with no null check; it is handed to the all category and then replaced in that same call by
     * copies, so later changes to mg do not reach the cached categories.
     */
    private List<MgBean> mg;
    private List<NsgBean> nsg;
    private List<TsBean> ts;
    private List<String> as;
    private int tms;
    private VsBean vs;


    public VsBean getVs() {
        return vs;
    }

    public void setVs(VsBean vs) {
        this.vs = vs;
    }

    public List<NsgBean> getNsg() {
        return nsg;
    }

    public void setNsg(List<NsgBean> nsg) {
        this.nsg = nsg;
    }

    public int getTms() {
        return tms;
    }

    public void setTms(int tms) {
        this.tms = tms;
    }


    public LgBean getLg() {
        return lg;
    }

    public void setLg(LgBean lg) {
        this.lg = lg;
    }

    public McBean getMc() {
        return mc;
    }

    public void setMc(McBean mc) {
        this.mc = mc;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getBt() {
        return bt;
    }

    public void setBt(long bt) {
        this.bt = bt;
    }

    public int getMs() {
        return ms;
    }

    public void setMs(int ms) {
        this.ms = ms;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public int getFmt() {
        return fmt;
    }

    public void setFmt(int fmt) {
        this.fmt = fmt;
    }

    public int getNe() {
        return ne;
    }

    public void setNe(int ne) {
        this.ne = ne;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public int getSmt() {
        return smt;
    }

    public void setSmt(int smt) {
        this.smt = smt;
    }

    public int getTy() {
        return ty;
    }

    public void setTy(int ty) {
        this.ty = ty;
    }

    public String getYe() {
        return ye;
    }

    public void setYe(String ye) {
        this.ye = ye;
    }

    public String getNm() {
        return nm;
    }

    public void setNm(String nm) {
        this.nm = nm;
    }

    public List<MgBean> getMg() {
        return mg;
    }

    public void setMg(List<MgBean> mg) {
        this.mg = mg;
    }


    public List<TsBean> getTs() {
        return ts;
    }

    public void setTs(List<TsBean> ts) {
        this.ts = ts;
    }

    public List<String> getAs() {
        return as;
    }

    public void setAs(List<String> as) {
        this.as = as;
    }

    /**
     * Inner (non-static) class, so each instance is bound to an enclosing FBMatchDetailBean; s is
     * the counter the timer task reads and rewrites directly from the outer class.
     */
    public class McBean implements Serializable {
        private int s;
        private int pe;
        private boolean r;

        public int getS() {
            return s;
        }

        public void setS(int s) {
            this.s = s;
        }

        public int getPe() {
            return pe;
        }

        public void setPe(int pe) {
            this.pe = pe;
        }

        public boolean isR() {
            return r;
        }

        public void setR(boolean r) {
            this.r = r;
        }


    }


    public class LgBean implements Serializable {

        private int id;
        private int sid;
        private String na;
        private int or;
        private String lurl;
        private String rnm;
        private int rid;


        public String getNa() {
            return na;
        }

        public void setNa(String na) {
            this.na = na;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getOr() {
            return or;
        }

        public void setOr(int or) {
            this.or = or;
        }

        public String getLurl() {
            return lurl;
        }

        public void setLurl(String lurl) {
            this.lurl = lurl;
        }

        public int getSid() {
            return sid;
        }

        public void setSid(int sid) {
            this.sid = sid;
        }

        public int getRid() {
            return rid;
        }

        public void setRid(int rid) {
            this.rid = rid;
        }

        public String getRnm() {
            return rnm;
        }

        public void setRnm(String rnm) {
            this.rnm = rnm;
        }
    }

    public class TsBean implements Serializable {
        private String na;
        private int id;
        private String lurl;

        public String getNa() {
            return na;
        }

        public void setNa(String na) {
            this.na = na;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getLurl() {
            return lurl;
        }

        public void setLurl(String lurl) {
            this.lurl = lurl;
        }
    }

    /**
     * Recursive: ssg holds further NsgBean entries of the same shape, so walking a whole tree
     * needs recursion or a stack, and either list may still be null.
     */
    public class NsgBean implements Serializable {

        private int pe;
        private int tyg;
        /**
         * sc holds boxed Integers, so unboxing a null element to int throws NullPointerException.
         */
        private List<Integer> sc;
        private List<NsgBean> ssg;

        public int getPe() {
            return pe;
        }

        public void setPe(int pe) {
            this.pe = pe;
        }

        public int getTyg() {
            return tyg;
        }

        public void setTyg(int tyg) {
            this.tyg = tyg;
        }

        public List<Integer> getSc() {
            return sc;
        }

        public void setSc(List<Integer> sc) {
            this.sc = sc;
        }

        public List<NsgBean> getSsg() {
            return ssg;
        }

        public void setSsg(List<NsgBean> ssg) {
            this.ssg = ssg;
        }
    }

    /**
     * Holds four stream addresses and a web one; getVideoUrl chooses only among the four stream
     * fields and never returns web.
     */
    public class VsBean implements Serializable {
        private String web;
        private String flvHD;
        private String flvSD;
        private String m3u8HD;
        private String m3u8SD;

        public String getWeb() {
            return web;
        }

        public void setWeb(String web) {
            this.web = web;
        }

        public String getFlvHD() {
            return flvHD;
        }

        public void setFlvHD(String flvHD) {
            this.flvHD = flvHD;
        }

        public String getFlvSD() {
            return flvSD;
        }

        public void setFlvSD(String flvSD) {
            this.flvSD = flvSD;
        }

        public String getM3u8HD() {
            return m3u8HD;
        }

        public void setM3u8HD(String m3u8HD) {
            this.m3u8HD = m3u8HD;
        }

        public String getM3u8SD() {
            return m3u8SD;
        }

        public void setM3u8SD(String m3u8SD) {
            this.m3u8SD = m3u8SD;
        }

        /**
         * Checks m3u8HD, m3u8SD, flvHD and flvSD in that order and returns the first that
         * StringUtils.isNotEmpty accepts, falling back to an empty string; with m3u8HD empty and
         * both m3u8SD and flvHD set, m3u8SD is returned.
         */
        public String getVideoUrl() {
            String videoUrl = "";
            if (StringUtils.isNotEmpty(this.m3u8HD)) {
                videoUrl = this.m3u8HD;
            } else if (StringUtils.isNotEmpty(this.m3u8SD)) {
                videoUrl = this.m3u8SD;
            } else if (StringUtils.isNotEmpty(this.flvHD)) {
                videoUrl = this.flvHD;
            } else if (StringUtils.isNotEmpty(this.flvSD)) {
                videoUrl = this.flvSD;
            }
            return videoUrl;
        }
    }

    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }

    public Handler getHandler() {
        return mHandler;
    }

    /**
     * Transient like timer and timerTask, so after deserialization all three are null and the
     * clock must be started again with a new handler.
     */
    public transient Handler mHandler;

    private transient Timer timer;

    private transient TimerTask timerTask;

    /**
     * Latest formatted time written by the task; it is not transient, so it survives serialization
     * while the running timer does not.
     */
    private String mstStr;

    /**
     * Each call makes a new Timer but reuses timerTask when one exists; a TimerTask can be
     * scheduled only once, so cancelTime must run between two startTime calls or schedule throws
     * IllegalStateException.
     */
    public void startTime() {
        timer = new Timer();
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    if (sid == 1) {//正计时
                        // With s at 59 this tick stores 60.
                        mc.setS(mc.s + 1);
                    } else if (sid == 3) {//倒计时，不低于0
                        // For example s of 1 becomes 0, and s of 0 stays 0 rather than -1.
                        mc.setS(Integer.max(mc.s - 1, 0));
                    }
                    // Runs on the Timer's own background thread, so the text goes to the Handler
                    // as a Message instead of being shown here; mstStr is updated even when no
                    // handler is set.
                    mstStr = StringUtils.getMatchTime(mc.s);
                    if (mHandler != null) {
                        Message msg = mHandler.obtainMessage();
                        msg.obj = mstStr;
                        mHandler.sendMessage(msg);
                    }
                }
            };
        }

        // Delay 0 fires the first tick at once, then one tick every 1000 ms.
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Works when no timer is running, since timer is checked for null; clearing timerTask makes
     * the next startTime build a fresh task instead of rescheduling the cancelled one.
     */
    public void cancelTime() {
        if (timer != null)
            timer.cancel();
        timerTask = null;
        timer = null;
    }


    public String getMstStr() {
        return mstStr;
    }

    public void setMstStr(String mstStr) {
        this.mstStr = mstStr;
    }

    /**
     * Cache built on the first getCateGoryList call and kept afterwards; it is not transient, so
     * it is serialized with the bean.
     */
    private List<SportCategoryListBean> categoryList;

    /**
     * Builds the groups only when ListUtil.isEmpty reports the cache empty, then on every call
     * replaces each group's list with new MgBean copies numbered by position.
     */
    public List<SportCategoryListBean> getCateGoryList() {

        if (ListUtil.isEmpty(categoryList)) {
            categoryList = new ArrayList<>();
            SportCategoryListBean multiType = new SportCategoryListBean();
            // The all entry starts with the mg list itself, holding every MgBean in source order.
            multiType.setFbMgs(mg);
            multiType.setMarketName("全部");
            multiType.setId("all");
            categoryList.add(multiType);

            // Maps tag ids from MgBean.getTps() to display titles; a tag missing from this map
            // creates no category.
            Map<String, String> typeMap = new HashMap<>();

            typeMap.put("p", "热门");
            typeMap.put("h", "让球/分&大/小");
            typeMap.put("c", "角球");
            typeMap.put("cs", "波胆");
            typeMap.put("s", "进球");
            typeMap.put("f", "半场");
            typeMap.put("t", "分钟");
            typeMap.put("q", "节");
            typeMap.put("j", "赛局");
            typeMap.put("set", "赛盘");
            typeMap.put("b", "罚牌");
            typeMap.put("i", "特殊投注");
            typeMap.put("o", "其它");

            // Walks mg in order, so categories appear in the order their tag is first met, and an
            // MgBean with several tags joins several groups. Example: A with tps [p, h] and B with
            // tps [h, zz] give all [A, B], p [A], h [A, B]; zz has no title, so B appears only
            // under all and h.
            for (MgBean mg : getMg()) {
                if (ListUtil.isNotEmpty(mg.getTps())) {
                    for (String s : mg.getTps()) {
                        SportCategoryListBean type = null;

                        // Linear search over the groups built so far; a match appends this MgBean
                        // to that group's list and ends the search.
                        for (SportCategoryListBean catoegoryBean : categoryList) {
                            if (catoegoryBean.getId().equals(s)) {
                                catoegoryBean.getFbMgs().add(mg);
                                type = catoegoryBean;
                                break;
                            }
                        }

                        if (type == null) {
                            String categoryTitle = typeMap.get(s);
                            if (StringUtils.isNotEmpty(categoryTitle)) {
                                SportCategoryListBean bean = new SportCategoryListBean();
                                bean.setMarketName(categoryTitle);
                                bean.setId(s);
                                List<MgBean> game = new ArrayList<>();
                                game.add(mg);
                                bean.setFbMgs(game);
                                categoryList.add(bean);
                            }

                        }
                    }
                }
            }

        }

        // Runs on every call, not only after building: each group's list is replaced by new MgBean
        // objects with setTopTime reset to 0 and index set to the position, so a setTopTime stored
        // on returned beans is lost on the next call. In the example above, h becomes [copy of A
        // with index 0, copy of B with index 1].
        for (SportCategoryListBean sportCategoryListBean : categoryList) {
            ArrayList<MgBean> mgBeans = new ArrayList<>();
            for (int i = 0; i < sportCategoryListBean.getFbMgs().size(); i++) {

                // Only mty, nm, pe, mks and tps are copied from the source; its other fields are
                // not carried over.
                MgBean mgBean = new MgBean();
                mgBean.setMty(sportCategoryListBean.getFbMgs().get(i).getMty());
                mgBean.setNm(sportCategoryListBean.getFbMgs().get(i).getNm());
                mgBean.setPe(sportCategoryListBean.getFbMgs().get(i).getPe());
                mgBean.setMks(sportCategoryListBean.getFbMgs().get(i).getMks());
                mgBean.setTps(sportCategoryListBean.getFbMgs().get(i).getTps());
                mgBean.setSetTopTime(0L);
                mgBean.setIndex(i);
                mgBeans.add(mgBean);
            }
            sportCategoryListBean.setFbMgs(mgBeans);
        }


        return categoryList;
    }
}
