package com.quarero.girlknow.api.resp;

/**
 * Every answer of the backend: a return code (1 when it carries data) and the data.
 */
public class BaseResp<T> {
    private int returnCD;
    private T data;

    public int getReturnCD() {
        return returnCD;
    }

    public T getData() {
        return data;
    }
}
