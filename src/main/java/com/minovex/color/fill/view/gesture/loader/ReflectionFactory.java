package com.minovex.color.fill.view.gesture.loader;

import android.support.annotation.NonNull;

/**
 * Factory that creates instances of the given class through its no-argument constructor.
 */
public class ReflectionFactory<T> implements Factory<T> {
    private Class<? extends T> type;

    public ReflectionFactory(@NonNull Class<? extends T> type) {
        this.type = type;
    }

    @Override
    public T create() throws IllegalAccessException, java.lang.InstantiationException {
        // Needs an accessible no-argument constructor; otherwise Class.newInstance throws.
        return type.newInstance();
    }
}
