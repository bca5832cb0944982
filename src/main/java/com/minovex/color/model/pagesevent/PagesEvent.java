/*
 * Holds per-id counters of impression, click and conversion events, each raised by one through
 * increment with the matching type constant.
 */
package com.minovex.color.model.pagesevent;

public class PagesEvent {

    public static final int TYPE_IMPRESSION = 1;
    public static final int TYPE_CLICK = 2;
    public static final int TYPE_CONVERSION = 3;

    private String id;
    private int impression;
    private int click;
    private int conversion;

    public PagesEvent(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /**
     * A type value other than the three constants matches no case and leaves every counter
     * unchanged.
     */
    public void increment(int type) {
        switch (type) {
            case TYPE_IMPRESSION:
                impression ++;
                break;
            case TYPE_CLICK:
                click ++;
                break;
            case TYPE_CONVERSION:
                conversion ++;
                break;
        }
    }
}
