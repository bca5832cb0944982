/*
 * Holds a server reply as a status plus a generic data payload, which Gson fills from the status
 * and data JSON keys. Callers check isResponseCodeOk before they read the data.
 */
package com.minovex.library.ads.network.bean;

import com.google.gson.annotations.SerializedName;

public class AdCommonResponse<T> {
    private static final int CODE_OK = 0;

    @SerializedName("status")
    private AdStatus status;

    @SerializedName("data")
    private T data;

    public T getData() {
        return data;
    }

    public AdStatus getStatus() {
        return status;
    }

    /**
     * A missing status counts as failure, so only a present status whose code is 0 is success.
     */
    public boolean isResponseCodeOk() {
        return status != null && status.getCode() == CODE_OK;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setStatus(AdStatus status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "CommonResponse{" +
                "status=" + status +
                ", data=" + data +
                '}';
    }
}
