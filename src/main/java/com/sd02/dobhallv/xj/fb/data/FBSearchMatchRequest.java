/*
 * Request body with one string field, recommend, which stays null until set.
 */
package com.sd02.dobhallv.xj.fb.data;

public class FBSearchMatchRequest {

    private String recommend;

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }
}
