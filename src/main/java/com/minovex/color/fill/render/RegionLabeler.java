package com.minovex.color.fill.render;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.Queue;

/**
 * Gives every 4-connected region of zero pixels its own label, using a span-based flood fill over
 * a row-major pixel array.
 */
public final class RegionLabeler {
    private int width;
    private int height;

    private int[] pixels;
    private boolean[] visited;
    /**
     * Labels start at 1 and grow by one per region, so labels stay distinct from the zero value of
     * unlabeled pixels.
     */
    private int nextLabel = 1;

    private Queue<Span> queue;

    private boolean labelRegionAt(int x, int y) {
        int idx = y * width + x;
        if (pixels[idx] != 0) {
            return false;
        }

        // Clearing the whole visited array for each region costs one full pass per region.
        Arrays.fill(visited, false);
        queue.clear();

        fillSpan(x, y);
        while (queue.size() > 0) {
            Span span = queue.remove();
            // Indices into the rows above and below this span, advanced together with x0.
            int ys0 = width * (span.row - 1) + span.start;
            int ys1 = width * (span.row + 1) + span.start;
            int nRowY0 = span.row - 1;
            int nRowY1 = span.row + 1;
            for (int x0 = span.start; x0 <= span.end; x0++) {
                try {
                    // Already labeled pixels are no longer 0, so each pixel is filled at most once
                    // per region.
                    if (span.row > 0 && !visited[ys0] && pixels[ys0] == 0) {
                        fillSpan(x0, nRowY0);
                    }
                    if (span.row < height - 1 && !visited[ys1] && pixels[ys1] == 0) {
                        fillSpan(x0, nRowY1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                ys0++;
                ys1++;
            }
        }
        return true;
    }


    /**
     * @param w      image width
     * @param h      image height
     * @param pixels ARGB pixel data as int array. Pixels with the
     *               value 0 are labeled; all other values are
     *               kept as they are.
     * @return the same array, with every connected region of 0
     * pixels set to its label value and the alpha channel of
     * each pixel set to 0xff.
     */
    public int[] labelRegions(final int w, final int h, int[] pixels) {
        width = w;
        height = h;
        this.pixels = pixels;

        visited = new boolean[this.pixels.length];
        queue = new LinkedList<> ();

        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                if (labelRegionAt(x, y)) {
                    nextLabel++;
                }
            }
        }

        //garbage clean.
        visited = null;
        queue = null;

        // Make every pixel opaque.
        for (int n = 0; n < pixels.length; n++) {
            // Label values stay in the low 24 bits as long as there are fewer than about 16.7
            // million regions.
            pixels[n] |= 0xFF000000;
        }

        return pixels;
    }

    private void fillSpan(int x, int y) {
        int idx = width * y + x;
        int x1 = x;
        int idx1 = idx;
        do {
            pixels[idx1] = nextLabel;
            visited[idx1] = true;
            x1--;
            idx1--;
        } while (x1 >= 0 && !visited[idx1] && pixels[idx1] == 0);
        x1++;

        int x2 = x;
        do {
            pixels[idx] = nextLabel;
            visited[idx] = true;
            x2++;
            idx++;
        } while (x2 < width && !visited[idx] && pixels[idx] == 0);
        x2--;

        // Each span is queued once so its neighbor rows above and below get checked.
        queue.offer(new Span(x1, x2, y));
    }

    private static final class Span {
        public int start;
        public int end;
        public int row;

        public Span(int start, int end, int row) {
            this.start = start;
            this.end = end;
            this.row = row;
        }
    }
}
