package com.quaterex.generalutils.utils.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class SampleDialogs {

    /**
     * A message with a single OK button; okListener may be null, OK then only closes the dialog.
     * A 0 title leaves the title out.
     */
    public static AlertDialog getOkDialog(Context context, int titleId, int messageId,
                                          DialogInterface.OnClickListener okListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (titleId != 0) builder.setTitle(titleId);
        // A 0 message leaves the message out as well.
        if (messageId != 0) builder.setMessage(messageId);
        // A null listener still adds the button; AlertDialog closes after any button tap.
        builder.setPositiveButton(android.R.string.ok, okListener);
        return builder.create();
    }
}
