/*
 * Holds the sports user's id, name, balance and two preferences. userMarketPrefer starts as "EU"
 * and keeps that value until a setter writes another one, while the other fields start as null or
 * 0.
 */
package com.sd02.dobhallv.xj;

/**
 * The PM user (yewu12/api/user/getUserInfo); userMarketPrefer is "HK" or "EU".
 */
public class SportUserBean {

    private String userId;
    private String userName;
    private double balance;
    private String userMarketPrefer = "EU";
    /**
     * Unlike userMarketPrefer, this preference has no default and no fixed set of values here.
     */
    private String userBetPrefer;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public String getUserMarketPrefer() {
        return userMarketPrefer;
    }

    public void setUserMarketPrefer(String userMarketPrefer) {
        this.userMarketPrefer = userMarketPrefer;
    }

    public String getUserBetPrefer() {
        return userBetPrefer;
    }

    public void setUserBetPrefer(String userBetPrefer) {
        this.userBetPrefer = userBetPrefer;
    }
}
