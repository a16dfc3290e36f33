/*
 * Same outer shape as the other command bean: cmd, ctsp and ld strings around a cd payload. Here
 * the payload is a mid string and a list of hl items taken from SportMatchListBean's nested types,
 * so this class depends on the layout of HpsBean.HlBean.
 */
package com.sd02.dobhallv.xj.pm.data;

import java.util.List;

public class C105Bean {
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
     * Static nested. hls stays null until set, so readers must handle null as well as an empty
     * list.
     */
    public static class CdBean {
        private List<SportMatchListBean.HpsBean.HlBean> hls;
        private String mid;

        public List<SportMatchListBean.HpsBean.HlBean> getHls() {
            return hls;
        }

        public void setHls(List<SportMatchListBean.HpsBean.HlBean> hls) {
            this.hls = hls;
        }

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }
    }
}
