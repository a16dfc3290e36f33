/*
 * Request body whose type and sportId are both boxed, so either can stay null. Under Gson's
 * defaults a null field is omitted rather than sent as 0.
 */
package com.sd02.dobhallv.xj.fb.data;

public class FBLeauesRequest {

    private Integer type;
    private Integer sportId;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getSportId() {
        return sportId;
    }

    public void setSportId(Integer sportId) {
        this.sportId = sportId;
    }
}
