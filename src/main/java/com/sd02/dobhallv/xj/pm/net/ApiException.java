/*
 * Checked exception carrying only a message, built by BaseSportCallBack for failed states.
 */
package com.sd02.dobhallv.xj.pm.net;

public class ApiException extends Exception {

    public ApiException(String err) {
        super(err);
    }

}
