package com.quaterex.generalutils.utils.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Builds AlertDialogs that report their buttons to a DialogButtonListener. A resource id of 0
 * leaves out that text, icon or button.
 */
public class DialogBuilderUtils {

    /**
     * Added to the index of an item that got checked when it is passed to onNeutralButtonClick
     * by a multiple item dialog.
     */
    public static final int CHECKED_ITEM_OFFSET = 10000;

    /**
     * With both button ids 0 the dialog has no buttons and is closed only by back or a tap
     * outside.
     */
    public static AlertDialog getDialog(Context context, final DialogButtonListener listener, int titleId,
                                        int messageId, int positiveTextId, int negativeTextId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (titleId != 0) builder.setTitle(titleId);
        if (messageId != 0) builder.setMessage(messageId);
        if (positiveTextId != 0) builder.setPositiveButton(positiveTextId, getPositiveClick(listener));
        if (negativeTextId != 0) builder.setNegativeButton(negativeTextId, getNegativeClick(listener));
        return builder.create();
    }

    /**
     * A radio list with an OK button. Tapping an item calls onNeutralButtonClick with the item's
     * index; OK calls onPositiveButtonClick. No item is checked at first.
     */
    public static AlertDialog getSingleItemListDialog(Context context, int titleId, int iconId, String[] items,
                                                      final DialogButtonListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (titleId != 0) builder.setTitle(titleId);
        if (iconId != 0) builder.setIcon(iconId);
        // -1 leaves every item unchecked at first.
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A tap only reports the choice; the dialog stays open until OK.
                listener.onNeutralButtonClick(dialog, which);
            }
        });
        // OK does not say which item was picked; the caller keeps the last index from
        // onNeutralButtonClick.
        builder.setPositiveButton(android.R.string.ok, getPositiveClick(listener));
        return builder.create();
    }

    /**
     * A check box list with an OK button and, when hasNegativeButton, a Cancel button. Each
     * check or uncheck calls onNeutralButtonClick with the item's index, plus
     * CHECKED_ITEM_OFFSET when the item became checked (so which / 10000 != 0 means checked and
     * which % 10000 is the index).
     */
    public static AlertDialog getMultipleItemListDialog(Context context, int titleId, int iconId, String[] items,
                                                        boolean[] checkedItems, boolean hasNegativeButton,
                                                        final DialogButtonListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (titleId != 0) builder.setTitle(titleId);
        if (iconId != 0) builder.setIcon(iconId);
        // checkedItems gives each item's starting state and must have one entry per item.
        builder.setMultiChoiceItems(items, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                // E.g. item 2 becoming checked gives 10002, unchecked gives 2; this only reads
                // back right for fewer than 10000 items.
                listener.onNeutralButtonClick(dialog, isChecked ? which + CHECKED_ITEM_OFFSET : which);
            }
        });
        builder.setPositiveButton(android.R.string.ok, getPositiveClick(listener));
        // Without the Cancel button, back or a tap outside still closes the dialog.
        if (hasNegativeButton) builder.setNegativeButton(android.R.string.cancel, getNegativeClick(listener));
        return builder.create();
    }

    /**
     * listener must not be null; a tap on the button would throw NullPointerException.
     */
    private static DialogInterface.OnClickListener getPositiveClick(final DialogButtonListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onPositiveButtonClick(dialog, which);
            }
        };
    }

    private static DialogInterface.OnClickListener getNegativeClick(final DialogButtonListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onNegativeButtonClick(dialog, which);
            }
        };
    }
}
