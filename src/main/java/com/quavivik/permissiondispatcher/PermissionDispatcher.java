/*
 * Asks for runtime permissions. with() makes a new dispatcher for each use, and request() checks
 * each permission in the item. If none are missing, the listener is told at once. Otherwise a
 * headless RequestFragment is added to the FragmentActivity. It asks the system for the missing
 * permissions, removes itself once the answer arrives, and reports granted only if every answer is
 * granted. A context that is not a FragmentActivity is reported as denied without asking.
 */
package com.quavivik.permissiondispatcher;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请：已全部授予时直接回调 granted；否则由 FragmentActivity 向用户申请，
 * 全部授予回调 granted，否则 denied；无法申请（非 FragmentActivity）时回调 denied
 */
public class PermissionDispatcher {
    private static final String TAG = "permission_dispatcher";
    /**
     * Passed to requestPermissions; the result handler does not compare it.
     */
    private static final int REQUEST_CODE = 0x51;
    private final Context context;

    private PermissionDispatcher(Context context) {
        this.context = context;
    }

    public static PermissionDispatcher with(Context context) {
        return new PermissionDispatcher(context);
    }

    public void request(final PermissionItem item, final PermissionListener listener) {
        // 页面的 JS 调用在 JavaBridge 线程，Fragment 只能在主线程提交
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // The whole method runs again on the main thread with the same arguments.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    request(item, listener);
                }
            });
            return;
        }
        List<String> missing = new ArrayList<>();
        // Only permissions not yet held are requested; e.g. with CAMERA already held, asking for
        // CAMERA and RECORD_AUDIO shows only RECORD_AUDIO.
        for (String permission : item.getPermissions()) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            // The listener is called on the main thread here, without waiting.
            listener.permissionGranted();
        } else if (context instanceof FragmentActivity) {
            // The fields are set before the synchronous commit because onCreate reads them, and
            // the commit goes through even after the activity has saved its state.
            RequestFragment fragment = new RequestFragment();
            fragment.permissions = missing.toArray(new String[0]);
            fragment.listener = listener;
            ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                    .add(fragment, TAG).commitNowAllowingStateLoss();
        } else {
            // E.g. an application context cannot host the fragment, so the result is denied.
            listener.permissionDenied();
        }
    }

    /**
     * The fields are not saved in arguments, so a fragment the system recreates has a null
     * permissions and listener.
     */
    public static class RequestFragment extends Fragment {
        String[] permissions;
        PermissionListener listener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A recreated fragment has no permissions and issues no request.
            if (permissions != null) {
                requestPermissions(permissions, REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // The fragment removes itself first, whatever the outcome.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (listener == null) {
                return;
            }
            // An empty result, e.g. an interrupted request, counts as denied; [GRANTED, DENIED]
            // also gives denied.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) {
                listener.permissionGranted();
            } else {
                listener.permissionDenied();
            }
        }
    }
}
