/*
 * Started service that reads a serializable PushBean from the "pushBean" extra and, when one is
 * present, passes it to PushNavigator with this service as context; onBind returns null, so
 * binding is unsupported.
 */
package com.zentera.brirotro.push;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.zentera.common.navigation.PushNavigator;

public final class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushBean pushBean = intent!=null?(PushBean) intent.getSerializableExtra("pushBean"):null;

        if (pushBean != null) {
            PushNavigator.INSTANCE.handlePush((Context)this,true, (PushBean)pushBean);
        }

        return super.onStartCommand(intent, flags, startId);
    }
}
