/*
 * Holds one amount as a boxed Double, so it reads null until set.
 */
package com.sd02.dobhallv.xj.pm.data;

public class SportAmountBean {

    private Double amount;

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }
}
