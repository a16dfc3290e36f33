/*
 * Holds the query for a match page, built through five constructors that each fill a different
 * subset of fields. The longer constructors call shorter ones and then set their extra fields, so
 * every path sets euid, sort, type, cuid and device first. Fields a constructor does not take keep
 * their defaults, null for md and tid and 0 for cpn and cps, and setters can change any field
 * afterwards.
 */
package com.sd02.dobhallv.xj.pm.data;

/**
 * Body of yewu11/v1/m/matchesPage.
 */
public class SportMatchRequestBean {

    public SportMatchRequestBean(String euid, int sort, int type, String cuid, String device) {
        this.euid = euid;
        this.sort = sort;
        this.type = type;
        this.cuid = cuid;
        this.device = device;
    }

    /**
     * Only md is added here, so cpn and cps stay 0 and tid stays null.
     */
    public SportMatchRequestBean(String euid, int sort, int type, String cuid, String device, String md) {
        this(euid, sort, type, cuid, device);
        this.md = md;
    }

    public SportMatchRequestBean(String euid, int sort, int type, String cuid, String device, int cpn, int cps) {
        this(euid, sort, type, cuid, device);
        this.cpn = cpn;
        this.cps = cps;
    }

    public SportMatchRequestBean(String euid, int sort, int type, String cuid, String device, int cpn, int cps, String tid) {
        this(euid, sort, type, cuid, device, cpn, cps);
        this.tid = tid;
    }

    /**
     * Runs the 8-, 7- and 5-argument constructors in turn and then sets md, so all nine fields end
     * up set.
     */
    public SportMatchRequestBean(String euid, int sort, int type, String cuid, String device, String md, int cpn, int cps, String tid) {
        this(euid, sort, type, cuid, device, cpn, cps, tid);
        this.md = md;
    }

    /**
     * Declared after the constructors but without initializers, so their position has no effect on
     * the values the constructors set.
     */
    private String euid;
    private int sort;
    private int type;
    private String cuid;
    private String device;
    private String md;
    private int cpn;
    private int cps;
    private String tid;

    public String getEuid() {
        return euid;
    }

    public void setEuid(String euid) {
        this.euid = euid;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCuid() {
        return cuid;
    }

    public void setCuid(String cuid) {
        this.cuid = cuid;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getMd() {
        return md;
    }

    public void setMd(String md) {
        this.md = md;
    }

    public int getCpn() {
        return cpn;
    }

    public void setCpn(int cpn) {
        this.cpn = cpn;
    }

    public int getCps() {
        return cps;
    }

    public void setCps(int cps) {
        this.cps = cps;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }
}
