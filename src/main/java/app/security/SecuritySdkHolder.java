/*
 * Holds one shared SecuritySdk in a volatile field, created by the first getOrCreate call under
 * double-checked locking. getInstance returns null until then, and once an instance is stored,
 * later getOrCreate calls ignore their arguments.
 */
package app.security;

import android.content.Context;

public class SecuritySdkHolder {
    private static volatile SecuritySdk instance;

    public static SecuritySdk getInstance() {
        return instance;
    }


    public static SecuritySdk getOrCreate(Context context, String aid) {
        if (instance == null) {
            synchronized (SecuritySdkHolder.class) {
                if (instance == null) {
                    instance = com.ss.sys.ces.b_2.a(context, aid);
                }
            }
        }
        return instance;
    }
}
