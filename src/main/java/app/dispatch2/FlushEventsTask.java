/*
 * Deletes every stored event, sent or not, on the event executor thread.
 */
package app.dispatch2;

import app.core.TtaCore;

public class FlushEventsTask implements Runnable{

    @Override
    public void run() {
        TtaCore.getInstance().database.getEventBeanDao().deleteAll();
    }
}
