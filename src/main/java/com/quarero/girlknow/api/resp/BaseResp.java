/*
 * Generic response wrapper whose return code and typed payload Gson fills from the JSON body.
 */
package com.quarero.girlknow.api.resp;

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
