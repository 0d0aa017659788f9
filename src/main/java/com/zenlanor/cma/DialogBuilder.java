/*
 * Gathers dialog settings into an AlertParams through chained setters, each of which returns this,
 * and turns them into a CustomDialog in create. create copies styles, message, icon, title, up to
 * three buttons and a custom view onto the dialog's AlertController. When items or an adapter are
 * set, it also inflates a list and picks an adapter and an item listener based on the choice mode.
 * The list adapters and listeners receive params itself.
 */
package com.zenlanor.cma;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.tuyi.tubur.R;

public final class DialogBuilder {

    private final AlertParams params;

    /**
     * Constructor using a context for this builder and the {@link CustomDialog}
     * it creates.
     * 
     * @param context
     */
    public DialogBuilder(final Context context) {
        params = new AlertParams(context);
    }

    public CustomDialog create() {
        final CustomDialog dialog = new CustomDialog(params.context);
        final AlertController controller = dialog.controller;
        controller.windowStyle = params.windowStyle;
        controller.buttonStyle = params.buttonStyle;
        controller.contentStyle = params.contentStyle;
        if (params.message != null) {
            controller.setMessage(params.message);
        }
        if (params.icon != null) {
            controller.setIcon(params.icon);
        }
        // When both an icon drawable and a non-negative iconId are set, the id is applied second
        // and replaces the drawable.
        if (params.iconId >= 0) {
            controller.setIcon(params.iconId);
        }
        if (params.title != null) {
            controller.setTitle(params.title);
        }
        if (params.positiveButtonText != null) {
            controller.setButton(DialogInterface.BUTTON_POSITIVE, params.positiveButtonText,
                    params.positiveButtonListener, null);
        }
        if (params.negativeButtonText != null) {
            controller.setButton(DialogInterface.BUTTON_NEGATIVE, params.negativeButtonText,
                    params.negativeButtonListener, null);
        }
        if (params.neutralButtonText != null) {
            controller.setButton(DialogInterface.BUTTON_NEUTRAL, params.neutralButtonText,
                    params.neutralButtonListener, null);
        }
        if (params.view != null) {
            controller.setView(params.view);
        }
        // Adapter choice: multi-choice always uses MultiChoiceAdapter over items, even if an
        // adapter was given. Otherwise, without a cursor, a supplied adapter is used, or else an
        // ArrayAdapter over items with the single-choice or plain item layout. With a cursor,
        // CursorListAdapter is used.
        if (params.items != null || params.adapter != null) {
            final ListView listView = (ListView) params.inflater.inflate(controller.listLayout, null);
            final ListAdapter adapter;
            if (params.isMultiChoice) {
                adapter = new MultiChoiceAdapter(params, params.context, controller.multiChoiceItemLayout,
                        params.items, listView);
            } else if (params.cursor == null) {
                final int layout = params.isSingleChoice ? controller.singleChoiceItemLayout
                        : controller.listItemLayout;
                adapter = params.adapter != null ? params.adapter
                        : new ArrayAdapter<>(params.context, layout, R.id.text1, params.items);
            } else {
                adapter = new CursorListAdapter(params, controller);
            }
            controller.adapter = adapter;
            controller.checkedItem = params.checkedItem;
            // The plain click listener takes precedence; the checkbox listener is attached only
            // when no plain one is set.
            if (params.onClickListener != null) {
                listView.setOnItemClickListener(new ListItemClickListener(params, controller));
            } else if (params.onCheckboxClickListener != null) {
                listView.setOnItemClickListener(new MultiChoiceClickListener(params, listView, controller));
            }
            if (params.onItemSelectedListener != null) {
                listView.setOnItemSelectedListener(params.onItemSelectedListener);
            }
            // Single choice wins if both flags are set; with neither, the list keeps its default
            // choice mode.
            if (params.isSingleChoice) {
                listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            } else if (params.isMultiChoice) {
                listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            }
            controller.listView = listView;
        }
        dialog.setCancelable(params.cancelable);
        // A cancelable dialog is also cancelled by a touch outside its window.
        if (params.cancelable) {
            dialog.setCanceledOnTouchOutside(true);
        }

        // Set even when null, which leaves the dialog with no cancel listener.
        dialog.setOnCancelListener(params.onCancelListener);

        return dialog;
    }

    /**
     * Builds a new dialog on every call, so calling show twice creates two dialogs.
     */
    public CustomDialog show() {
        final CustomDialog dialog = create();
        dialog.show();
        return dialog;
    }

    public DialogBuilder setCancelable(final boolean cancelable) {
        params.cancelable = cancelable;
        return this;
    }

    public DialogBuilder setMessage(final CharSequence message) {
        params.message = message;
        return this;
    }

    public DialogBuilder setNegativeButton(final CharSequence text,
            final DialogInterface.OnClickListener listener) {
        params.negativeButtonText = text;
        params.negativeButtonListener = listener;
        return this;
    }

    public DialogBuilder setOnCancelListener(final DialogInterface.OnCancelListener onCancelListener) {
        params.onCancelListener = onCancelListener;
        return this;
    }

    public DialogBuilder setPositiveButton(final CharSequence text,
            final DialogInterface.OnClickListener listener) {
        params.positiveButtonText = text;
        params.positiveButtonListener = listener;
        return this;
    }

    public DialogBuilder setSingleChoiceItems(final int checkedItem,
            final DialogInterface.OnClickListener listener) {
        // The items always come from the all_app_sort array resource; the caller supplies only the
        // checked index and the listener.
        params.items = params.context.getResources().getTextArray(R.array.all_app_sort);
        params.onClickListener = listener;
        params.checkedItem = checkedItem;
        params.isSingleChoice = true;
        return this;
    }

    /**
     * Set the title using the given resource id.
     * 
     * @param titleId
     *           the resource id of the string resource to use as the title
     * @return this DialogBuilder
     */
    public DialogBuilder setTitle(final int titleId) {
        // Context.getText keeps any styling spans in the string resource, which getString would
        // drop.
        params.title = params.context.getText(titleId);
        return this;
    }

    public DialogBuilder setTitle(final CharSequence title) {
        params.title = title;
        return this;
    }
    
    public DialogBuilder setMessage(final int messageId) {
        params.message = params.context.getText(messageId);
        return this;
    }

    public DialogBuilder setNegativeButton(final int textId,
            final DialogInterface.OnClickListener listener) {
        params.negativeButtonText = params.context.getText(textId);
        params.negativeButtonListener = listener;
        return this;
    }

    public DialogBuilder setPositiveButton(final int textId,
            final DialogInterface.OnClickListener listener) {
        params.positiveButtonText = params.context.getText(textId);
        params.positiveButtonListener = listener;
        return this;
    }
    
    public DialogBuilder setView(final View view) {
        params.view = view;
        return this;
    }
    
    public DialogBuilder resetCheckedItem(){
        // -1 replaces any earlier index; create copies it to the controller's checkedItem.
        params.checkedItem = -1;
        return this;
    }
}
