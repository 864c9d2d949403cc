/*
 * Holds a rectangle's edges and reports its width and height as edge differences.
 */
package com.dw.widget;

public final class Bounds {
   int left;
   int top;
   int right;
   int bottom;
   int extra;

   public final int getWidth() {
      return this.right - this.left;
   }

   public final int getHeight() {
      return this.bottom - this.top;
   }
}
