/*
 * Manages the in-memory session that TtaCore holds. The start methods create a fresh session with
 * a random id, and the update methods change its source or referer in place. Each change queues
 * SavePackageTask, so later events go into a package that carries the new values, while stored
 * events stay in their earlier packages. All methods do nothing until an app id is set, and the
 * update methods also need a started session.
 */
package app.dispatch2;

import android.text.TextUtils;

import app.core.TtaCore;
import app.model.SourceBean;

import java.util.UUID;

public class SessionTracker {
    /**
     * 生成会话uuid,并且清空referer
     */
    public static void startSession() {
        // Leaves both source and referer null.
        startSessionWithSource(null, null);
    }

    /**
     * 开始会话并且标记source,referer
     *
     * @param referer  跳转来源
     * @param source 来源标记
     */
    public static void startSessionWithSource(String referer, String source) {
        if (TextUtils.isEmpty(TtaCore.getInstance().appId)) {
            return;
        } else {
            SourceBean newSession = new SourceBean();
            // A random UUID with its dashes removed gives a 32-character hex string.
            newSession.uuid = UUID.randomUUID().toString().replace("-", "");
            // Empty strings are treated like null and leave the field unset.
            if (!TextUtils.isEmpty(source)) {
                newSession.source = source;
            }
            if (!TextUtils.isEmpty(referer)) {
                newSession.referer = referer;
            }
            TtaCore.getInstance().session = newSession;
            TtaCore.getInstance().eventExecutor.submit(new SavePackageTask());
            return;
        }

    }

    /**
     * 更新session的referer。
     *
     * @param referer 授权码
     */
    public static void updateReferer(String referer) {
        if (TextUtils.isEmpty(TtaCore.getInstance().appId) || TtaCore.getInstance().session == null) {
            return;
        } else {
            // An empty or null referer is stored as given here, unlike in startSessionWithSource.
            TtaCore.getInstance().session.referer = referer;
            TtaCore.getInstance().eventExecutor.submit(new SavePackageTask());
            return;
        }
    }

    /**
     * 更新session。
     *
     * @param referer 跳转来源
     * @param source  来源标记
     */
    public static void updateSession(String referer, String source) {
        if (TextUtils.isEmpty(TtaCore.getInstance().appId) || TtaCore.getInstance().session == null) {
            return;
        } else {
            // Both fields are overwritten, so passing null clears a value.
            TtaCore.getInstance().session.source = source;
            TtaCore.getInstance().session.referer = referer;
            TtaCore.getInstance().eventExecutor.submit(new SavePackageTask());
            return;
        }
    }
}
