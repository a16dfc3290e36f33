/*
 * Holds a response's code and message, with the payload kept as one encoded string. This class
 * only stores and returns that text and does no decoding.
 */
package com.sd02.dobhallv.xj;

/**
 * PB envelope: data is Base64 GZIP JSON.
 */
public class BaseSportPBBean {
    private String code;
    private String msg;
    private String data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
