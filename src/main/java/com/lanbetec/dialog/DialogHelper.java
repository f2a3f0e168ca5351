/*
 * Shows a titled confirm dialog. The positive button runs the caller's listener, while the
 * negative button has an empty listener and only closes the dialog, as AlertDialog dismisses on
 * any button click.
 */
package com.lanbetec.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogHelper {

    
    /**
     * show() is called at once, so the context must be able to host a dialog window.
     */
    public static void showConfirmDialog(Context context,String tilte ,String positiveButton,String negativeButton,DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context).setTitle(tilte)
                            .setPositiveButton(positiveButton, listener)
                            .setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }})
                            .show();
    }
    
}
