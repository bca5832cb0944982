package com.minovex.promotion.bean;

/**
 * A promotion server answer: its status and data.
 */
public class CommonResponse<T> {

    private Status status;

    /**
     * Nothing here ties data to the status. Check the code before reading data.
     */
    private T data;

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
