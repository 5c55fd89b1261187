/*
 * Synchronous form of SavePackageTask. SaveEventTask calls it on the event executor when the
 * current package is full or too old.
 */
package app.dispatch2;

import android.text.TextUtils;

import app.core.TtaCore;
import app.model.SessionBean;
import com.zentera.brirotro.tta.db.PackageBeanDao;

import java.util.List;

public class PackageTracker {

    /**
     * 用当前session信息保存新的会话包，并设为当前会话包。
     */
    public static void savePackage() {
        // Does nothing unless an app id is set and a session has been started.
        if (TextUtils.isEmpty(TtaCore.getInstance().appId) || TtaCore.getInstance().session == null) {
            return;
        } else {
            SessionBean newPackage = new SessionBean();
            newPackage.sessionId = TtaCore.getInstance().session.uuid;
            newPackage.source = TtaCore.getInstance().session.source;
            // The session referer is stored as the package authorization, which ReportTask sends
            // as the Authorization header.
            newPackage.authorization = TtaCore.getInstance().session.referer;
            PackageBeanDao packageBeanDao = TtaCore.getInstance().database.getPackageBeanDao();
            packageBeanDao.save(newPackage);
            // Lists all packages and takes the last one in list order as the row just saved.
            List<SessionBean> queryResult = packageBeanDao.queryBuilder().list();
            TtaCore.getInstance().currentPackage = queryResult.get(queryResult.size() - 1);
            return;
        }
    }
}
