package com.minovex.color.message;

/**
 * Wraps one Runnable in a public field that the constructor sets.
 */
public class RunnableHolder {

    public Runnable runnable;

    public RunnableHolder(Runnable runnable) {
        this.runnable = runnable;
    }
}
