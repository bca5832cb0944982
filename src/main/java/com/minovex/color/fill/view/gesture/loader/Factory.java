/*
 * Creates instances of T, where creation can fail with reflection exceptions.
 */
package com.minovex.color.fill.view.gesture.loader;

public interface Factory<T> {

    T create() throws IllegalAccessException, java.lang.InstantiationException;
}
