/*
 * Builds the fixed catalogues the editor offers: texture effects, frames and outline colours. Each
 * call returns a new ArrayList, so a caller may reorder or trim its copy without changing what
 * later calls get. Entries appear in the order they are added, so positions in each list depend on
 * that order. In both the effects and frames lists, the first entry carries no resource: an empty
 * array or 0.
 */
package com.minovex.color.model.edit.texture;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import java.util.ArrayList;
import java.util.List;

public class TextureFactory {
    /**
     * Each ColorEffect gets a label, a thumbnail drawable id and an array of drawable ids. Array
     * lengths run from zero up to five (Pencil and Old Wood).
     */
    public static List<ColorEffect> createColorEffect() {
        List<ColorEffect> effects = new ArrayList<>();
        // The empty array gives this entry no texture drawables, and it sits at index 0 ahead of
        // every textured effect.
        effects.add(new ColorEffect("Remove Effect", R.drawable.ic_effect_thumb_1, new int[0]));

        effects.add(new ColorEffect("Silk", R.drawable.ic_effect_thumb_9, new int[]{R.drawable.silk0,R.drawable.silk1,R.drawable.silk2}));
        // Shadow is the only entry built as ColorShadowEffect, and it is given no drawable array
        // here.
        effects.add(new ColorShadowEffect("Shadow", R.drawable.ic_effect_thumb_18));
        effects.add(new ColorEffect("Acryl", R.drawable.ic_effect_thumb_2, new int[]{R.drawable.brush_texture_acryl}));
        effects.add(new ColorEffect("Brush", R.drawable.ic_effect_thumb_3, new int[]{R.drawable.brush_texture_brush}));
        effects.add(new ColorEffect("Watercolor", R.drawable.ic_effect_thumb_4, new int[]{R.drawable.brush_texture_water}));
        effects.add(new ColorEffect("Paper", R.drawable.ic_effect_thumb_6, new int[]{R.drawable.paper0,R.drawable.paper1}));
        effects.add(new ColorEffect("Pencil", R.drawable.ic_effect_thumb_5, new int[]{R.drawable.penciltest0,R.drawable.penciltest1,R.drawable.penciltest2,R.drawable.penciltest3,R.drawable.penciltest4}));
        effects.add(new ColorEffect("Old Wood", R.drawable.ic_effect_thumb_7, new int[]{R.drawable.wood_old0,R.drawable.wood_old1,R.drawable.wood_old2,R.drawable.wood_old3,R.drawable.wood_old4}));
        effects.add(new ColorEffect("Brick Wall", R.drawable.ic_effect_thumb_8, new int[]{R.drawable.wall_brick0,R.drawable.wall_brick1,R.drawable.wall_brick2}));
        effects.add(new ColorEffect("Concrete", R.drawable.ic_effect_thumb_10, new int[]{R.drawable.concrete0,R.drawable.concrete1,R.drawable.concrete2,R.drawable.concrete3}));
        effects.add(new ColorEffect("Soft Wood", R.drawable.ic_effect_thumb_11, new int[]{R.drawable.wood_soft0,R.drawable.wood_soft1, R.drawable.wood_soft2}));
        effects.add(new ColorEffect("Wall", R.drawable.ic_effect_thumb_12, new int[]{R.drawable.wall0,R.drawable.wall1, R.drawable.wall2}));
        effects.add(new ColorEffect("Leather", R.drawable.ic_effect_thumb_13, new int[]{R.drawable.leather0,R.drawable.leather1}));
        effects.add(new ColorEffect("Knitted", R.drawable.ic_effect_thumb_14, new int[]{R.drawable.knitted0,R.drawable.knitted1}));
        effects.add(new ColorEffect("Marker", R.drawable.ic_effect_thumb_15, new int[]{R.drawable.marker0,R.drawable.marker1}));
        effects.add(new ColorEffect("Sand", R.drawable.ic_effect_thumb_16, new int[]{R.drawable.texture_sand}));
        effects.add(new ColorEffect("Plasticine", R.drawable.ic_effect_thumb_17, new int[]{R.drawable.glass_bump4}));
        return effects;
    }


    /**
     * Pairs a thumbnail id with a frame drawable id. Frame 0 is listed last, after frames 1
     * through 9.
     */
    public static List<ColorFrame> createColorFrames() {
        List<ColorFrame> frames = new ArrayList<>();
        // The frame slot holds 0 rather than a drawable id. Android assigns 0 to no resource, so
        // this entry carries no frame drawable.
        frames.add(new ColorFrame(R.drawable.ic_frame_thumb_1, 0));
        frames.add(new ColorFrame(R.drawable.ic_frame1, R.drawable.photo_frame_1));
        frames.add(new ColorFrame(R.drawable.ic_frame2, R.drawable.photo_frame_2));
        frames.add(new ColorFrame(R.drawable.ic_frame3, R.drawable.photo_frame_3));
        frames.add(new ColorFrame(R.drawable.ic_frame4, R.drawable.photo_frame_4));
        frames.add(new ColorFrame(R.drawable.ic_frame5, R.drawable.photo_frame_5));
        frames.add(new ColorFrame(R.drawable.ic_frame6, R.drawable.photo_frame_6));
        frames.add(new ColorFrame(R.drawable.ic_frame7, R.drawable.photo_frame_7));
        frames.add(new ColorFrame(R.drawable.ic_frame8, R.drawable.photo_frame_8));
        frames.add(new ColorFrame(R.drawable.ic_frame9, R.drawable.photo_frame_9));
        frames.add(new ColorFrame(R.drawable.ic_frame0, R.drawable.photo_frame_0));
        return frames;
    }

    /**
     * Returns 31 colour strings in #RRGGBB form, grouped by hue. The groups are four greys from
     * black to white, then reds (5), oranges and yellows (5), greens (4), purples (4), blues (4)
     * and pinks (5). Each group runs from dark to light.
     */
    public static List<String> createColorOutline() {
        List<String> colors = new ArrayList<>();
        colors.add("#000000");
        colors.add("#504F4F");
        colors.add("#919191");
        colors.add("#FFFFFF");

        colors.add("#8F171C");
        colors.add("#E71022");
        colors.add("#FE5257");
        colors.add("#FE8D93");
        colors.add("#FECACC");

        colors.add("#AC6225");
        colors.add("#E97D2B");
        colors.add("#FE9D32");
        colors.add("#FDDC50");
        colors.add("#FDFF7C");

        colors.add("#3F6020");
        colors.add("#547924");
        colors.add("#79B42F");
        colors.add("#B0F138");

        colors.add("#4C2260");
        colors.add("#7A25A1");
        colors.add("#AB28E8");
        colors.add("#D6A0EF");

        colors.add("#1F5B76");
        colors.add("#2681AC");
        colors.add("#4FCDFE");
        colors.add("#A5F6FC");

        colors.add("#751144");
        colors.add("#C80069");
        colors.add("#FB0082");
        colors.add("#FC33AB");
        colors.add("#FC89DA");
        return colors;
    }
}
