package com.quaterex.generalutils.utils.dialogs;

import android.content.DialogInterface;

/**
 * A DialogButtonListener for dialogs where only the positive button matters; the other two
 * callbacks do nothing unless overridden.
 */
public abstract class DialogPositiveButtonListener implements DialogButtonListener {

    /**
     * Declared abstract again so every subclass must handle the positive button.
     */
    @Override
    public abstract void onPositiveButtonClick(DialogInterface dialog, int which);

    /**
     * Item taps from list dialogs also arrive here and are dropped unless overridden.
     */
    @Override
    public void onNeutralButtonClick(DialogInterface dialog, int which) {

    }

    @Override
    public void onNegativeButtonClick(DialogInterface dialog, int which) {

    }
}
