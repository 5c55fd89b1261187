/*
 * Lets an event source attach its observers of the given type to an ObserverRegistry supplied by
 * the caller.
 */
package util.observer;

public interface Observable<Observer> {
    public void subscribe(ObserverRegistry<Observer> registry);
}
