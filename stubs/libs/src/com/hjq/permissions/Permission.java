/* Stand-in for XXPermissions' Permission constants (not served by the registry here): only the ones this app uses. */
package com.hjq.permissions;

public final class Permission {
    public static final String WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

    private Permission() {
    }
}
