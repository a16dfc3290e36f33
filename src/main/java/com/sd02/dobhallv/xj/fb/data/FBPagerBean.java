/*
 * Holds one serializable record that pairs a single FBHomeListBean.RecordsBean.LgBean with a list
 * of FBHomeListBean.RecordsBean.MgBean items, plus the string nm and the ints recordId and tms.
 * Each method only reads or writes its own field, so callers fill the object through the setters
 * before passing it on.
 */
package com.sd02.dobhallv.xj.fb.data;

import java.io.Serializable;
import java.util.List;

public class FBPagerBean implements Serializable {
    private FBHomeListBean.RecordsBean.LgBean lgBean;
    private String nm;
    private int recordId;
    private int tms;
    /**
     * Stored by reference and null until setMgBeanList is called, so later changes to the caller's
     * list show through getMgBeanList.
     */
    private List<FBHomeListBean.RecordsBean.MgBean> mgBeanList;

    public FBHomeListBean.RecordsBean.LgBean getLgBean() {
        return lgBean;
    }

    public void setLgBean(FBHomeListBean.RecordsBean.LgBean lgBean) {
        this.lgBean = lgBean;
    }

    public String getNm() {
        return nm;
    }

    public void setNm(String nm) {
        this.nm = nm;
    }

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public int getTms() {
        return tms;
    }

    public void setTms(int tms) {
        this.tms = tms;
    }

    public List<FBHomeListBean.RecordsBean.MgBean> getMgBeanList() {
        return mgBeanList;
    }

    public void setMgBeanList(List<FBHomeListBean.RecordsBean.MgBean> mgBeanList) {
        this.mgBeanList = mgBeanList;
    }
}
