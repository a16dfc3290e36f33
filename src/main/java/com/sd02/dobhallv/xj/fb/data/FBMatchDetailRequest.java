/*
 * Request body whose only field is a match id held as a String, while FBBetMatchRequest uses int
 * ids.
 */
package com.sd02.dobhallv.xj.fb.data;

public class FBMatchDetailRequest {

    private String matchId;

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }
}
