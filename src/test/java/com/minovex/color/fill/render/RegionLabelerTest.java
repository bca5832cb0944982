package com.minovex.color.fill.render;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class RegionLabelerTest {
    /**
     * A line pixel comes back as its own value with the alpha byte set, 7 becoming 0xFF000007.
     */
    private static final int W = 0xFF000000 | 7;

    @Test
    public void labelsEachEnclosedRegionAndKeepsTheLines() {
        // Two areas split by a line column, the right one bent round a line stub.
        int[] pixels = {
                0, 0, 7, 0, 0,
                0, 0, 7, 0, 7,
                0, 0, 7, 0, 0,
        };
        int[] labelled = new RegionLabeler().labelRegions(5, 3, pixels);
        // Regions are numbered from 1 in scan order, also with full alpha; the right area stays
        // one region around the stub.
        int a = 0xFF000001, b = 0xFF000002;
        assertArrayEquals(new int[] {
                a, a, W, b, b,
                a, a, W, b, W,
                a, a, W, b, b,
        }, labelled);
    }
}
