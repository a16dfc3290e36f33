/*
 * Holds the state of one request (payload, a string code, an error message and a throwable)
 * through fluent methods that change and return this same instance. The code starts as "1", which
 * BaseSportCallBack does not treat as success, so a state reports success only after its code is
 * set to "0000000". loading and error clear the data, error also stores the throwable, and
 * complete returns the object unchanged.
 */
package com.sd02.dobhallv.xj.pm.data;

public class SportStateData<T> {

    private String errorMsg;
    private String code = "1";
    private Throwable throwable;
    public SportStateData() {

    }

    private  T data = null;

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(T data) {
        this.data = data;
    }

    //成功 失败 请求状态
    public SportStateData<T> loading() {

        data = null;
        return this;
    }

    public SportStateData<T> success(T data) {
        this.data = data;
        return this;
    }


    public SportStateData<T> success(T data, String code, String errorMsg) {
        this.data = data;
        this.code = code;
        this.errorMsg = errorMsg;
        return this;
    }

    public SportStateData<T> error(Throwable throwable) {
        this.data = null;
        this.throwable = throwable;
        return this;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public T getData() {
        return data;
    }

    public SportStateData<T> complete() {
        return this;
    }
}
