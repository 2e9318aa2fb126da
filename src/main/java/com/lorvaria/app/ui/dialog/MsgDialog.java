/*
 * Adds nothing to CommonDialog; it only passes the context to the parent constructor.
 */
package com.lorvaria.app.ui.dialog;

import android.content.Context;

/**
 * The name some screens use for CommonDialog: a title, a message and two buttons.
 */
public class MsgDialog extends CommonDialog {

    public MsgDialog(Context context) {
        super(context);
    }
}
