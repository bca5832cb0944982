/*
 * Declares no state or behaviour and has only an empty constructor.
 */
package com.minovex.color.fill.model.core;

public class CrayonPosition {
    public CrayonPosition() {

    }
}
