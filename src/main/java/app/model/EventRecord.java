package app.model;

import app.intent.RouteInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One analytics event as it is stored in the events table. The params are a JSON object of
 * name-value pairs.
 */
public class EventRecord {

    private final String eventId;
    private final int eventType;
    private final String eventSource;
    private final long time;
    private final long duration;
    private final String params;
    private final String deviceInfo;

    private EventRecord(Builder builder) {
        eventId = builder.event;
        eventType = builder.category;
        eventSource = String.valueOf(builder.level);
        time = builder.timestamp;
        duration = builder.duration;
        params = builder.params.length() == 0 ? null : builder.params.toString();
        deviceInfo = null;
    }

    public String getEventId() {
        return eventId;
    }

    public int getEventType() {
        return eventType;
    }

    public String getEventSource() {
        return eventSource;
    }

    public long getTime() {
        return time;
    }

    public long getDuration() {
        return duration;
    }

    public String getParams() {
        return params;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public static class Builder {
        private String event;
        private int category;
        private int level;
        private long timestamp;
        private long duration;
        private final JSONObject params = new JSONObject();

        public Builder setEvent(String event) {
            this.event = event;
            return this;
        }

        /**
         * Stored as the event type.
         */
        public Builder setCategory(int category) {
            this.category = category;
            return this;
        }

        /**
         * Stored as the event source.
         */
        public Builder setLevel(int level) {
            this.level = level;
            return this;
        }

        public Builder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder addField(String name, String value) {
            try {
                params.put(name, value);
            } catch (JSONException e) {
                // A null name is not stored.
            }
            return this;
        }

        public Builder addParams(RouteInfo.NameValue... values) {
            for (RouteInfo.NameValue value : values) {
                if (value != null) {
                    addField(value.name, value.value);
                }
            }
            return this;
        }

        public EventRecord build() {
            return new EventRecord(this);
        }
    }
}
