package com.zentera.brirotro.tta.db;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

import app.model.EventBean;
import app.model.SessionBean;

/**
 * The DAOs of the tracking database.
 */
public class TtaDaoSession extends AbstractDaoSession {

    private final EventBeanDao eventBeanDao;
    private final PackageBeanDao packageBeanDao;

    public TtaDaoSession(Database db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        DaoConfig eventBeanDaoConfig = daoConfigMap.get(EventBeanDao.class).clone();
        eventBeanDaoConfig.initIdentityScope(type);
        DaoConfig packageBeanDaoConfig = daoConfigMap.get(PackageBeanDao.class).clone();
        packageBeanDaoConfig.initIdentityScope(type);

        eventBeanDao = new EventBeanDao(eventBeanDaoConfig, this);
        packageBeanDao = new PackageBeanDao(packageBeanDaoConfig, this);

        registerDao(EventBean.class, eventBeanDao);
        registerDao(SessionBean.class, packageBeanDao);
    }

    public EventBeanDao getEventBeanDao() {
        return eventBeanDao;
    }

    public PackageBeanDao getPackageBeanDao() {
        return packageBeanDao;
    }
}
