package com.sd02.dobhallv.xj;

import com.sd02.dobhallv.xj.pm.data.MgBean;

import java.util.List;

/**
 * A detail tab: PM category id and name, or for FB a tag letter with its markets.
 */
public class SportCategoryListBean {

    private String id;
    private String marketName;
    private List<MgBean> fbMgs;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMarketName() {
        return marketName;
    }

    public void setMarketName(String marketName) {
        this.marketName = marketName;
    }

    public List<MgBean> getFbMgs() {
        return fbMgs;
    }

    public void setFbMgs(List<MgBean> fbMgs) {
        this.fbMgs = fbMgs;
    }
}
