package com.minovex.color.common.model.other;

/**
 * Paging block of a list response; total is the server's count of all items.
 */
public class Paging {
    /**
     * The full count on the server, not the size of this page. It is 0 when the response omits it.
     */
    private int total;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
