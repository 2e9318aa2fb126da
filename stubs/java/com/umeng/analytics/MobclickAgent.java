/* Stand-in for Umeng analytics' MobclickAgent (not served): there is no analytics service here, so events and the
 * signed-in profile are accepted and dropped. */
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
    }

    public static void onProfileSignIn(String id) {
    }

    public static void onProfileSignOff() {
    }
}
