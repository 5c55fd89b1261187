/*
 * Two-method contract for components that can be started and stopped; the order of calls is left
 * to implementers.
 */
package util.observer;

public interface Lifecycle {
    void start();
    void stop();
}
