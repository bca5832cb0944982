/*
 * Colours one region at a time in a bitmap whose regions are given by a second, id bitmap. init
 * copies the bitmap's pixels into a working array, keeps a snapshot of them, and reads a per-pixel
 * area id with the alpha byte removed. buildAreas groups pixels by id into FloodFillArea objects,
 * so it must run before tryFill or applyTask find anything. tryFill checks a tap against the
 * area's current colouring. applyTask then writes a solid, two-colour or radial fill, an optional
 * brush texture and crayon strokes into the shared pixel array, touching only pixels of that id,
 * and copies the array back into the bitmap.
 */
package com.minovex.color.fill.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import com.minovex.color.fill.FillMachine;
import com.minovex.color.fill.model.core.Crayon;
import com.minovex.color.fill.model.core.FloodFillArea;
import com.minovex.color.fill.model.core.Task;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public final class FillCanvas {
    /**
     * Working ARGB pixels in row-major order (index y * width + x); the fill methods write here
     * and applyTask pushes the whole array to bitmap.
     */
    public int[] pixels;
    /**
     * Snapshot taken in init, used only by getFillState to detect an unchanged picture.
     */
    public int[] originalPixels;
    /**
     * Per-pixel area id with the alpha byte masked off; ids of 0 or below are never grouped into
     * an area.
     */
    public int[] areaIds;
    public int width;
    public int height;
    public Bitmap bitmap;
    public Canvas canvas;
    /**
     * Areas keyed by id; empty until buildAreas runs.
     */
    protected HashMap<Integer, FloodFillArea> areas;
    /**
     * Shared by the gradient and brush passes, which set a shader or xfermode and clear it again
     * afterwards so later draws start plain.
     */
    protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Context context;
    private FillMachine controller;

    /**
     * Width and height come from bitmap, so areaBitmap must be at least that large for its
     * getPixels call to cover the same region.
     */
    public void init(FillMachine controller, Context context, Bitmap bitmap, Bitmap areaBitmap) {
        this.controller = controller;
        this.context = context;
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        this.bitmap = bitmap;
        pixels = new int[width * height];

        this.bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        originalPixels = Arrays.copyOf(pixels, pixels.length);

        areaIds = new int[width * height];
        areaBitmap.getPixels(areaIds, 0, width, 0, 0, width, height);
        for (int i = 0; i < areaIds.length; i++) {
            // Keeping only the low 24 bits turns an opaque 0xFF000005 into id 5, while a black or
            // fully transparent pixel becomes 0 and is skipped by buildAreas.
            areaIds[i] = areaIds[i] & 0x00ffffff;
        }

        areas = new HashMap<>();

        canvas = new Canvas(this.bitmap);
    }

    /**
     * The blank check runs first and stops at the first non-transparent pixel, so an original
     * picture that is fully transparent reports 1 rather than 3.
     */
    public int getFillState() {
        boolean isBlank = true;
        for (int i = 0; i < pixels.length; i++) {
            if (pixels[i] != Color.TRANSPARENT) {
                isBlank = false;
                break;
            }
        }
        // 1: nothing filled, 3: same as the original pixels, 2: anything else
        if (isBlank) {
            return 1;
        }

        if (Arrays.equals(pixels, originalPixels)) {
            return 3;
        }

        return 2;
    }

    /**
     * tryFill calls this before indexing areaIds; getAreaIdAt and getAreaAt do no bounds checks of
     * their own.
     */
    public boolean isInside(int x, int y) {
        if (x < 0 || x >= width || y < 0 || y >= height) {
            return false;
        }
        return true;
    }

    /**
     * Clearing each colorList makes isSameColor see every area as uncoloured again; brushes stay
     * set on the areas.
     */
    public void reset() {
        Arrays.fill(pixels, Color.TRANSPARENT);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        // clear all area's color list.
        Iterator<Map.Entry<Integer, FloodFillArea>> it = areas.entrySet().iterator();
        while (it.hasNext()) {
            it.next().getValue().colorList = null;
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * No bounds check: an x past the right edge reads the next row, and anything outside the array
     * throws.
     */
    public int getAreaIdAt(int x, int y) {
        return areaIds[y * width + x];
    }

    /**
     * The area is updated with the task's colours, brush and crayon position before painting, so a
     * later tryFill compares against this task. With no colours the area is cleared to
     * transparent, unless the task has a crayon and pushCancelStack is set, in which case the
     * existing pixels stay and drawCrayons replays the colour. Otherwise one colour gives a solid
     * fill, two a distance-based blend, and three or more a radial gradient.
     */
    public void applyTask(Task task) {
        int id = areaIds[task.y * width + task.x];
        FloodFillArea area = areas.get(id);
        // Taps on an id with no area, such as id 0, change nothing.
        if (area == null) {
            return;
        }

        area.colorList = task.curColorList;
        area.brush = task.curBrush;
        area.setCurCrayonPosition(task.getCurCrayonPosition());
        int[] texturePastle = null;
        if (task.curColorList == null) {
            // First, if there's no color to fill, to be transparent color.
            if (!task.hasCrayon() || !task.pushCancelStack) {
                fillSolidColor(Color.TRANSPARENT, area, id);
            }
        } else {
            switch (task.curColorList.length) {
                case 1:
                    texturePastle = fillSolidColor(task.curColorList[0], area, id);
                    break;
                case 2:
                    texturePastle = fillTwoColorGradient(task, area, id);
                    break;
                default:
                    texturePastle = fillRadialGradient(task, area, id);
                    break;
            }
            // The brush pass starts from the fill's local texture, not from pixels.
            fillBrushTexture(task, area, id, texturePastle);
        }

        drawCrayons(task, area, id);

        // The whole array is copied back even though only one area changed.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    /**
     * Build the area list from the area id map. Colors and brushes of the given previous areas are copied over.
     */
    public void buildAreas(HashMap<Integer, FloodFillArea> preAreas) {
        // Columns are scanned outer, so the pixel that creates an area is the topmost one in its
        // leftmost column; every later pixel of that id is passed to record. The map is not
        // cleared first.
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                int id = areaIds[y * width + x];
                if (id <= 0) {
                    continue;
                }

                FloodFillArea area = areas.get(id);
                if (area == null) {
                    area = new FloodFillArea();
                    area.init(x, y);
                    areas.put(id, area);
                } else {
                    area.record(x, y);
                }
            }
        }

        // Colour arrays and brushes are shared by reference with preAreas. An id missing from
        // preAreas throws a NullPointerException, which is printed, and that area stays
        // uncoloured.
        if (preAreas != null) {
            Iterator it = areas.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Integer, FloodFillArea> entry = (Map.Entry<Integer, FloodFillArea>) it.next();

                FloodFillArea area = entry.getValue();

                try {
                    area.colorList = preAreas.get(entry.getKey()).colorList;
                    area.brush = preAreas.get(entry.getKey()).brush;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns false for a tap outside the image or outside any area. It also returns false when
     * the area already has the same colouring and the task's batchNumber is 0 or more. With a
     * negative batchNumber, a repeat tap instead turns the task into a transparent one and still
     * proceeds. The area's previous colouring is recorded into the task here, before applyTask
     * overwrites it.
     */
    public boolean tryFill(Task task) {
        if (!isInside(task.x, task.y)) {
            return false;
        }

        FloodFillArea area = getAreaAt(task.x, task.y);
        if (area == null) {
            return false;
        }

        boolean same = isSameColor(area, task);

        if (same) {
            if (task.batchNumber < 0) {
                task.resetToTransparent();
            } else {
                return false;
            }
        }

        task.recordPreColorFromArea(area);
        return true;
    }

    public FloodFillArea getAreaAt(int x, int y) {
        int id = areaIds[y * width + x];
        return areas.get(id);
    }

    public HashMap<Integer, FloodFillArea> getAreas() {
        return areas;
    }

    /**
     * Crayon strokes are drawn on an offscreen bitmap the size of the area's box and then merged
     * into pixels, so they land above the area's colour fill.
     */
    private void drawCrayons(Task task, FloodFillArea area, int id) {
        if (!task.hasCrayon()) {
            return;
        }

        // order needed to draw for drawing crayon.
        List<Task> taskList = new ArrayList<>();
        // Walks the cancel stack newest first, inserting each other task for the same area at the
        // front, and stops after the first one that has colours. For a stack [A with colour, B
        // crayon, C = this task] the list becomes [A, B, C]. If no coloured task is found, every
        // same-area task is collected.
        if (task.curColorList == null) {
            // To make sure the crayon will be showed on the color property(draw in last task below), if the task
            // has no color property, tracking back to find the latest task which has color property.
            Stack<Task> cancelStack = controller.getCancelStack();
            for (int p = cancelStack.size() - 1; p >= 0; p--) {
                Task temp = cancelStack.get(p);
                if (getAreaIdAt(temp.x, temp.y) != id) {
                    continue;
                }

                if (temp != task) {
                    taskList.add(0, temp);
                } else {
                    // The task itself is skipped here so it is added once, at the end.
                    continue;
                }

                if (temp.curColorList != null) {
                    break;
                }
            }
        }
        taskList.add(task);

        int[] texturePastle = null;
        Canvas crayonCanvas = null;
        Bitmap crayonBitmap = null;
        Task temp;
        // Each coloured task refills the area and replaces texturePastle; each crayon task draws
        // its stroke on the shared offscreen canvas.
        for (int i = 0; i < taskList.size(); i++) {
            temp = taskList.get(i);
            if (temp.curColorList != null) {
                switch (temp.curColorList.length) {
                    case 1:
                        texturePastle = fillSolidColor(temp.curColorList[0], area, id);
                        break;
                    case 2:
                        texturePastle = fillTwoColorGradient(temp, area, id);
                        break;
                    default:
                        texturePastle = fillRadialGradient(temp, area, id);
                        break;
                }
                fillBrushTexture(temp, area, id, texturePastle);
            }

            if (!temp.hasCrayon()) {
                continue;
            }

            // The offscreen bitmap is created once, at the first crayon, from the texture current
            // then. With no fill before it, a zeroed array makes it fully transparent.
            if (crayonCanvas == null) {
                if (texturePastle == null) {
                    // init transparent bitmap.
                    texturePastle = new int[area.getWidth() * area.getHeight()];
                }

                crayonBitmap = Bitmap.createBitmap(texturePastle, area.getWidth(), area.getHeight(), Bitmap.Config.ARGB_8888);
                // Bitmap.createBitmap from an int array gives an immutable bitmap, and a Canvas
                // needs a mutable one, hence the copy.
                crayonBitmap = crayonBitmap.copy(Bitmap.Config.ARGB_8888, true);
                crayonCanvas = new Canvas(crayonBitmap);
            }

            // The stroke is looked up in the area's crayon list by the task's position; it is
            // drawn and then released.
            Crayon crayon = area.getCrayonList().get(temp.getCurCrayonPosition());
            if (crayon != null) {
                crayon.onDraw(this, crayonCanvas);
                crayon.release();
            }
        }

        // When no task had a crayon, crayonBitmap is null and the merge does nothing.
        mergeCrayonPixels(area, id, crayonBitmap, texturePastle);
    }

    /**
     * Reads the offscreen bitmap back into texturePastle, overwriting it, then copies only
     * non-transparent pixels of this id, so the colour fill shows wherever no stroke was drawn.
     * Local index example: with left 10, top 20 and width 5, pixel (12, 21) maps to 1 * 5 + 2 = 7.
     */
    public void mergeCrayonPixels(FloodFillArea area, int id, Bitmap crayonBitmap, int[] texturePastle) {
        if (crayonBitmap != null) {
            crayonBitmap.getPixels(texturePastle, 0, crayonBitmap.getWidth(), 0, 0, crayonBitmap.getWidth(), crayonBitmap.getHeight());
            int pixel;
            for (int _y = area.top; _y <= area.bottom; _y++) {
                for (int _x = area.left; _x <= area.right; _x++) {
                    int index1 = _y * width + _x;
                    int index2 = (_y - area.top) * area.getWidth() + _x - area.left;
                    if (areaIds[index1] == id) {
                        pixel = texturePastle[index2];
                        if (pixel != Color.TRANSPARENT) {
                            pixels[index1] = pixel;
                        }
                    }
                }
            }
        }
    }

    /**
     * The local texture spans the area's bounding box. Box pixels of other ids are transparent, so
     * the brush DST_IN pass later cuts its result to the area's shape.
     */
    private int[] fillSolidColor(int color, FloodFillArea area, int id) {
        int[] texturePastle = new int[area.getWidth() * area.getHeight()];
        for (int _y = area.top; _y <= area.bottom; _y++) {
            for (int _x = area.left; _x <= area.right; _x++) {
                int index1 = _y * width + _x;
                int index2 = (_y - area.top) * area.getWidth() + _x - area.left;
                if (areaIds[index1] == id) {
                    pixels[index1] = color;
                    texturePastle[index2] = pixels[index1];
                } else {
                    // no fill the outside the area
                    texturePastle[index2] = Color.TRANSPARENT;
                }
            }
        }
        return texturePastle;
    }

    /**
     * The radius is the truncated distance from the tap to the farthest box corner, and the
     * gradient is centred at the tap in box-local coordinates. A null positions array spreads the
     * colours evenly, and CLAMP repeats the last colour beyond the radius.
     */
    private int[] fillRadialGradient(Task task, FloodFillArea area, int id) {
        int distance = 0;
        Point[] points = new Point[]{
                new Point(area.left, area.top),
                new Point(area.right, area.top),
                new Point(area.left, area.bottom),
                new Point(area.right, area.bottom)};
        for (int i = 0; i < points.length; i++) {
            Point p = points[i];
            int dist = (int) Math.sqrt((p.x - task.x) * (p.x - task.x) +
                    (p.y - task.y) * (p.y - task.y));
            if (dist > distance) {
                distance = dist;
            }
        }
        int[] texturePastle = new int[area.getWidth() * area.getHeight()];

        Bitmap bitmap = Bitmap.createBitmap(area.getWidth(), area.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas offScreenCanvas = new Canvas(bitmap);
        // A distance of 0 happens only for a one-pixel box at the tap; the box width then stands
        // in as a non-zero radius.
        int radius = distance > 0 ? distance : area.getWidth();
        RadialGradient gradient = new RadialGradient(task.x - area.left, task.y - area.top,
                radius, task.curColorList, null, Shader.TileMode.CLAMP);
        paint.setShader(gradient);

        offScreenCanvas.drawRect(0, 0, area.getWidth(), area.getHeight(), paint);
        paint.setShader(null);

        // The texture keeps gradient values for every box pixel, including other ids; only pixels
        // of this id reach pixels.
        bitmap.getPixels(texturePastle, 0, area.getWidth(), 0, 0, area.getWidth(), area.getHeight());
        int pixel;
        for (int _y = area.top; _y <= area.bottom; _y++) {
            for (int _x = area.left; _x <= area.right; _x++) {
                int index1 = _y * width + _x;
                int index2 = (_y - area.top) * area.getWidth() + _x - area.left;
                if (areaIds[index1] == id) {
                    pixel = texturePastle[index2];
                    pixels[index1] = pixel;
                }
            }
        }

        return texturePastle;
    }

    /**
     * Only RGB is blended and the alpha of both colours is ignored, so the result is always
     * opaque. The second colour's channels become deltas from the first, and a negative delta
     * makes that channel fall toward the second colour.
     */
    private int[] fillTwoColorGradient(Task task, FloodFillArea area, int id) {
        int[] texturePastle;

        int color1 = task.curColorList[0];
        int color2 = task.curColorList[1];
        int r1 = (color1 >>> 16) & 0xff;
        int g1 = (color1 >>> 8) & 0xff;
        int b1 = color1 & 0xff;
        int r2 = (color2 >>> 16) & 0xff;
        int g2 = (color2 >>> 8) & 0xff;
        int b2 = color2 & 0xff;
        r2 -= r1;
        g2 -= g1;
        b2 -= b1;

        int distance = 0;
        Point[] points = new Point[]{
                new Point(area.left, area.top),
                new Point(area.right, area.top),
                new Point(area.left, area.bottom),
                new Point(area.right, area.bottom)};
        for (int i = 0; i < points.length; i++) {
            Point p = points[i];
            int dist = (int) Math.sqrt((p.x - task.x) * (p.x - task.x) +
                    (p.y - task.y) * (p.y - task.y));
            if (dist > distance) {
                distance = dist;
            }
        }

        // Single-precision pi / 2, the scale for the sine-shaped ratio.
        float halfPi = 1.5707964F;
        texturePastle = new int[area.getWidth() * area.getHeight()];
        for (int _y = area.top; _y <= area.bottom; _y++) {
            for (int _x = area.left; _x <= area.right; _x++) {
                int index1 = _y * width + _x;
                int index2 = (_y - area.top) * area.getWidth() + _x - area.left;
                if (areaIds[index1] == id) {
                    double dist = Math.sqrt((_x - task.x) * (_x - task.x) + (_y - task.y) * (_y - task.y));
                    // The ratio is sin(dist/distance * pi/2): 0 at the tap and 1 at the farthest
                    // corner. At half the distance it is about 0.707, so a red delta of 100 adds
                    // 70. A one-pixel area (distance 0) takes the first colour.
                    float ratio = (float) Math.cos(halfPi - (float) dist / Math.max(distance, 1) * halfPi);
                    // Taking the absolute value keeps the ratio non-negative if the cosine ever
                    // dips below zero.
                    if (ratio < 0) {
                        ratio = -ratio;
                    }
                    int newRed = (int) (r1 + r2 * ratio);
                    int newGreen = (int) (g1 + g2 * ratio);
                    int newBlue = (int) (b1 + b2 * ratio);
                    // Each channel is truncated to an int and the alpha is forced to 0xff.
                    pixels[index1] = (0xff << 24) | (newRed << 16) | (newGreen << 8) | newBlue;

                    texturePastle[index2] = pixels[index1];
                } else {
                    texturePastle[index2] = Color.TRANSPARENT;
                }
            }
        }

        return texturePastle;
    }

    /**
     * No brush, or a texture that fails to load, leaves the fill untouched. Otherwise the texture
     * is tiled over the box, the fill is blended onto it with OVERLAY, and a DST_IN pass with the
     * fill keeps the result only where the fill has alpha. The result overwrites the caller's
     * texturePastle and this area's pixels.
     */
    private void fillBrushTexture(Task task, FloodFillArea area, int id, int[] texturePastle) {
        if (task.curBrush == null) {
            return;
        }

        final Bitmap texture = task.curBrush.loadTexture(context);
        if (texture == null) {
            return;
        }

        Bitmap bitmap = Bitmap.createBitmap(texturePastle, area.getWidth(), area.getHeight(), Bitmap.Config.ARGB_8888);
        Bitmap offsetBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas offsetCanvas = new Canvas(offsetBitmap);

        BitmapShader shader = new BitmapShader(texture, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        paint.setShader(shader);
        offsetCanvas.drawRect(0, 0, area.getWidth(), area.getHeight(), paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.OVERLAY));
        offsetCanvas.drawBitmap(bitmap, 0, 0, paint);
        paint.setShader(null);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        offsetCanvas.drawBitmap(bitmap, 0, 0, paint);
        paint.setXfermode(null);

        offsetBitmap.getPixels(texturePastle, 0, area.getWidth(), 0, 0, area.getWidth(), area.getHeight());
        int pixel;
        for (int _y = area.top; _y <= area.bottom; _y++) {
            for (int _x = area.left; _x <= area.right; _x++) {
                int index1 = _y * width + _x;
                int index2 = (_y - area.top) * area.getWidth() + _x - area.left;
                if (areaIds[index1] == id) {
                    pixel = texturePastle[index2];
                    pixels[index1] = pixel;
                }
            }
        }
    }

    /**
     * Colour arrays must match element by element, and two null arrays count as equal. If either
     * side has a brush, the brush names decide. A null brush on one side throws inside the try and
     * leaves same false, so colour [red] with a brush named "x" against an area with no brush is
     * not the same.
     */
    private boolean isSameColor(FloodFillArea area, Task task) {
        boolean same;

        same = Arrays.equals(area.colorList, task.curColorList);
        if (same && (task.curBrush != null || area.brush != null)) {
            same = false;
            try {
                same = task.curBrush.getName().equals(area.brush.getName());
            } catch (Exception e) {
            }
        }

        return same;
    }
}
