package com.minovex.library.ads;

/**
 * An ad action button that shines until told to stop.
 */
public interface IStopShine {

    /**
     * Call only when the shine should end; nothing here restarts it.
     */
    void stopShine();
}
