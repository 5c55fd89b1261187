/*
 * Keeps a list of listeners without duplicates, using the list itself as the lock for every read
 * and write. When notifyListeners runs, it calls each listener's onEvent in registration order.
 */
package com.renvozo.mtaigid.gidlogic.content;

import android.support.annotation.VisibleForTesting;

import java.util.ArrayList;

public class ListenerRegistry<T extends Listener> {
    private ArrayList<T> listeners = new ArrayList<T>();

    public ListenerRegistry() {
        // Empty
    }

    @VisibleForTesting
    ListenerRegistry(ArrayList<T> listeners) {
        // The injected list becomes both the store and the lock, so a test can inspect it
        // directly.
        this.listeners = listeners;
    }

    public void register(T listener) {
        synchronized (listeners) {
            if (listener == null) {
                throw new NullPointerException();
            }

            // contains compares with equals, so a listener equal to one already present is not
            // added again.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void unregister(T listener) {
        synchronized (listeners) {
            if (listener == null) {
                return;
            }
            listeners.remove(listener);
        }
    }

    public void notifyListeners() {
        synchronized (listeners) {
            // Listeners run under the lock over a snapshot; registering or unregistering from
            // onEvent() takes effect on the next notification.
            for (T listener : new ArrayList<T>(listeners)) {
                listener.onEvent();
            }
        }
    }

    public int listenerCount() {
        synchronized (listeners) {
            return listeners.size();
        }
    }
}
