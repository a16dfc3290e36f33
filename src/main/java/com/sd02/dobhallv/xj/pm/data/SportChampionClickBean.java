/*
 * Holds three related references, an SportOlBean, a SportMatchListBean.HpsBean and a
 * SportMatchListBean, so they can be passed as one object; the setters store what they are given
 * and check nothing about how the three relate.
 */
package com.sd02.dobhallv.xj.pm.data;

public class SportChampionClickBean {

    private SportOlBean currentOlBean;
    private SportMatchListBean.HpsBean currentHpsBean;
    private SportMatchListBean currentMatchBean;

    public SportOlBean getCurrentOlBean() {
        return currentOlBean;
    }

    public void setCurrentOlBean(SportOlBean currentOlBean) {
        this.currentOlBean = currentOlBean;
    }

    public SportMatchListBean.HpsBean getCurrentHpsBean() {
        return currentHpsBean;
    }

    public void setCurrentHpsBean(SportMatchListBean.HpsBean currentHpsBean) {
        this.currentHpsBean = currentHpsBean;
    }

    public SportMatchListBean getCurrentMatchBean() {
        return currentMatchBean;
    }

    public void setCurrentMatchBean(SportMatchListBean currentMatchBean) {
        this.currentMatchBean = currentMatchBean;
    }
}
