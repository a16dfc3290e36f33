/*
 * Holds five public fields, filled by one constructor in the order cuid, device, euid, sort, type,
 * which can still be changed afterwards.
 */
package com.sd02.dobhallv.xj.pm.data;

public class SportCollectRequest {

    public String cuid;
    public String device;
    public String euid;
    public int sort;
    public int type;//0足球 1篮球

    public SportCollectRequest(String cuid, String device, String euid, int sort,int type) {
        this.cuid = cuid;
        this.device = device;
        this.euid = euid;
        this.sort = sort;
        this.type = type;
    }
}
