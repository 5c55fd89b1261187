package com.alibaba.security.rp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Alibaba's real-person verification SDK, a verification service that can't be had.
 * A verification is not done (AUDIT_NOT) unless a test's own call to answerWith sets a result.
 * The answer comes on the main thread, as after the SDK's own screens.
 */
public final class RPSDK {
    public enum AUDIT {
        AUDIT_PASS, AUDIT_FAIL, AUDIT_IN_AUDIT, AUDIT_NOT, AUDIT_EXCEPTION
    }

    public interface AuditListener {
        void onAuditResult(AUDIT audit);
    }

    private static AUDIT answer = AUDIT.AUDIT_NOT;

    private RPSDK() {
    }

    public static void initialize(Context context) {
    }

    public static void start(String verifyToken, Context context, AuditListener listener) {
        final AUDIT result = answer;
        new Handler(Looper.getMainLooper()).post(() -> listener.onAuditResult(result));
    }

    /** For tests only: the result that the next verifications give. */
    public static void answerWith(AUDIT audit) {
        answer = audit;
    }
}
