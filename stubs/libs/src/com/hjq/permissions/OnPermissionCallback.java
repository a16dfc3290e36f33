/* Stand-in for XXPermissions' OnPermissionCallback (not served by the registry here): only the members this app calls. */
package com.hjq.permissions;

import java.util.List;

/** Result of XXPermissions.request(); a single abstract method, so a Kotlin lambda fits. */
public interface OnPermissionCallback {
    /** The permissions granted; all is true when every requested permission was granted. */
    void onGranted(List<String> permissions, boolean all);

    /** The permissions denied; never is true when at least one was denied for good. */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
