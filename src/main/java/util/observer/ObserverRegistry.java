/*
 * Contract for adding and removing observers, counting them and getting one proxy observer that
 * stands for the whole set.
 */
package util.observer;

public interface ObserverRegistry<Observer> {

    void register(Observer observer);

    Observer getProxy();

    void unregister(Observer observer);

    int size();
}
