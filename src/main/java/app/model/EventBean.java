/*
 * Event record that serves both as the value EventTracker builds and as the stored row. The
 * all-args constructor fills the persisted columns, while properties and time are working fields.
 * SaveEventTask turns properties into propertiesJson, and ReportTask fills time from timestamp
 * just before upload. The string constants are both reserved keys in the caller's Properties and
 * field names in the uploaded JSON.
 */
package app.model;

import java.util.Properties;

public class EventBean {

    /**
     * 事件名称
     */
    public String name;
    /**
     * 事件发生客户端时间
     */
    public String time;

    public String source;

    public String referer;
    /**
     * 事件发生时时间戳
     */
    public long timestamp;
    /**
     * 业务参数扩展字段
     */
    public Properties properties = new Properties();
    /**
     * 属性的json字符串
     */
    public String propertiesJson;
    /**
     * 关联会话id
     */
    public Long packageId;
    /**
     * 事件发生时长
     */
    public long duration;

    public final static String NAME = "name";
    public final static String SOURCE = "source";
    public final static String REFERER = "referer";
    public final static String DURATION = "duration";

    /**
     * The parameters take referer before source, so callers must keep that order.
     */
    public EventBean(Long id, long timestamp, String name, Long packageId, String referer, String source,
                     String propertiesJson, long duration) {
        this.id = id;
        this.timestamp = timestamp;
        this.name = name;
        this.packageId = packageId;
        this.source = source;
        this.referer = referer;
        this.propertiesJson = propertiesJson;
        this.duration = duration;
    }

    public EventBean() {

    }

    /**
     * Null until the row is inserted.
     */
    public Long id;

    public String getPropertiesJson() {
        return this.propertiesJson;
    }

    public void setPropertiesJson(String propertiesJson) {
        this.propertiesJson = propertiesJson;
    }

    public String getSource() {
        return this.source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getReferer() {
        return this.referer;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public Long getPackageId() {
        return this.packageId;
    }

    public void setPackageId(Long packageId) {
        this.packageId = packageId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getDuration() {
        return this.duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
