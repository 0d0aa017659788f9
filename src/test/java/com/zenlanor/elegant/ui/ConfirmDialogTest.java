/*
 * Shows ConfirmDialog over a bare Activity with a listener that records which callback fires. It
 * checks the title text, what the right button triggers, and that the dialog closes. A second test
 * checks that the fixed ids in StyleIds and ColorIds resolve to style resources and to two
 * different colours.
 */
package com.zenlanor.elegant.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Resources;
import android.widget.TextView;

import com.zenlanor.elegant.ColorIds;
import com.zenlanor.elegant.StyleIds;
import com.tuyi.tubur.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The store's confirm dialog, inflated from its own layout under the pinned dialog theme. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogTest {

    @Test
    public void confirmsAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConfirmDialog dialog = new ConfirmDialog(activity);
        final StringBuilder clicks = new StringBuilder();
        dialog.setListener(new ConfirmDialogListener() {
            public void onLeftClick() { clicks.append("left"); }
            public void onRightClick() { clicks.append("right"); }
        });
        dialog.setTitle(R.string.confirm_title);
        dialog.setMessage(R.string.confirm_message);
        dialog.show();

        assertEquals(activity.getString(R.string.confirm_title),
                ((TextView) dialog.findViewById(R.id.confirmTitle)).getText().toString());
        // The right button is expected to fire onLeftClick, so "left" is the only text recorded.
        dialog.findViewById(R.id.confirmRightButton).performClick();
        assertEquals("left", clicks.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void fixedIdsNameTheirResources() {
        // get without setup builds the activity but runs no lifecycle, since only its resources
        // are needed.
        Resources res = Robolectric.buildActivity(Activity.class).get().getResources();
        assertEquals("style", res.getResourceTypeName(StyleIds.confirmDialogTheme));
        assertEquals("style", res.getResourceTypeName(StyleIds.selectedTabText));
        assertEquals("style", res.getResourceTypeName(StyleIds.normalTabText));
        // getColor compares resolved colour values, so two ids that name equal colours fail this
        // check.
        assertTrue(res.getColor(ColorIds.selectedTabColor) != res.getColor(ColorIds.normalTabColor));
    }
}
