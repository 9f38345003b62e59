/*
 * Callback contract with one method per dialog button, each given the dialog and the button
 * identifier.
 */
package com.quaterex.generalutils.utils.dialogs;

import android.content.DialogInterface;

public interface DialogButtonListener {
    public void onPositiveButtonClick(DialogInterface dialog, int which);

    public void onNeutralButtonClick(DialogInterface dialog, int which);

    public void onNegativeButtonClick(DialogInterface dialog, int which);
}
