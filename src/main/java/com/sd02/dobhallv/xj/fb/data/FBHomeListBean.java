/*
 * Mirrors a paged match list as a tree of beans. The page holds int paging counters and a records
 * list. Each RecordsBean holds nested objects (mc, lg) and lists (ts, nsg, mg). Each MgBean holds
 * mks, and each MksBean holds op. Every class is a plain field-and-accessor holder with no logic,
 * so list getters can return null and primitives read 0 or false when unset. Each nested class is
 * static and Serializable so a record can be put in a Bundle with its whole subtree.
 */
package com.sd02.dobhallv.xj.fb.data;

import java.io.Serializable;
import java.util.List;

/**
 * One page of FB matches (v1/match/getList).
 */
public class FBHomeListBean implements Serializable {

    /**
     * The counters are primitives, so a page missing them reads current, size, total and pages all
     * as 0.
     */
    private int current;
    private int size;
    private int total;
    private int pages;
    /**
     * records is a plain List field with no default, so it stays null unless it is set.
     */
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

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    /**
     * Serializing a record also serializes every nested bean and its displayCalculateTime.
     */
    public static class RecordsBean implements Serializable {
        private int id;
        private String nm;
        /**
         * bt is the only long field in the tree, so a value such as 3,000,000,000 fits here but
         * would overflow any of the int fields.
         */
        private long bt;
        private int ms;
        private int tms;
        private int sid;
        private int ty;
        /**
         * mc and lg are single nested objects, while ts, nsg and mg are lists.
         */
        private McBean mc;
        private LgBean lg;
        private List<TsBean> ts;
        private List<NsgBean> nsg;
        private List<MgBean> mg;
        /**
         * menuType is boxed, so an absent value is null rather than 0, and unboxing it to int in
         * that case throws NullPointerException.
         */
        private Integer menuType;
        /**
         * position is a primitive int, so an unset record reads position 0, the same as the first
         * row.
         */
        private int position;
        private String displayTime;
        private FBTime displayCalculateTime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getNm() {
            return nm;
        }

        public void setNm(String nm) {
            this.nm = nm;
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

        public int getTms() {
            return tms;
        }

        public void setTms(int tms) {
            this.tms = tms;
        }

        public int getSid() {
            return sid;
        }

        public void setSid(int sid) {
            this.sid = sid;
        }

        public int getTy() {
            return ty;
        }

        public void setTy(int ty) {
            this.ty = ty;
        }

        public McBean getMc() {
            return mc;
        }

        public void setMc(McBean mc) {
            this.mc = mc;
        }

        public LgBean getLg() {
            return lg;
        }

        public void setLg(LgBean lg) {
            this.lg = lg;
        }

        public List<TsBean> getTs() {
            return ts;
        }

        public void setTs(List<TsBean> ts) {
            this.ts = ts;
        }

        public List<NsgBean> getNsg() {
            return nsg;
        }

        public void setNsg(List<NsgBean> nsg) {
            this.nsg = nsg;
        }

        public List<MgBean> getMg() {
            return mg;
        }

        public void setMg(List<MgBean> mg) {
            this.mg = mg;
        }

        public Integer getMenuType() {
            return menuType;
        }

        public void setMenuType(Integer menuType) {
            this.menuType = menuType;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public String getDisplayTime() {
            return displayTime;
        }

        public void setDisplayTime(String displayTime) {
            this.displayTime = displayTime;
        }

        public FBTime getDisplayCalculateTime() {
            return displayCalculateTime;
        }

        public void setDisplayCalculateTime(FBTime displayCalculateTime) {
            this.displayCalculateTime = displayCalculateTime;
        }

        public static class McBean implements Serializable {
            private int s;
            private int pe;
            /**
             * The accessor is isR rather than getR because r is a primitive boolean; it reads
             * false when unset.
             */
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

        /**
         * LgBean has the same id, na and lurl fields as TsBean plus a sid. It sits in a single
         * field of the record, whereas TsBean entries form a list.
         */
        public static class LgBean implements Serializable {
            private int id;
            private int sid;
            private String na;
            private String lurl;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getSid() {
                return sid;
            }

            public void setSid(int sid) {
                this.sid = sid;
            }

            public String getNa() {
                return na;
            }

            public void setNa(String na) {
                this.na = na;
            }

            public String getLurl() {
                return lurl;
            }

            public void setLurl(String lurl) {
                this.lurl = lurl;
            }
        }

        /**
         * Unlike LgBean, this type has no sid field.
         */
        public static class TsBean implements Serializable {
            private int id;
            private String na;
            private String lurl;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getNa() {
                return na;
            }

            public void setNa(String na) {
                this.na = na;
            }

            public String getLurl() {
                return lurl;
            }

            public void setLurl(String lurl) {
                this.lurl = lurl;
            }
        }

        public static class NsgBean implements Serializable {
            private int pe;
            private int tyg;
            /**
             * sc holds boxed Integers, so an element can be null, and unboxing such an element
             * throws NullPointerException.
             */
            private List<Integer> sc;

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
        }

        /**
         * tps is a list of plain strings, and mks holds the nested market entries, each with its
         * own op list.
         */
        public static class MgBean implements Serializable {
            private int mty;
            private int pe;
            private String nm;
            private List<String> tps;
            private List<MksBean> mks;

            public int getMty() {
                return mty;
            }

            public void setMty(int mty) {
                this.mty = mty;
            }

            public int getPe() {
                return pe;
            }

            public void setPe(int pe) {
                this.pe = pe;
            }

            public String getNm() {
                return nm;
            }

            public void setNm(String nm) {
                this.nm = nm;
            }

            public List<String> getTps() {
                return tps;
            }

            public void setTps(List<String> tps) {
                this.tps = tps;
            }

            public List<MksBean> getMks() {
                return mks;
            }

            public void setMks(List<MksBean> mks) {
                this.mks = mks;
            }

            /**
             * id and ss are ints that read 0 when unset, and op may be null.
             */
            public static class MksBean implements Serializable {
                private int id;
                private int ss;
                private List<OpBean> op;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public int getSs() {
                    return ss;
                }

                public void setSs(int ss) {
                    this.ss = ss;
                }

                public List<OpBean> getOp() {
                    return op;
                }

                public void setOp(List<OpBean> op) {
                    this.op = op;
                }

                public static class OpBean implements Serializable {
                    private int id;
                    private String nm;
                    /**
                     * od is a double, unlike the int-scaled odds handled in PmSportPagerAdapter,
                     * so it fits StringUtils.getRoundTwo(double) directly; for example, 2.004
                     * gives "2.00".
                     */
                    private double od;
                    private int ty;
                    private String li;

                    public int getId() {
                        return id;
                    }

                    public void setId(int id) {
                        this.id = id;
                    }

                    public String getNm() {
                        return nm;
                    }

                    public void setNm(String nm) {
                        this.nm = nm;
                    }

                    public double getOd() {
                        return od;
                    }

                    public void setOd(double od) {
                        this.od = od;
                    }

                    public int getTy() {
                        return ty;
                    }

                    public void setTy(int ty) {
                        this.ty = ty;
                    }

                    public String getLi() {
                        return li;
                    }

                    public void setLi(String li) {
                        this.li = li;
                    }
                }
            }
        }
    }
}
