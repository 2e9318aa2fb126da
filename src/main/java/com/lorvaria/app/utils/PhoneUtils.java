/*
 * Hands a phone number to the system dialler as a tel: URI.
 */
package com.lorvaria.app.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Telephone.
 */
public class PhoneUtils {

    /** Opens the dialler with the number filled in (the user places the call). */
    public static void jumpPhone(Context context, String phone) {
        if (context == null || TextUtils.isEmpty(phone)) {
            return;
        }
        // ACTION_DIAL only fills in the number, so no call permission is needed. Spaces around the
        // number are trimmed first.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app can dial, the failure is only logged and nothing opens.
            LogUtils.e("PhoneUtils", "no dialler: " + e.getMessage());
        }
    }
}
