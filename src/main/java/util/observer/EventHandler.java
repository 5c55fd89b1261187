/*
 * Receives a TimedEvent with a String payload, so the handler gets both the value and when it was
 * recorded.
 */
package util.observer;

public interface EventHandler {

    void handle(TimedEvent<String> event);
}
