/*
 * Immutable pairing of a payload with a millisecond timestamp, which defaults to the wall-clock
 * time at construction.
 */
package util.observer;

/**
 * Object with timestamp
 */
public class TimedEvent<Param> {

    public final Param payload;
    public final long timestamp;

    /**
     * Uses System.currentTimeMillis, so the time is in milliseconds since the epoch.
     */
    public TimedEvent(Param data) {
        this(data, System.currentTimeMillis());
    }

    /**
     * The boxed Long is unboxed into the field, so a null timestamp throws NullPointerException.
     */
    public TimedEvent(Param data, Long timestamp) {
        this.payload = data;
        this.timestamp = timestamp;
    }
}
