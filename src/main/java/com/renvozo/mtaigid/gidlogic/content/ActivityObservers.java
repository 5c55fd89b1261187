package com.renvozo.mtaigid.gidlogic.content;

import app.intent.IntentInfo;
import util.observer.ObserverList;
import util.observer.TimedEvent;

/**
 * Observers of activity lifecycle steps. The four step calls are broadcast to every registered
 * observer: register on create, unregister on start, cancel on stop, release on destroy.
 */
public class ActivityObservers extends ObserverList<ActivityObservers.Observer> {

    public void register(TimedEvent<IntentInfo> event) {
        getProxy().onCreated(event);
    }

    public void unregister(TimedEvent<IntentInfo> event) {
        getProxy().onStarted(event);
    }

    public void cancel(TimedEvent<IntentInfo> event) {
        getProxy().onStopped(event);
    }

    public void release(TimedEvent<IntentInfo> event) {
        getProxy().onDestroyed(event);
    }

    public interface Observer {
        void onCreated(TimedEvent<IntentInfo> event);

        void onStarted(TimedEvent<IntentInfo> event);

        void onStopped(TimedEvent<IntentInfo> event);

        void onDestroyed(TimedEvent<IntentInfo> event);
    }
}
