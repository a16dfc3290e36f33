/*
 * Groups a titled list of FBHomeListBean.RecordsBean entries as one expandable, selectable
 * section. The no-argument constructor starts each new group expanded and selected, and the
 * setters change the title, the list and both flags.
 */
package com.sd02.dobhallv.xj.fb.data;

import java.io.Serializable;
import java.util.List;

public class FBSportMatchParentBean implements Serializable {
    private String title;
    /**
     * Null until setMatchListBeans is called; the caller's list is kept by reference.
     */
    private List<FBHomeListBean.RecordsBean> matchListBeans;
    private boolean mExpanded;

    /**
     * Both flags start true here instead of Java's false default, so a group collapses or
     * deselects only after an explicit setExpanded(false) or setSelected(false).
     */
    public FBSportMatchParentBean(){
        mExpanded = true;
        isSelected = true;
    }

    private boolean isSelected;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<FBHomeListBean.RecordsBean> getMatchListBeans() {
        return matchListBeans;
    }

    public void setMatchListBeans(List<FBHomeListBean.RecordsBean> matchListBeans) {
        this.matchListBeans = matchListBeans;
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    public void setExpanded(boolean expanded) {
        this.mExpanded = expanded;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
