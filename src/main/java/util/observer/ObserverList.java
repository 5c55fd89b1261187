package util.observer;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Manage a list of observers, implement {@link ObserverRegistry} interface.
 */
public class ObserverList<Observer> implements ObserverRegistry<Observer> {

    /**
     * volatile so that the double-checked creation in getProxy publishes a fully built proxy.
     */
    private volatile Observer proxy;

    /**
     * Observer list
     */
    protected final List<Observer> observers = new ArrayList<>();


    /**
     * Register observer, thread safe.
     */
    @Override
    public void register(Observer observer) {
        // Null is rejected here, so a broadcast never invokes a method on null.
        if (observer == null) {
            throw new NullPointerException("observer == null");
        }

        synchronized (this) {
            // Duplicates are ignored, so each observer gets a broadcast once.
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        }
    }

    /**
     * Unregister observer, thread safe.
     *
     * @param observer to remove
     */
    @Override
    public void unregister(Observer observer) {
        synchronized (this) {
            observers.remove(observer);
        }
    }

    /**
     * Return observers count
     *
     * @return observers.size()
     */
    @Override
    public int size() {
        // Read without the lock, so the count can be stale while another thread registers.
        return observers.size();
    }

    /**
     * Create observer list proxy, to delegate calls to all registered observers.
     * Then got the single observer to broadcast.
     *
     * @return broadcast observer proxy
     */
    @Override
    @SuppressWarnings("unchecked")
    public Observer getProxy() {
        // Observer must be an interface fixed by a subclass, e.g. new ObserverList<Listener>() {}.
        // On a plain ObserverList the generic superclass is not parameterized, and the cast below
        // throws.
        if (proxy == null) {
            synchronized (this) {
                if (proxy == null) {
                    BroadcastHandler handler = new BroadcastHandler();
                    Class<?>[] interfaces = new Class[]{
                            (Class<?>) ((ParameterizedType) getClass().getGenericSuperclass())
                                    .getActualTypeArguments()[0]
                    };
                    proxy = (Observer) Proxy.newProxyInstance(
                            handler.getClass().getClassLoader(),
                            interfaces, handler);
                }
            }
        }
        return proxy;
    }

    // -- Private

    /**
     * Broadcast handler, used for dynamic proxy creation, forward calls to all observers
     */
    private class BroadcastHandler implements InvocationHandler {
        @Override
        public Object invoke(Object target, Method method, Object[] args) throws Throwable {
            // Broadcasts hold the list lock, so register or unregister from another thread waits
            // until the broadcast ends. Every call returns null, so an observer method with a
            // primitive return type throws when called through the proxy.
            synchronized (ObserverList.this) {
                for (Observer observer : new ArrayList<>(observers)) {
                    method.invoke(observer, args);
                }
            }
            return null;
        }
    }
}
