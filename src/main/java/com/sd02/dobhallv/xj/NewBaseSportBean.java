/*
 * Same code, msg and data-of-T shape as the other envelope, with only the implicit constructor.
 * Each field stays null until its setter runs.
 */
package com.sd02.dobhallv.xj;

public class NewBaseSportBean<T> {
    private String code;
    private String msg;
    private T data;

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

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
