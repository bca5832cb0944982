/*
 * Holds an area's bounds, two colors and brush, and converts them into a FloodFillArea.
 */
package com.minovex.color.fill.brush.state;

import com.minovex.color.fill.brush.BrushType;
import com.minovex.color.fill.model.core.FloodFillArea;

public class AreaData {

  public int left;
  public int right;
  public int bottom;
  public int top;
  public int firstColor;
  public int secondColor;
  public BrushType brush;

  public FloodFillArea toFloodFillArea() {
    FloodFillArea area = new FloodFillArea();

    area.bottom = this.bottom;
    area.left = this.left;
    area.right = this.right;
    area.top = this.top;
    area.brush = this.brush;

    // colorList is set only when both colors are nonzero, and otherwise is left unset. Equal
    // colors give one entry, so (A, A) gives {A}, while (A, B) gives {A, B}.
    if ((this.firstColor != 0) && (this.secondColor != 0)) {
      if (this.firstColor == this.secondColor) {
        area.colorList = new int[] {this.firstColor};
      } else {
        area.colorList = new int[] {this.firstColor, this.secondColor};
      }
    }

    return area;
  }
}
