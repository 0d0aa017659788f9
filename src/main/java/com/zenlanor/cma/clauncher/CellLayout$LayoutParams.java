package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewDebug;
import android.view.ViewGroup;

/**
 * A child's cell position and span in a CellLayout, plus the pixel rectangle computed from them.
 */
public class CellLayout$LayoutParams extends ViewGroup.MarginLayoutParams
{
  public boolean dragEnabled = true;
  @ViewDebug.ExportedProperty
  public int cellHSpan;
  @ViewDebug.ExportedProperty
  public int cellVSpan;
  public int altCellX;
  public int altCellY;
  boolean isDirty;

  @ViewDebug.ExportedProperty
  int pixelX;

  @ViewDebug.ExportedProperty
  int pixelY;
  public boolean layoutEnabled = true;
  public boolean useAltPosition;
  @ViewDebug.ExportedProperty
  public int cellX;
  @ViewDebug.ExportedProperty
  public int cellY;

  public CellLayout$LayoutParams(int cellX, int cellY, int cellHSpan, int cellVSpan) {
    // -1 is MATCH_PARENT until computeLayout sets real sizes.
    super(-1, -1);
    this.cellX = cellX;
    this.cellY = cellY;
    this.cellHSpan = cellHSpan;
    this.cellVSpan = cellVSpan;
  }

  public CellLayout$LayoutParams(Context c, AttributeSet attrs) {
    super(c, attrs);
    this.cellHSpan = 1;
    this.cellVSpan = 1;
  }

  public CellLayout$LayoutParams(ViewGroup.LayoutParams source)
  {
    super(source);
    this.cellHSpan = 1;
    this.cellVSpan = 1;
  }

  /**
   * Example: cellWidth 80, interval 10, hSpan 2 and no margins give width 170, and cx 3 gives
   * pixelX 270. Does nothing when layoutEnabled is false, leaving the previous values.
   */
  public final void computeLayout(int cellWidth, int cellHeight, int intervalHorizontal, int intervalVertical)
  {
    if (!this.layoutEnabled) return;

    int hSpan = this.cellHSpan;
    int vSpan = this.cellVSpan;
    int cx = this.useAltPosition ? this.altCellX : this.cellX;
    int cy = this.useAltPosition ? this.altCellY : this.cellY;

    this.width = ((cellWidth * hSpan + (hSpan - 1) * intervalHorizontal) - this.leftMargin - this.rightMargin);
    this.height = ((cellHeight * vSpan + (vSpan - 1) * intervalVertical) - this.topMargin - this.bottomMargin);

    this.pixelX = (cx * (cellWidth + intervalHorizontal) + this.leftMargin);
    this.pixelY = (cy * (cellHeight + intervalVertical) + this.topMargin);
  }

  public int getHeight()
  {
    return this.height;
  }

  public int getWidth()
  {
    return this.width;
  }

  /**
   * Pixel position, not the cell index.
   */
  public int getX() {
    return this.pixelX;
  }

  public int getY() {
    return this.pixelY;
  }

  public void setHeight(int height) {
    this.height = height;
  }

  public void setWidth(int width) {
    this.width = width;
  }

  public void setX(int x) {
    this.pixelX = x;
  }

  public void setY(int y) {
    this.pixelY = y;
  }

  public String toString() {
    return "(" + this.cellX + ", " + this.cellY + ")";
  }

}
