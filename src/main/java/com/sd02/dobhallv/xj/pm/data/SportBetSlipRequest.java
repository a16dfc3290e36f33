/*
 * Request holding four int paging and filter values that only the constructor sets. The class has
 * no getters or setters, so nothing in it reads the values back after construction.
 */
package com.sd02.dobhallv.xj.pm.data;

public class SportBetSlipRequest {


    private int page;
    private int size;
    private int timeType;
    private int orderStatus;

    public SportBetSlipRequest(int page, int size, int timeType, int orderStatus) {
        this.page = page;
        this.size = size;
        this.timeType = timeType;
        this.orderStatus = orderStatus;
    }
}
