/*
 * A Dialog whose content comes from an AlertController. DialogBuilder sets the controller's fields
 * before the dialog is shown, and onCreate then calls installContent to build the views from them.
 */
package com.zenlanor.cma;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.tuyi.tubur.R;

public final class CustomDialog extends Dialog implements DialogInterface {
    AlertController controller;

    /**
     * @param context
     *           the Context the Dialog is to run it.
     */
    protected CustomDialog(final Context context) {
        super(context, R.style.customDialogStyle);
        controller = new AlertController(context, this, getWindow());
    }

    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller.installContent(); //initialize the AlertController
    }
}
