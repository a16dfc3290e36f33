/*
 * Mutable and Serializable, so the whole selection can travel in a Bundle or Intent extra. The ids
 * opId, marketId and matchId and the type are primitive ints, so an unset value reads as 0 rather
 * than null. typeName, name and matchName are strings that may be null.
 */
package com.sd02.dobhallv.xj.fb.data;

import java.io.Serializable;

/**
 * The option a user picked: what the bet slip shows and sends.
 */
public class FBBetMatchInfoBean implements Serializable {

    private int opId;
    private int type;
    private int marketId;
    private int matchId;
    private String typeName;
    private String name;
    private String matchName;

    public int getOpId() {
        return opId;
    }

    public void setOpId(int opId) {
        this.opId = opId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMarketId() {
        return marketId;
    }

    public void setMarketId(int marketId) {
        this.marketId = marketId;
    }

    public int getMatchId() {
        return matchId;
    }

    public void setMatchId(int matchId) {
        this.matchId = matchId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMatchName() {
        return matchName;
    }

    public void setMatchName(String matchName) {
        this.matchName = matchName;
    }
}
