/*
 * Serializable holder of three strings, uid, bl and currencyId, each read and written through a
 * plain getter and setter; all three stay null until their setter runs.
 */
package com.sd02.dobhallv.xj.fb.data;

import java.io.Serializable;

public class FBBalanceBean implements Serializable {

    private String uid;
    private String bl;
    private String currencyId;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getBl() {
        return bl;
    }

    public void setBl(String bl) {
        this.bl = bl;
    }

    public String getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(String currencyId) {
        this.currencyId = currencyId;
    }
}
