/*
 * Holds one group of markets: a name, a market type mty, a list of markets, each with its options,
 * plus expand state, a setTopTime and a position index. compareTo puts groups with a non-zero
 * setTopTime first, larger value first, and orders the rest by index. getViewBeans regroups the
 * options of every market whose ss is not -1 into ViewBeans keyed by a derived type, and caches
 * them. While building that cache it also writes the market's ss and id and the group's mty into
 * each option, so the option objects are changed in place.
 */
package com.sd02.dobhallv.xj.pm.data;

import com.sd02.dobhallv.xj.ListUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MgBean implements Serializable, Comparable<MgBean> {

    /**
     * Boxed, so it can hold null. getExpand turns null into true and stores it.
     */
    private Boolean expand = true; //是否展开
    /**
     * Zero counts as unset in compareTo. Any non-zero value sorts the group ahead of groups
     * holding 0.
     */
    private Long setTopTime = 0l;
    private String nm;

    public int getMty() {
        return mty;
    }

    public void setMty(int mty) {
        this.mty = mty;
    }

    /**
     * Copied onto every option by getViewBeans. The value 1099 switches that method to digit-based
     * grouping.
     */
    private int mty; //盘口型
    private int pe;
    private List<MksBean> mks;
    /**
     * Cache built by getViewBeans and set back to null by setMks, so the next call rebuilds from
     * the new markets.
     */
    private List<ViewBean> viewBeans;
    private List<String> tps;
    /**
     * Tie-breaker in compareTo, used only when both groups have setTopTime 0.
     */
    private int index;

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

    public List<MksBean> getMks() {
        return mks;
    }

    public void setMks(List<MksBean> mks) {
        this.mks = mks;
        // Without this reset, getViewBeans would keep returning groups built from the previous
        // list.
        viewBeans = null;
    }

    public List<String> getTps() {
        return tps;
    }

    public void setTps(List<String> tps) {
        this.tps = tps;
    }

    public Boolean getExpand() {
        // Repairs null in place, so this getter never returns null.
        if (expand == null) expand = true;
        return expand;
    }

    public void setExpand(Boolean expand) {
        this.expand = expand;
    }

    public void setSetTopTime(Long setTopTime) {
        this.setTopTime = setTopTime;
    }

    public Long getSetTopTime() {
        // Repairs null to 0 so compareTo can unbox the value without a NullPointerException.
        if (setTopTime == null) setTopTime = 0l;
        return setTopTime;
    }

    public void setIndex(int position) {
        this.index = position;
    }

    public int getIndex() {
        return index;
    }

    /**
     * If exactly one side has setTopTime 0, the other side sorts first. If both are 0, the lower
     * index comes first. Otherwise the larger setTopTime comes first. Example: 500 against 300
     * returns -1, so 500 precedes 300; 0 against 300 returns 1, putting 300 first.
     */
    @Override
    public int compareTo(MgBean o) {
        if (this.getSetTopTime() == 0 ||o.getSetTopTime()==0){
            if (this.getSetTopTime() != 0){
                return -1;
            }else {
                if (o.getSetTopTime()!=0){
                    return 1;
                }else {
                    // Both are zero, so plain subtraction of positions decides: index 2 against 5
                    // gives -3.
                    return index-o.index;
                }
            }
        }
        // Reads the fields directly. Both are non-null here because the getSetTopTime calls above
        // already replaced null with 0.
        if (this.setTopTime - o.setTopTime > 0) {
            return -1;
        } else if (this.setTopTime.equals(o.setTopTime)) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Inner, non-static class, so each instance is tied to an enclosing MgBean. A market whose ss
     * is -1 is skipped entirely by getViewBeans.
     */
    public class MksBean implements Serializable {
        private int id;
        private int au;
        private int mbl;
        private String li;
        private int ss;
        private List<OpBean> op;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }


        public int getSs() {
            return this.ss;
        }

        public void setSs(int ss) {
            this.ss = ss;
        }

        public int getAu() {
            return au;
        }

        public void setAu(int au) {
            this.au = au;
        }

        public int getMbl() {
            return mbl;
        }

        public void setMbl(int mbl) {
            this.mbl = mbl;
        }

        public String getLi() {
            return li;
        }

        public void setLi(String li) {
            this.li = li;
        }

        public List<OpBean> getOp() {
            return op;
        }

        public void setOp(List<OpBean> op) {
            this.op = op;
        }

        /**
         * getViewBeans overwrites ss, marketId and mty on an option from its market and group, so
         * values set earlier are replaced once the view is built.
         */
        public class OpBean implements Serializable {
            private int ty;
            private int marketId;
            private double od;
            private int ss;
            private int mty;
            private String nm;
            private String li;
            private String na;
            private String title;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getMarketId() {
                return marketId;
            }

            public void setMarketId(int marketId) {
                this.marketId = marketId;
            }

            public int getSs() {
                return this.ss;
            }

            public void setSs(int ss) {
                this.ss = ss;
            }

            public int getMty() {
                return mty;
            }

            public void setMty(int mty) {
                this.mty = mty;
            }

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
     * One display group of options that share a derived type ty. title, nm and market come from
     * the option that first created the group, and size holds the total number of groups.
     */
    public class ViewBean  implements  Serializable {
        private String title;
        private String nm;
        private Integer size;
        private MksBean market;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public Integer getTy() {
            return ty;
        }

        public void setTy(Integer ty) {
            this.ty = ty;
        }

        private Integer ty;
        private List<MksBean.OpBean> ops;

        public MksBean getMarket() {
            return market;
        }

        public void setMarket(MksBean market) {
            this.market = market;
        }

        public List<MksBean.OpBean> getOps() {
            return ops;
        }

        public void setOps(List<MksBean.OpBean> ops) {
            this.ops = ops;
        }

        public String getNm() {
            return nm;
        }

        public void setNm(String nm) {
            this.nm = nm;
        }

        public Integer getSize() {
            return size;
        }

        public void setSize(Integer size) {
            this.size = size;
        }
    }

    /**
     * Built once and cached: it only rebuilds while viewBeans is empty, which setMks makes it
     * again, so polled markets are seen.
     */
    public List<ViewBean> getViewBeans() {
        // Rebuilds only when there is no view yet and there are markets. With no markets it
        // returns viewBeans unchanged, which may be null.
        if (ListUtil.isEmpty(viewBeans) && ListUtil.isNotEmpty(mks)) {
            viewBeans = new ArrayList<>();
            ViewBean viewBean;
            for (int i = 0; i < mks.size(); i++) {
                MksBean mksBean = mks.get(i);
                // A market with ss -1 adds no options and creates no group.
                if (mksBean.ss == -1) {
                    continue;
                }
                // Every kept market must have a non-null op list for this loop.
                for (int j = 0; j < mksBean.op.size(); j++) {
                    MksBean.OpBean op = mksBean.op.get(j);
                    Integer type = op.ty;
                    String name = op.nm;
                    // market type 1099: group options by comparing the tens digit with the units digit of the option type
                    if (mty == 1099) {
                        // Only the last two digits of ty matter. Example: 121 gives tens 2 and
                        // units 1, so 2 > 1 yields -1; 133 gives 3 == 3, yielding -2; 112 gives 1
                        // < 2, yielding -3.
                        if ((op.ty % 100) / 10 > op.ty % 10) {
                            type = -1;
                        } else if ((op.ty % 100) / 10 == op.ty % 10) {
                            type = -2;
                        } else if ((op.ty % 100) / 10 < op.ty % 10) {
                            type = -3;
                        }
                    }else {
                        // For other market types, a market with more than three options sends all
                        // of them to the -1 group. A market with three or fewer groups each option
                        // by its own ty.
                        if (mksBean.op.size() > 3 ) {
                            type = -1;
                        }
                    }

                    // Linear search for an existing group with the same type. Integer.equals
                    // compares values, so boxed types outside the cache still match.
                    viewBean = null;
                    for (int k = 0; k < viewBeans.size(); k++) {
                        if (type.equals(viewBeans.get(k).ty)) {
                            viewBean = viewBeans.get(k);
                            break;
                        }
                    }
                    // The first option of a new type fixes the group's title, nm and market. Later
                    // options of that type are only appended.
                    if (viewBean == null) {
                        viewBean = new ViewBean();
                        viewBean.title = op.na;
                        viewBean.ops = new ArrayList<>();
                        viewBean.ty = type;
                        viewBean.nm = name;
                        viewBean.market = mksBean;
                        viewBeans.add(viewBean);
                    }

                    // Writes the market's status and id and the group's mty into the shared option
                    // object, so the change is visible outside the view as well.
                    op.ss = mksBean.ss;
                    op.setMarketId(mksBean.id);
                    op.setMty(mty);
                    viewBean.ops.add(op);
                }
            }
            // size is set after grouping so every group carries the final count; with three
            // groups, each gets 3.
            for (int i = 0; i < viewBeans.size(); i++) {
                viewBeans.get(i).setSize(viewBeans.size());
            }
            // Only a lone group loses its title. With two or more groups, each keeps the na of the
            // option that created it.
            if (viewBeans.size() == 1) viewBeans.get(0).setTitle(null);
        }
        return viewBeans;
    }
}
