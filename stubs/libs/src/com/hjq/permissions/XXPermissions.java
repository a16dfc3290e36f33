/* Stand-in for XXPermissions (not served by the registry here): only the members this app calls. */
package com.hjq.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * XXPermissions.with(activity or fragment).permission(...).request(callback). When every permission
 * is already granted the callback hears onGranted(list, true) at once. Otherwise the missing ones
 * are requested through a retained headless Fragment, whose onRequestPermissionsResult reports
 * onGranted for the granted ones (all = nothing denied) and onDenied for the denied ones. An
 * Activity that is not a FragmentActivity gets ActivityCompat.requestPermissions and the state
 * right after the request is reported.
 */
public final class XXPermissions {
    private static final String FRAGMENT_TAG = "XXPermissions.request";
    private static final int REQUEST_CODE = 0x4850;

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public static XXPermissions with(Fragment fragment) {
        return new XXPermissions(fragment.requireActivity());
    }

    public XXPermissions permission(String... permissions) {
        for (String p : permissions) {
            if (p != null && !this.permissions.contains(p)) this.permissions.add(p);
        }
        return this;
    }

    public XXPermissions permission(List<String> permissions) {
        return permission(permissions.toArray(new String[0]));
    }

    public void request(OnPermissionCallback callback) {
        if (permissions.isEmpty()) throw new IllegalArgumentException("XXPermissions: no permission given");
        List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) denied.add(p);
        }
        if (denied.isEmpty()) {
            if (callback != null) callback.onGranted(new ArrayList<>(permissions), true);
            return;
        }
        String[] all = permissions.toArray(new String[0]);
        if (activity instanceof FragmentActivity) {
            FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
            RequestFragment fragment = new RequestFragment();
            fragment.permissions = all;
            fragment.callback = callback;
            fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
        } else {
            ActivityCompat.requestPermissions(activity, all, REQUEST_CODE);
            int[] results = new int[all.length];
            for (int i = 0; i < all.length; i++) results[i] = ContextCompat.checkSelfPermission(activity, all[i]);
            report(activity, all, results, callback);
        }
    }

    static void report(Activity activity, String[] requested, int[] results, OnPermissionCallback callback) {
        if (callback == null) return;
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean never = false;
        for (int i = 0; i < requested.length; i++) {
            boolean ok = i < results.length && results[i] == PackageManager.PERMISSION_GRANTED;
            if (ok) {
                granted.add(requested[i]);
            } else {
                denied.add(requested[i]);
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, requested[i])) never = true;
            }
        }
        if (!granted.isEmpty()) callback.onGranted(granted, denied.isEmpty());
        if (!denied.isEmpty()) callback.onDenied(denied, never);
    }

    /** Headless, retained so a configuration change keeps the callback; removes itself after the result. */
    public static final class RequestFragment extends Fragment {
        String[] permissions;
        OnPermissionCallback callback;
        private boolean requested;

        public RequestFragment() {
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
            if (permissions == null) {
                // Re-created without its request (process death): nothing to report.
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            if (!requested) {
                requested = true;
                requestPermissions(permissions, REQUEST_CODE);
            }
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] perms, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, perms, grantResults);
            if (requestCode != REQUEST_CODE) return;
            Activity activity = getActivity();
            // An empty result means the request was interrupted: report the permissions as they stand now.
            String[] asked = perms.length == 0 ? permissions : perms;
            int[] results = grantResults;
            if (perms.length == 0 && activity != null) {
                results = new int[asked.length];
                for (int i = 0; i < asked.length; i++) results[i] = ContextCompat.checkSelfPermission(activity, asked[i]);
            }
            if (activity != null) report(activity, Arrays.copyOf(asked, asked.length), results, callback);
            callback = null;
            if (isAdded()) getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
