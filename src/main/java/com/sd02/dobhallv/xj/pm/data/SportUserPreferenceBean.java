/*
 * Mutable holder for a bet preference string and a market preference string, passed whole to
 * SportServiceImpl.setUserPreference; both start null and are never checked or defaulted.
 */
package com.sd02.dobhallv.xj.pm.data;

public class SportUserPreferenceBean {

    private String userBetPrefer;
    private String userMarketPrefer;

    public String getUserBetPrefer() {
        return userBetPrefer;
    }

    public void setUserBetPrefer(String userBetPrefer) {
        this.userBetPrefer = userBetPrefer;
    }

    public String getUserMarketPrefer() {
        return userMarketPrefer;
    }

    public void setUserMarketPrefer(String userMarketPrefer) {
        this.userMarketPrefer = userMarketPrefer;
    }
}
