/*
 * An IOException that carries a result code and the request url besides the message, so a failed
 * result can travel along I/O error paths.
 */
package com.sd02.dobhallv.xj;

import java.io.IOException;

public class DataResultException extends IOException {
    private final String code;
    private final String url;

    public DataResultException(String msg, String code, String url) {
        super(msg);
        this.code = code;
        this.url = url;
    }

    public String getCode() {
        return code;
    }

    public String getUrl() {
        return url;
    }
}
