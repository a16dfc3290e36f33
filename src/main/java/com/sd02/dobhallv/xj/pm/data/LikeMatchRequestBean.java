/*
 * Request body of three values fixed at construction: an int cf and the strings mid and cuid. With
 * no no-argument constructor, every instance starts with all three, though the setters allow later
 * changes.
 */
package com.sd02.dobhallv.xj.pm.data;

public class LikeMatchRequestBean {
    private int cf;
    private String mid;
    private String cuid;

    public LikeMatchRequestBean(int cf, String mid, String cuid) {
        this.cf = cf;
        this.mid = mid;
        this.cuid = cuid;
    }

    public int getCf() {
        return cf;
    }

    public void setCf(int cf) {
        this.cf = cf;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getCuid() {
        return cuid;
    }

    public void setCuid(String cuid) {
        this.cuid = cuid;
    }
}
