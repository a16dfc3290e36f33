/*
 * Holds process-wide session values in static fields: ticket, IP, two sport tokens, an FB balance
 * string and the sport user bean. The string getters turn null or empty into "", so callers never
 * receive null. Only the user bean is also written to MMKV, under key "OB_USER_INFO", so it can be
 * reloaded after the static field is lost.
 */
package com.sd02.dobhallv.xj;

import android.text.TextUtils;

import com.sd02.dobhallv.xj.fb.data.FBBalanceBean;

public class UserCache {

    private static String ticket;

    private static String ip;

    private static String mPMSportToken;
    private static String mFBSportToken;

    private static SportUserBean mSportUserBean;

    /**
     * Starts as "0". The field is public, so it can be written directly as well as through
     * setFbBalance.
     */
    public static String fbBalance = "0";

    private static FBBalanceBean mFBBalanceBean;


    /**
     * TextUtils.isEmpty treats both null and "" as empty, so an unset ticket and an empty ticket
     * both come back as "".
     */
    public static String getTicket() {
        if (!TextUtils.isEmpty(ticket)) {
            return ticket;
        }
        return "";
    }


    public static String getPMSportToken() {
        if (!TextUtils.isEmpty(mPMSportToken)) {
            return mPMSportToken;
        }
        return "";
    }

    public static String getFBSportToken() {
        if (!TextUtils.isEmpty(mFBSportToken)) {
            return mFBSportToken;
        }
        return "";
    }

    public static void setFBSportToken(String FBToken) {
        mFBSportToken=FBToken;
    }

    public static String getIp() {
        if (!TextUtils.isEmpty(ip)) {
            return ip;
        }
        return "";
    }

    public  static String getFbBalance(){
        return fbBalance;
    }

    public static void setFbBalance(String balance) {
        fbBalance=balance;
    }


    public static void setIp(String ip) {
        UserCache.ip = ip;
    }
    public static void setPMSportToken(String pmToken) {
         mPMSportToken=pmToken;
    }

    /**
     * A null argument is ignored, so this method can never clear the cached or stored bean. A
     * non-null bean updates memory and MMKV together.
     */
    public static void setSportUserBean(SportUserBean sportUserBean) {
        if (sportUserBean != null) {
            UserCache.mSportUserBean = sportUserBean;
            MMKVUtil.getInstance().setBean(sportUserBean,"OB_USER_INFO");
        }
    }
    /**
     * Lazy load. On the first call after the field is null, the bean is read from MMKV. If nothing
     * is stored, a new empty SportUserBean is returned.
     */
    public static SportUserBean getSportUserBean() {
        if (mSportUserBean == null){
            mSportUserBean =  MMKVUtil.getInstance().getBean("OB_USER_INFO",new SportUserBean());
        }
        return mSportUserBean;
    }

    /**
     * With no ticket this yields "BasicAuth " with a trailing space and no value.
     */
    public static String getAuth() {
        return String.format("BasicAuth %s", getTicket());
    }

}
