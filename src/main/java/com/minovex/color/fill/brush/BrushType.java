/*
 * Describes a named brush and resolves, by its name, the drawable resource names for its texture
 * and its thumbnail. getBrushes builds the fixed set of seven brushes, loadTexture decodes the
 * texture bitmap on first use and caches it, and getThumbResName picks the thumbnail.
 */
package com.minovex.color.fill.brush;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.List;

public class BrushType {

  private String name;
  /**
   * Cached result of loadTexture; it is transient, so Java serialization skips the bitmap and
   * keeps only the name.
   */
  private transient Bitmap texture;

  public BrushType() {}

  public BrushType(String name) {
    this.name = name;
  }

  public static List<BrushType> getBrushes() {
    List<BrushType> list = new ArrayList<>();
    list.add(new BrushType("None"));
    list.add(new BrushType("Acryl"));
    list.add(new BrushType("Water"));
    list.add(new BrushType("Pencil"));
    list.add(new BrushType("Marker"));
    list.add(new BrushType("Brush"));
    list.add(new BrushType("Pen"));
    return list;
  }

  /**
   * Maps the name to a texture drawable name; None and any unknown name get null, meaning no
   * texture. Switching on a String needs a non-null name, which the no-arg constructor does not
   * set.
   */
  private String getTextureResName() {
    switch (this.name) {
      case "Acryl":
        return "brush_texture_acryl";
      case "Water":
        return "brush_texture_water";
      case "Pencil":
        return "brush_texture_pencil";
      case "Marker":
        return "brush_texture_marker";
      case "Brush":
        return "brush_texture_brush";
      case "Pen":
        return "brush_texture_pen";
      default:
        return null;
    }
  }

  /**
   * Decodes once and then reuses the bitmap. With a null context or a brush that has no texture,
   * it returns the cached value, which stays null. A failed decode also leaves null, so the next
   * call tries again.
   */
  public Bitmap loadTexture(Context ctx) {
    if (this.texture == null && ctx != null) {
      String texName = this.getTextureResName();
      if (texName != null) {
        Resources res = ctx.getResources();
        int resId =
            res.getIdentifier(texName, "drawable", ctx.getPackageName());
        this.texture = BitmapFactory.decodeResource(res, resId);
      }
    }
    return this.texture;
  }

  public String getThumbResName() {
    switch (this.name) {
      case "None":
        return "ic_brush_thumb_wood";
      case "Acryl":
        return "ic_brush_thumb_acryl";
      case "Water":
        return "ic_brush_thumb_water";
      case "Pencil":
        return "ic_brush_thumb_pencil";
      case "Marker":
        return "ic_brush_thumb_marker";
      case "Brush":
        return "ic_brush_thumb_brush";
      case "Pen":
        return "ic_brush_thumb_pen";
      default:
        return "";
    }
  }

  public String getName() {
    return name;
  }
}
