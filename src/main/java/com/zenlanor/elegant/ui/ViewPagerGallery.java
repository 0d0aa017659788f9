/*
 * ViewPager that draws each child with the same depth-and-shift perspective as ThemeGallery. On
 * API 16 and later, drawChild concatenates a Camera matrix around the child's center and sets
 * image children's alpha from their distance to the center. getChildStaticTransformation builds
 * the same matrix and an alpha into the Transformation whenever it is called. The only constructor
 * is protected and passes a null Context.
 */
package com.zenlanor.elegant.ui;

import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.ImageView;

public class ViewPagerGallery extends ViewPager
{
  /**
   * Shared by every drawChild call; save and restore isolate each child's translation.
   */
  private Camera camera = new Camera();
  /**
   * Scratch matrix that drawChild overwrites for each child.
   */
  Matrix matrix = new Matrix();
  private float fadeBase;

  protected ViewPagerGallery()
  {
    super(null);
  }

  // Distance of the child's center from the pager center, in [-1, 1]
  private float getCenterOffset(View view)
  {
    // The midpoint of the padded content area; for example, width 800 with no padding gives 400,
    // and a child centered at 600 gives offset 0.5.
    int center = (getWidth() - getPaddingLeft() - getPaddingRight() >> 1) + getPaddingLeft();
    int distance = view.getLeft() + (view.getWidth() >> 1) - center;
    float offset = distance / (center * 1.0F);
    return Math.max(Math.min(offset, 1.0F), -1.0F);
  }

  protected boolean drawChild(Canvas canvas, View view, long drawingTime)
  {
      boolean drawn;
      if (Build.VERSION.SDK_INT > 15)
      {
          float offset = getCenterOffset(view);
          int centerX = view.getLeft() + (view.getMeasuredWidth() >> 1);
          int centerY = view.getMeasuredHeight() >> 1;
          camera.save();
          // Shift is -50 × offset in x and 200 × |offset| in depth, the same values as
          // ThemeGallery.
          camera.translate(-50F * offset, 0.0F, 200F * Math.abs(offset));
          camera.getMatrix(matrix);
          camera.restore();
          // Translating by the child's center before and after the projection makes it the pivot;
          // centerX includes getLeft because this canvas uses pager coordinates.
          matrix.preTranslate(-centerX, -centerY);
          matrix.postTranslate(centerX, centerY);
          if(view instanceof ImageView)
          {
              // Integer alpha is 255 × (1.5 - |offset|) capped at 255: children within 0.5 of the
              // center are opaque, and an edge child gets 127.
              int alpha = (int)(255D * (1.5D - Math.abs(offset)));
              int clampedAlpha = alpha;
              if (alpha >= 255)
                  clampedAlpha = 255;
              ((ImageView)view).setAlpha(clampedAlpha);
          }
          // save and restoreToCount keep the matrix from leaking to later children.
          int saveCount = canvas.save();
          canvas.concat(matrix);
          drawn = super.drawChild(canvas, view, drawingTime);
          canvas.restoreToCount(saveCount);
      } else
      {
          // Below API 16 the child is drawn without the matrix.
          drawn = super.drawChild(canvas, view, drawingTime);
      }
      return drawn;
  }
  
  protected boolean getChildStaticTransformation(View view, Transformation transformation)
  {
    transformation.clear();
    // 2 is Transformation.TYPE_MATRIX.
    transformation.setTransformationType(2);
    float offset = getCenterOffset(view);
    Camera transformCamera = new Camera();
    transformCamera.save();
    Matrix transformMatrix = transformation.getMatrix();
    // The pivot is the child's own center in local coordinates, because static transformations
    // apply in the child's space.
    int halfHeight = view.getMeasuredHeight() >> 1;
    int halfWidth = view.getMeasuredWidth() >> 1;
    transformCamera.translate(offset * -50F, 0.0F, 200F * Math.abs(offset));
    transformCamera.getMatrix(transformMatrix);
    transformMatrix.preTranslate(-halfWidth, -halfHeight);
    transformMatrix.postTranslate(halfWidth, halfHeight);
    transformCamera.restore();
    transformation.setAlpha(fadeBase - Math.abs(offset));
    return true;
  }
}
