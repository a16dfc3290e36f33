/*
 * Plain data holder with the strings cmd, ctsp and ld and a nested cd payload, read and written
 * only through accessors. Nothing here validates or defaults any value, so whatever cmd or ids the
 * caller sets are kept as given.
 */
package com.sd02.dobhallv.xj.pm.data;

import java.util.List;

public class C103Bean {
    private CdBean cd;
    private String cmd;
    private String ctsp;
    private String ld;

    public CdBean getCd() {
        return cd;
    }

    public void setCd(CdBean cd) {
        this.cd = cd;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getCtsp() {
        return ctsp;
    }

    public void setCtsp(String ctsp) {
        this.ctsp = ctsp;
    }

    public String getLd() {
        return ld;
    }


    public void setLd(String ld) {
        this.ld = ld;
    }

    /**
     * Static nested, so it can be created without an outer C103Bean. csid is a primitive int and
     * reads 0 when never set, while the String and List fields stay null.
     */
    public static class CdBean {
        private int csid; //运动编号
        private String mid; //赛事编号
        private String mpid; //赛程编号
        private List<String> msc;//指令id

        public int getCsid() {
            return csid;
        }

        public void setCsid(int csid) {
            this.csid = csid;
        }

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public String getMpid() {
            return mpid;
        }

        public void setMpid(String mpid) {
            this.mpid = mpid;
        }

        public List<String> getMsc() {
            return msc;
        }

        /**
         * Keeps the given list reference itself, so later changes to that list show through this
         * bean.
         */
        public void setMsc(List<String> msc) {
            this.msc = msc;
        }
    }
}
