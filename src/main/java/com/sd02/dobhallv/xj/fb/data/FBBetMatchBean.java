/*
 * Serializable data holder shaped as a tree: the top bean keeps two ints plus a bms list of
 * BmsBean and a sos list of SosBean, and each BmsBean nests one OpBean and a reference to a
 * FBBetMatchInfoBean. No method computes anything; every member is a field with a direct getter
 * and setter, so the objects hold whatever lists and nested beans are passed in rather than copies
 * of them. Values keep Java defaults (0, 0.0, false, null) until set.
 */
package com.sd02.dobhallv.xj.fb.data;

import java.io.Serializable;
import java.util.List;

public class FBBetMatchBean implements Serializable {

    /**
     * mon and msl are plain ints that default to 0; no method here checks their range or how they
     * relate.
     */
    private int mon;
    private int msl;
    /**
     * Both lists stay null until setBms or setSos runs, so callers iterating them must check for
     * null first; the getters return the stored list itself, so edits through it change this bean.
     */
    private List<BmsBean> bms;
    private List<SosBean> sos;

    public int getMon() {
        return mon;
    }

    public void setMon(int mon) {
        this.mon = mon;
    }

    public int getMsl() {
        return msl;
    }

    public void setMsl(int msl) {
        this.msl = msl;
    }

    public List<BmsBean> getBms() {
        return bms;
    }

    public void setBms(List<BmsBean> bms) {
        this.bms = bms;
    }

    public List<SosBean> getSos() {
        return sos;
    }

    public void setSos(List<SosBean> sos) {
        this.sos = sos;
    }

    /**
     * Static nested class, so an instance exists without an enclosing FBBetMatchBean and
     * serializes on its own; each one is an entry of the bms list.
     */
    public static class BmsBean implements Serializable {
        /**
         * Not transient, so it is serialized with the rest of BmsBean; any object stored here must
         * itself be serializable or writing the bean fails with NotSerializableException.
         */
        private FBBetMatchInfoBean fbBetMatchInfoBean;

        private int mid;
        private OpBean op;
        /**
         * smin and smax are separate ints; nothing in the setters keeps smin no greater than smax.
         */
        private int smin;
        private int smax;
        private int au;
        private int ss;
        private String re;
        private int ip;

        public FBBetMatchInfoBean getFbBetMatchInfoBean() {
            return fbBetMatchInfoBean;
        }

        public void setFbBetMatchInfoBean(FBBetMatchInfoBean fbBetMatchInfoBean) {
            this.fbBetMatchInfoBean = fbBetMatchInfoBean;
        }

        public int getMid() {
            return mid;
        }

        public void setMid(int mid) {
            this.mid = mid;
        }

        public OpBean getOp() {
            return op;
        }

        public void setOp(OpBean op) {
            this.op = op;
        }

        public int getSmin() {
            return smin;
        }

        public void setSmin(int smin) {
            this.smin = smin;
        }

        public int getSmax() {
            return smax;
        }

        public void setSmax(int smax) {
            this.smax = smax;
        }

        public int getAu() {
            return au;
        }

        public void setAu(int au) {
            this.au = au;
        }

        public int getSs() {
            return ss;
        }

        public void setSs(int ss) {
            this.ss = ss;
        }

        public String getRe() {
            return re;
        }

        public void setRe(String re) {
            this.re = re;
        }

        public int getIp() {
            return ip;
        }

        public void setIp(int ip) {
            this.ip = ip;
        }

        /**
         * Reached through BmsBean.getOp; od is a double so fractional values keep their decimals,
         * while ty is an int.
         */
        public static class OpBean implements Serializable {

            private String na;
            private String nm;
            private int ty;
            private double od;
            private String li;

            public String getNa() {
                return na;
            }

            public void setNa(String na) {
                this.na = na;
            }

            public String getNm() {
                return nm;
            }

            public void setNm(String nm) {
                this.nm = nm;
            }

            public int getTy() {
                return ty;
            }

            public void setTy(int ty) {
                this.ty = ty;
            }

            public double getOd() {
                return od;
            }

            public void setOd(double od) {
                this.od = od;
            }

            public String getLi() {
                return li;
            }

            public void setLi(String li) {
                this.li = li;
            }
        }
    }

    /**
     * Static nested entry of the sos list; next to its int and double fields it carries
     * singlePrice, betPrice and a focus flag.
     */
    public static class SosBean implements Serializable {

        private int sn;
        private int in;
        private double sodd;
        private int mi;
        private int mx;
        /**
         * singlePrice is an int while betPrice is a double, so moving a value from betPrice into
         * singlePrice needs an explicit cast that drops the fraction, e.g. 12.75 becomes 12.
         */
        private int singlePrice;
        private double betPrice;
        /**
         * Exposed through both isFocus() and getFocus(), which return the same value, and written
         * only by setFocus; it starts false.
         */
        private boolean isFocus;

        public int getSinglePrice() {
            return singlePrice;
        }

        public void setSinglePrice(int singlePrice) {
            this.singlePrice = singlePrice;
        }

        public double getBetPrice() {
            return betPrice;
        }

        public void setBetPrice(double betPrice) {
            this.betPrice = betPrice;
        }

        public boolean isFocus() {
            return isFocus;
        }

        public boolean getFocus() {
            return isFocus;
        }

        public void setFocus(boolean focus) {
            isFocus = focus;
        }

        public int getSn() {
            return sn;
        }

        public void setSn(int sn) {
            this.sn = sn;
        }

        public int getIn() {
            return in;
        }

        public void setIn(int in) {
            this.in = in;
        }

        public double getSodd() {
            return sodd;
        }

        public void setSodd(double sodd) {
            this.sodd = sodd;
        }

        public int getMi() {
            return mi;
        }

        public void setMi(int mi) {
            this.mi = mi;
        }

        public int getMx() {
            return mx;
        }

        public void setMx(int mx) {
            this.mx = mx;
        }
    }
}
