/*
 * Gallery that gives off-center children a perspective look: each child is pushed back in depth
 * and shifted sideways in proportion to its normalised distance from the center, and image
 * children fade. On API 16 and later this happens in drawChild, which concatenates a Camera matrix
 * onto the canvas. On API 15 and below the constructors enable static transformations, and
 * getChildStaticTransformation supplies the same matrix plus an alpha. disableTransformation sends
 * both paths back to plain drawing. A fling moves one item by simulating a d-pad key press, and
 * scroll steps of 10 px or more are replaced by a fixed 20 px step.
 */
package com.zenlanor.elegant.ui;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.ImageView;

import com.welrimex.compat.ViewPropertyCompat;

public class ThemeGallery extends Gallery {

  /**
   * Reused by every drawChild call; save and restore keep one child's translation from carrying
   * over to the next.
   */
  private Camera camera;

  /**
   * Scratch matrix that drawChild overwrites for each child.
   */
  Matrix matrix;

  /**
   * Alpha base for the static path: alpha is 1.5 minus |offset|, which gives 1.5 at the center and
   * 0.5 at either edge.
   */
  private float fadeBase;
  /**
   * Set only through disableTransformation and never cleared.
   */
  private boolean disableCustomTransform;
  
  public ThemeGallery(Context context)
  {
    super(context);
    camera = new Camera();
    matrix = new Matrix();
    fadeBase = 1.5F;
    disableCustomTransform = false;
    // Static transformations are switched on only below API 16, where getChildStaticTransformation
    // does the work.
    if((disableCustomTransform  == false) && (android.os.Build.VERSION.SDK_INT <= 15))
        setStaticTransformationsEnabled(true);
  }


  public ThemeGallery(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    camera = new Camera();
    matrix = new Matrix();
    fadeBase = 1.5F;
    disableCustomTransform = false;
    if((disableCustomTransform  == false) && (android.os.Build.VERSION.SDK_INT <= 15))
        setStaticTransformationsEnabled(true);
  }


  public ThemeGallery(Context pContext, AttributeSet pAttrs, int pDefStyle)
  {
    super(pContext, pAttrs, pDefStyle);
    this.camera = new Camera();
    this.matrix = new Matrix();
    this.fadeBase = 1.5F;
    this.disableCustomTransform = false;
    if ((!this.disableCustomTransform) && (Build.VERSION.SDK_INT <= 15))
      setStaticTransformationsEnabled(true);
  }

  // Distance of the child's center from the gallery center, in [-1, 1]
  private float getCenterOffset(View view)
  {
      // Operator precedence makes this the half-width of the padded content area plus the left
      // padding, i.e. its midpoint. For example, width 1000 with no padding gives center 500, so a
      // child centered at 750 has offset 250/500 = 0.5.
      int center = (getWidth() - getPaddingLeft() - getPaddingRight() >> 1) + getPaddingLeft();
      int childCenter = view.getLeft() + (view.getWidth() >> 1);
      float distance = childCenter - center;
      float offset = distance / (center * 1.0F);
      // Children farther than center pixels from the middle are clamped and get the full edge
      // effect.
      return Math.max(Math.min(offset, 1.0F), -1.0F);
  }

  public final void disableTransformation()
  {
    this.disableCustomTransform = true;
  }

