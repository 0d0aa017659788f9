/*
 * Gives an ImageView a pressed and focused look. Its current drawable is rendered once into a
 * bitmap and tinted solid with the highlight color. That tinted image becomes the pressed and
 * focused state of a StateListDrawable whose default is the original drawable.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.ImageView;

import com.zenlanor.cma.clauncher.settings.AnimationSettings;
import com.tuyi.tubur.R;

public final class ImagePressStateHelper {
    private final Canvas canvas = new Canvas();
    private int highlightColor;
    private boolean stateApplied;

    public ImagePressStateHelper(Context context) {
        highlightColor = context.getResources().getColor(
                R.color.white);
    }

    final void applyPressedState(ImageView target) {
        // Works once per helper: later calls return at once, even for a different view.
        if (stateApplied)
            return;
        if (target == null) {
            return;
        }
        stateApplied = true;
        int offsetX = 0;
        int offsetY = 0;

        // The view needs a nonzero laid-out size, or createBitmap throws.
        Bitmap pressedIcon = Bitmap.createBitmap(target.getWidth() + offsetX,
                target.getHeight() + offsetY, Bitmap.Config.ARGB_8888);

        canvas.setBitmap(pressedIcon);
        canvas.save();
        Drawable drawable = target.getDrawable();
        drawable.draw(canvas);
        canvas.restore();
        // SRC_IN keeps the icon's alpha and replaces every color with highlightColor.
        canvas.drawColor(highlightColor, PorterDuff.Mode.SRC_IN);

        if (AnimationSettings.isHighApiLevel()) {
            canvas.setBitmap(null);
        } else {
            canvas.setBitmap(BitmapPool.getEmptyBitmap());
        }
        IconDrawable pressedDrawable = new IconDrawable(pressedIcon);
        StateListDrawable stateDrawable = new StateListDrawable();
        stateDrawable.addState(new int[] {
            android.R.attr.state_pressed
        }, pressedDrawable);
        stateDrawable.addState(new int[] {
            android.R.attr.state_focused
        }, pressedDrawable);
        // An empty state set matches any state, so it is added last as the fallback;
        // StateListDrawable picks the first entry that matches.
        stateDrawable.addState(new int[0], target.getDrawable());

        target.setImageDrawable(stateDrawable);
    }
}
