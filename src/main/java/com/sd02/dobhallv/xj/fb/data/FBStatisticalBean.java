/*
 * Three-level count tree: a top-level tc, then SlBean entries with ty, des, their own tc and an
 * ssl list, then SslBean entries with sid and c. Nothing here sums the levels, so a parent tc is
 * whatever was set and need not match its children. The check flag on SslBean is mutable state
 * stored beside the counts.
 */
package com.sd02.dobhallv.xj.fb.data;

import java.util.List;

/**
 * Match counts: one entry per list type (sl), each with its count per sport (ssl).
 */
public class FBStatisticalBean {

    private int tc;
    private List<SlBean> sl;

    public int getTc() {
        return tc;
    }

    public void setTc(int tc) {
        this.tc = tc;
    }

    public List<SlBean> getSl() {
        return sl;
    }

    public void setSl(List<SlBean> sl) {
        this.sl = sl;
    }

    public static class SlBean {
        private int ty;
        private String des;
        private int tc;
        private List<SslBean> ssl;

        public int getTy() {
            return ty;
        }

        public void setTy(int ty) {
            this.ty = ty;
        }

        public String getDes() {
            return des;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public int getTc() {
            return tc;
        }

        public void setTc(int tc) {
            this.tc = tc;
        }

        public List<SslBean> getSsl() {
            return ssl;
        }

        public void setSsl(List<SslBean> ssl) {
            this.ssl = ssl;
        }

        public static class SslBean {
            private int sid;
            private int c;
            /**
             * check is a primitive boolean that reads false until set, and setCheck changes only
             * this entry.
             */
            private boolean check;

            public int getSid() {
                return sid;
            }

            public void setSid(int sid) {
                this.sid = sid;
            }

            public int getC() {
                return c;
            }

            public void setC(int c) {
                this.c = c;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }
        }
    }
}