  protected boolean drawChild(Canvas canvas, View view, long drawingTime)
  {
      boolean drawn;
      if (this.disableCustomTransform)
      {
          drawn = super.drawChild(canvas, view, drawingTime);
      } else if (Build.VERSION.SDK_INT > 15)
      {
          // Uses the same offset as the static path so that both API levels look alike.
          float offset = getCenterOffset(view);
          
          // centerX includes the child's left edge because this canvas uses gallery coordinates.
          int centerX = view.getLeft() + (view.getMeasuredWidth() >> 1);
          int centerY = view.getMeasuredHeight() >> 1;
          this.camera.save();
          // Shift is -50 × offset in x and 200 × |offset| in depth; for example, offset 0.5 gives
          // x -25 and z 100, and the center child gets none.
          this.camera.translate(-50.0F * offset, 0.0F, 200.0F * Math.abs(offset));
          this.camera.getMatrix(this.matrix);
          this.camera.restore();
          // The camera projects about the origin, so translating by -center before and +center
          // after makes the child's center the pivot.
          this.matrix.preTranslate(-centerX, -centerY);
          this.matrix.postTranslate(centerX, centerY);
          if ((view instanceof ImageView))
          {
              // Alpha is 1 - |offset| with a floor of 0.4: offset 0.3 gives 0.7, and offset 0.8
              // gives 0.4.
              float fade = 1.0F - Math.abs(offset);
              final float alphaValueMin = 0.40000001F;
              float alpha = alphaValueMin;
              if (fade >= alpha)
                  alpha = fade;
              ViewPropertyCompat.setAlpha(view, alpha);
          }
          // save and restoreToCount limit the concatenated matrix to this child.
          int saveCount = canvas.save();
          canvas.concat(this.matrix);
          drawn = super.drawChild(canvas, view, drawingTime);
          canvas.restoreToCount(saveCount);
      } else
      {
          drawn = super.drawChild(canvas, view, drawingTime);
      }
      return drawn;
  }

  protected boolean getChildStaticTransformation(View view, Transformation transformation)
  {
      boolean applied;
      if (this.disableCustomTransform)
      {
          applied = super.getChildStaticTransformation(view, transformation);
      } else if (Build.VERSION.SDK_INT > 15)
      {
          // On this API level drawChild applies the effect, so no static transformation is
          // reported.
          applied = false;
      } else
      {
          transformation.clear();
          // 2 is Transformation.TYPE_MATRIX.
          transformation.setTransformationType(2);
          float offset = getCenterOffset(view);
          // A fresh Camera per call writes straight into the transformation's own matrix.
          Camera transformCamera = new Camera();
          transformCamera.save();
          Matrix transformMatrix = transformation.getMatrix();
          // Here the pivot is the child's own center in local coordinates, because static
          // transformations apply in the child's space.
          int halfHeight = view.getMeasuredHeight() >> 1;
          int halfWidth = view.getMeasuredWidth() >> 1;
          transformCamera.translate(-50.0F * offset, 0.0F, 200.0F * Math.abs(offset));
          transformCamera.getMatrix(transformMatrix);
          transformMatrix.preTranslate(-halfWidth, -halfHeight);
          transformMatrix.postTranslate(halfWidth, halfHeight);
          transformCamera.restore();
          // For example, offset 0.5 gives 1.0 and offset 1 gives 0.5.
          transformation.setAlpha(this.fadeBase - Math.abs(offset));
          applied = true;
      }
      return applied;
  }

  /**
   * A rightward drag maps to DPAD_LEFT and a leftward one to DPAD_RIGHT, so a fling moves one item
   * however fast it is; velocity is ignored and false is returned.
   */
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
  {
    boolean movedRight;
    int keyCode;
    movedRight = e2.getX() > e1.getX();
    if(movedRight)
    {
        keyCode = 21; // KEYCODE_DPAD_LEFT
    } else
    {
        keyCode = 22; // KEYCODE_DPAD_RIGHT
    }
    onKeyDown(keyCode, null);
    return false;
  }
  
  /**
   * Direction comes from the whole gesture, e1 to e2: a finger moving left yields +20 and one
   * moving right yields -20.
   */
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
  {
      float limitedDistance = 0F;
      if (e1.getX() > e2.getX())
          limitedDistance = 20F;
      else
          limitedDistance = -20F;
      // Steps under 10 px pass through unchanged; for example, distanceX 35 with the finger moving
      // left becomes 20.
      if(Math.abs(distanceX) < 10F)
          return super.onScroll(e1, e2, distanceX, distanceY);
      else
        return super.onScroll(e1, e2, limitedDistance, distanceY);
  }
}
