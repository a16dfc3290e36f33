/*
 * Carries mid, device and type, fixed at construction because the class offers getters but no
 * setters.
 */
package com.sd02.dobhallv.xj.pm.data;

public class SportAnimRequest {
    private String mid;
    private String device;
    private String type;

    public SportAnimRequest(String mid, String device, String type) {
        this.mid = mid;
        this.device = device;
        this.type = type;
    }

    public String getMid() {
        return mid;
    }

    public String getDevice() {
        return device;
    }

    public String getType() {
        return type;
    }
}
