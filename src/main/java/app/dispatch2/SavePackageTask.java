/*
 * Creates a package row from the current session and makes it TtaCore.currentPackage.
 * SessionTracker queues it on the event executor, so later SaveEventTasks see the new package.
 * Unlike PackageTracker, it does not check the app id or the session first.
 */
package app.dispatch2;

import android.util.Log;

import app.core.TtaCore;
import app.model.SessionBean;
import com.zentera.brirotro.tta.db.PackageBeanDao;

import java.util.List;

public class SavePackageTask implements Runnable{
    @Override
    public void run() {
        SessionBean newPackage = new SessionBean();
        newPackage.sessionId = TtaCore.getInstance().session.uuid;
        newPackage.source = TtaCore.getInstance().session.source;
        newPackage.authorization = TtaCore.getInstance().session.referer;
        PackageBeanDao packageBeanDao = TtaCore.getInstance().database.getPackageBeanDao();
        packageBeanDao.save(newPackage);
        // Takes the final element of the full package list as the row just saved, the same way
        // PackageTracker does.
        List<SessionBean> queryResult = packageBeanDao.queryBuilder().list();
        TtaCore.getInstance().currentPackage = queryResult.get(queryResult.size() - 1);
        Log.e("tta", TtaCore.getInstance().currentPackage.toString());
    }
}
