/*
 * Holds one cell of a market row's odds grid: the odds shown in it, an optional title, the match
 * id, the parent's title count and the item type reported to the multi-type adapter.
 */
package com.sd02.dobhallv.xj;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.sd02.dobhallv.xj.pm.data.SportCategoryBean;
import com.sd02.dobhallv.xj.pm.data.SportOlBean;

import java.util.List;

public class SportCategoryChildBean implements MultiItemEntity {

    private String hlid;
    private int hmm;
    private String hpid;
    private String hpn;
    private int hpon;
    private String hps;
    private String hshow;
    private String hsw;
    private String hton;
    private Object jno;
    private String topKey;

    /**
     * Set by the full bind to the number of titles in the parent row, not the number of odds in
     * this cell.
     */
    private int size;

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    /**
     * Returned by getItemType; the adapter sets it to 0 for titled cells and leaves it at the
     * default 0 otherwise.
     */
    private int mType;

    @Override
    public int getItemType() {
        return mType;
    }

    //赛事ID
    private String mid;
    private int hpt;

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }
    public int getHpt() {
        return hpt;
    }

    public void setHpt(int hpt) {
        this.hpt = hpt;
    }

    private List<SportOlBean> olBeans;

    public List<SportOlBean> getOlBeans() {
        return olBeans;
    }

    public void setOlBeans(List<SportOlBean> olBeans) {
        this.olBeans = olBeans;
    }

    private SportCategoryBean.TitleBean title;

    public SportCategoryBean.TitleBean getTitle() {
        return title;
    }

    public void setTitle(SportCategoryBean.TitleBean title) {
        this.title = title;
    }

    public int getmType() {
        return mType;
    }

    public void setmType(int mType) {
        this.mType = mType;
    }
}
