/*
 * A plain holder for every option a DialogBuilder collects: texts, icon, three buttons with their
 * listeners, and the content, given as a view, an item array, an adapter or a cursor, shown as a
 * plain, single- or multi-choice list with its listeners.
 */
package com.zenlanor.cma;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * What a DialogBuilder collects before it builds a CustomDialog.
 */
final class AlertParams {
    final Context context;
    /**
     * Made once from the context, so every view built from these params shares one inflater.
     */
    final LayoutInflater inflater;
    int windowStyle;
    int buttonStyle;
    int contentStyle;
    CharSequence title;
    CharSequence message;
    Drawable icon;
    /** A drawable resource for the icon; -1 for none, 0 to show no icon. */
    int iconId = -1;
    CharSequence positiveButtonText;
    DialogInterface.OnClickListener positiveButtonListener;
    CharSequence negativeButtonText;
    DialogInterface.OnClickListener negativeButtonListener;
    CharSequence neutralButtonText;
    DialogInterface.OnClickListener neutralButtonListener;
    View view;
    CharSequence[] items;
    ListAdapter adapter;
    Cursor cursor;
    boolean isSingleChoice;
    boolean isMultiChoice;
    /**
     * -1 leaves no item checked in a single-choice list.
     */
    int checkedItem = -1;
    DialogInterface.OnClickListener onClickListener;
    DialogInterface.OnMultiChoiceClickListener onCheckboxClickListener;
    AdapterView.OnItemSelectedListener onItemSelectedListener;
    /**
     * Stays true unless the builder turns it off.
     */
    boolean cancelable = true;
    DialogInterface.OnCancelListener onCancelListener;

    AlertParams(final Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }
}
