/*
 * getPermissions narrows the list to permissions this Android version knows and the app lacks. If
 * none are left, it runs the listener at once. Otherwise it registers a one-off launcher with the
 * Activity's result registry and asks for the rest. The callback unregisters that launcher and
 * runs the listener only when every answer is a grant.
 */
package com.lorvaria.app.utils.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import com.lorvaria.app.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runtime permissions: checks the permissions an action needs and asks the user for the missing
 * ones; the action (listener.onFinish) runs only when all of them are granted. If any is refused
 * the action does not run.
 */
public class SXPermissionsUtils {
    /**
     * Each request gets a new key, like "sx_permissions_1" then "sx_permissions_2", so two
     * requests in flight never replace each other's callback.
     */
    private static final AtomicInteger REQUEST_SEQ = new AtomicInteger();

    /** Runs when every permission asked for is granted. */
    public interface IPermissionOverListener {
        void onFinish();
    }

    public static void getPermissions(Activity activity, String[] permissions, IPermissionOverListener listener) {
        // A missing or finishing Activity ends the call, and the listener never runs.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        List<String> missing = new ArrayList<>();
        if (permissions != null) {
            for (String permission : permissions) {
                if (appliesOnThisDevice(permission)
                        && ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        if (missing.isEmpty()) {
            if (listener != null) {
                // With nothing to ask, the listener runs synchronously, inside this call.
                listener.onFinish();
            }
            return;
        }
        // Only a ComponentActivity has a result registry; other Activities only log and never run
        // the listener.
        if (!(activity instanceof ComponentActivity)) {
            LogUtils.e("SXPermissionsUtils", "cannot ask for permissions from " + activity.getClass().getName());
            return;
        }
        ComponentActivity host = (ComponentActivity) activity;
        String key = "sx_permissions_" + REQUEST_SEQ.incrementAndGet();
        // The one-element array lets the callback reach the launcher that register() is still
        // returning.
        final ActivityResultLauncher<String[]>[] holder = new ActivityResultLauncher[1];
        holder[0] = host.getActivityResultRegistry().register(key,
                new ActivityResultContracts.RequestMultiplePermissions(), (Map<String, Boolean> result) -> {
                    if (holder[0] != null) {
                        // Unregistering frees the key, so launchers do not pile up in the
                        // registry.
                        holder[0].unregister();
                    }
                    // An empty result, as when the request is cancelled, counts as refused.
                    boolean allGranted = !result.isEmpty();
                    for (Boolean granted : result.values()) {
                        if (granted == null || !granted) {
                            allGranted = false;
                            break;
                        }
                    }
                    if (allGranted && listener != null) {
                        listener.onFinish();
                    }
                });
        holder[0].launch(missing.toArray(new String[0]));
    }

    /** The media permissions exist from Android 13 on; before that the system does not know them. */
    private static boolean appliesOnThisDevice(String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            // Below Android 13 (TIRAMISU) the three media permissions are dropped. Asking for
            // READ_MEDIA_IMAGES and CAMERA there asks only for CAMERA.
            return !Manifest.permission.READ_MEDIA_IMAGES.equals(permission)
                    && !Manifest.permission.READ_MEDIA_VIDEO.equals(permission)
                    && !Manifest.permission.READ_MEDIA_AUDIO.equals(permission);
        }
        return true;
    }
}
