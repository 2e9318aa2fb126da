/*
 * Starts the SMS-code login Activity from any context.
 */
package com.lorvaria.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Opens screens that many places lead to.
 */
public class IntentUtils {

    /** Opens the login screen (SMS-code login). */
    public static void goLogin(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, com.lorvaria.app.uinew.user.LoginSmsCodeActivity.class);
        // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
