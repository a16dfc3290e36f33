/*
 * Bundles three references chosen by a caller: a SportOlBean, a SportMatchListBean.HpsBean and the
 * SportMatchListBean. Unlike the other beans here it does not implement Serializable, so it cannot
 * be passed as a Serializable extra.
 */
package com.sd02.dobhallv.xj.fb.data;

import com.sd02.dobhallv.xj.pm.data.SportMatchListBean;
import com.sd02.dobhallv.xj.pm.data.SportOlBean;

public class SportChampionClickBean {



    private SportOlBean currentOlBean;


    /**
     * All three fields are null until set. The setters do not check that this HpsBean or
     * SportOlBean belongs to currentMatchBean, so callers must set them together.
     */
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
