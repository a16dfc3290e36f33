/*
 * Paging and filter request body. current, size, orderBy, type and sportId are primitive ints, so
 * each is sent, as 0 if never set. leagueIds and matchIds stay null until set, and under Gson's
 * defaults they are then left out.
 */
package com.sd02.dobhallv.xj.fb.data;

import java.util.ArrayList;
import java.util.List;

public class FBListRequest {

    private int current;
    private int size;
    private int orderBy;
    private int type;
    private int sportId;
    private List<Integer> leagueIds;
    /**
     * matchIds is declared as ArrayList, so the setter accepts only an ArrayList, unlike
     * leagueIds, which accepts any List.
     */
    private ArrayList<Integer> matchIds;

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

    public int getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(int orderBy) {
        this.orderBy = orderBy;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSportId() {
        return sportId;
    }

    public void setSportId(int sportId) {
        this.sportId = sportId;
    }

    public List<Integer> getLeagueIds() {
        return leagueIds;
    }

    public void setLeagueIds(List<Integer> leagueIds) {
        this.leagueIds = leagueIds;
    }

    public ArrayList<Integer> getMatchIds() {
        return matchIds;
    }

    public void setMatchIds(ArrayList<Integer> matchIds) {
        this.matchIds = matchIds;
    }
}
