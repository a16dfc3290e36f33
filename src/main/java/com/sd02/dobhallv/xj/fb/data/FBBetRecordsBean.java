/*
 * Serializable data holder: the top bean keeps four int fields next to an sts list of StsBean and
 * a records list of RecordsBean. The types nest four levels deep, each RecordsBean holding an ops
 * list of OpsBean and each OpsBean a te list of TeBean, so a full walk goes from records through
 * ops to te. Every member is a field with a direct getter and setter; nothing is computed,
 * validated or copied, and unset values stay at Java defaults (0, 0.0, false, null).
 */
package com.sd02.dobhallv.xj.fb.data;

import java.io.Serializable;
import java.util.List;

public class FBBetRecordsBean implements Serializable {

    /**
     * size, total, totalType and current are independent ints defaulting to 0; no method here
     * derives one from another or checks that current stays within any range.
     */
    private int size;
    private int total;
    private int totalType;
    private int current;
    /**
     * Both lists are null until their setters run, and the getters return the stored list itself,
     * so edits made through a returned list change this bean.
     */
    private List<StsBean> sts;
    private List<RecordsBean> records;

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotalType() {
        return totalType;
    }

    public void setTotalType(int totalType) {
        this.totalType = totalType;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    public List<StsBean> getSts() {
        return sts;
    }

    public void setSts(List<StsBean> sts) {
        this.sts = sts;
    }

    /**
     * Static nested entry of sts with two ints and one double; because sa is a double, sums over
     * it carry floating-point rounding, e.g. 0.1 + 0.2 gives 0.30000000000000004.
     */
    public static class StsBean implements Serializable {

        private int cid;
        private int ct;
        private double sa;

        public int getCid() {
            return cid;
        }

        public void setCid(int cid) {
            this.cid = cid;
        }

        public int getCt() {
            return ct;
        }

        public void setCt(int ct) {
            this.ct = ct;
        }

        public double getSa() {
            return sa;
        }

        public void setSa(double sa) {
            this.sa = sa;
        }
    }

    /**
     * Static nested entry of records holding a String id, several doubles and ints, two longs, a
     * String bt, a boolean and an ops list; each value is exactly what the last setter stored,
     * since nothing here computes or checks it.
     */
    public static class RecordsBean implements Serializable {

        /**
         * id is a String, unlike the int id of TeBean, so comparing two ids needs equals rather
         * than ==.
         */
        private String id;
        private double mla;
        private int oc;
        /**
         * cte and mt are longs, so they hold values past the int limit of 2147483647 without
         * overflow; assigning them to an int would truncate.
         */
        private long cte;
        private long mt;
        private double us;
        private int bn;
        /**
         * bt is a String at this level while OpsBean.bt is a long, so moving a value between the
         * two levels needs an explicit conversion.
         */
        private String bt;
        /**
         * ab is the only boolean at this level, read through isAb() and false until set.
         */
        private boolean ab;
        private int ic;
        private int st;
        private double sat;
        private int sv;
        private double lwa;
        private double mwa;
        private int sert;
        /**
         * cid and sa share names with the StsBean fields but belong to each record separately;
         * nothing links a record to an StsBean entry.
         */
        private int cid;
        private int exr;
        private double sa;
        private int al;
        /**
         * ops is null until setOps runs; getOps hands back the same list instance that was set.
         */
        private List<OpsBean> ops;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getSert() {
            return sert;
        }

        public void setSert(int sert) {
            this.sert = sert;
        }

        public int getBn() {
            return bn;
        }

        public void setBn(int bn) {
            this.bn = bn;
        }

        public int getAl() {
            return al;
        }

        public void setAl(int al) {
            this.al = al;
        }

        public double getSat() {
            return sat;
        }

        public void setSat(double sat) {
            this.sat = sat;
        }

        public int getSt() {
            return st;
        }

        public void setSt(int st) {
            this.st = st;
        }

        public int getOc() {
            return oc;
        }

        public void setOc(int oc) {
            this.oc = oc;
        }

        public long getCte() {
            return cte;
        }

        public void setCte(long cte) {
            this.cte = cte;
        }

        public long getMt() {
            return mt;
        }

        public void setMt(long mt) {
            this.mt = mt;
        }

        public double getUs() {
            return us;
        }

        public void setUs(double us) {
            this.us = us;
        }

        public String getBt() {
            return bt;
        }

        public void setBt(String bt) {
            this.bt = bt;
        }

        public boolean isAb() {
            return ab;
        }

        public void setAb(boolean ab) {
            this.ab = ab;
        }

        public int getIc() {
            return ic;
        }

        public void setIc(int ic) {
            this.ic = ic;
        }

        public int getSv() {
            return sv;
        }

        public void setSv(int sv) {
            this.sv = sv;
        }

        public double getLwa() {
            return lwa;
        }

        public void setLwa(double lwa) {
            this.lwa = lwa;
        }

        public double getMla() {
            return mla;
        }

        public void setMla(double mla) {
            this.mla = mla;
        }

        public double getMwa() {
            return mwa;
        }

        public void setMwa(double mwa) {
            this.mwa = mwa;
        }

        public int getCid() {
            return cid;
        }

        public void setCid(int cid) {
            this.cid = cid;
        }

        public int getExr() {
            return exr;
        }

        public void setExr(int exr) {
            this.exr = exr;
        }

        public List<OpsBean> getOps() {
            return ops;
        }

        public void setOps(List<OpsBean> ops) {
            this.ops = ops;
        }

        public double getSa() {
            return sa;
        }

        public void setSa(double sa) {
            this.sa = sa;
        }

        /**
         * Static nested entry of a record's ops list, holding strings, ints, one long, one double,
         * a boolean and a te list of TeBean.
         */
        public static class OpsBean implements Serializable {

            private String li;
            private long bt;
            private int mty;
            /**
             * ip is read through isIp() and starts false; od below is the only double in this
             * class.
             */
            private boolean ip;
            private String bo;
            private int of;
            private String on;
            private String onm;
            private String ln;
            private int pe;
            private double od;
            private String mn;
            private String mgn;
            private int sid;
            private int mid;
            private String re;
            private int mtp;
            private int mrid;
            /**
             * te stays null until setTe runs; like the other lists in this file it is stored and
             * returned by reference.
             */
            private List<TeBean> te;
            private int ty;

            public String getLi() {
                return li;
            }

            public void setLi(String li) {
                this.li = li;
            }

            public long getBt() {
                return bt;
            }

            public void setBt(long bt) {
                this.bt = bt;
            }

            public int getMty() {
                return mty;
            }

            public void setMty(int mty) {
                this.mty = mty;
            }

            public boolean isIp() {
                return ip;
            }

            public void setIp(boolean ip) {
                this.ip = ip;
            }

            public String getBo() {
                return bo;
            }

            public void setBo(String bo) {
                this.bo = bo;
            }

            public int getOf() {
                return of;
            }

            public void setOf(int of) {
                this.of = of;
            }

            public String getOn() {
                return on;
            }

            public void setOn(String on) {
                this.on = on;
            }

            public String getOnm() {
                return onm;
            }

            public void setOnm(String onm) {
                this.onm = onm;
            }

            public String getLn() {
                return ln;
            }

            public void setLn(String ln) {
                this.ln = ln;
            }

            public int getPe() {
                return pe;
            }

            public void setPe(int pe) {
                this.pe = pe;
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

            public String getMn() {
                return mn;
            }

            public void setMn(String mn) {
                this.mn = mn;
            }

            public String getMgn() {
                return mgn;
            }

            public void setMgn(String mgn) {
                this.mgn = mgn;
            }

            public int getSid() {
                return sid;
            }

            public void setSid(int sid) {
                this.sid = sid;
            }

            public int getMid() {
                return mid;
            }

            public void setMid(int mid) {
                this.mid = mid;
            }

            public String getRe() {
                return re;
            }

            public void setRe(String re) {
                this.re = re;
            }

            public int getMtp() {
                return mtp;
            }

            public void setMtp(int mtp) {
                this.mtp = mtp;
            }

            public int getMrid() {
                return mrid;
            }

            public void setMrid(int mrid) {
                this.mrid = mrid;
            }

            public List<TeBean> getTe() {
                return te;
            }

            public void setTe(List<TeBean> te) {
                this.te = te;
            }

            /**
             * Innermost level of the tree, reached as records, then ops, then te; each entry pairs
             * a String na with an int id.
             */
            public static class TeBean implements Serializable {

                private String na;
                private int id;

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
            }
        }
    }
}
