/*
 * Fluent request builder: each setter returns a builder so calls chain, and request is the final
 * call.
 */
package app.permission;

import android.support.annotation.NonNull;

public interface PermissionBuilder {

    PermissionBuilder setRequestCode(int requestCode);

    @NonNull
    PermissionBuilder setPermissions(String... permissions);

    void request();

    @NonNull
    PermissionBuilder callback(PermissionCallback callback);
}
