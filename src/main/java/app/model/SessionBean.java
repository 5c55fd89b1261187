/*
 * Package row that groups events under one session. PackageTracker and SavePackageTask copy the
 * session values into it, and ReportTask loads it by id to build the upload headers.
 */
package app.model;

public class SessionBean {

    public String getAuthorization() {
        return this.authorization;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public String getSource() {
        return this.source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String source;//会话来源标记

    public String authorization;//HTTP请求Authorization头的值

    /**
     * Sent as X-tta-sess and used as the first part of the signed string.
     */
    public String sessionId;

    public String getSessionId() {
        return this.sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Null until saved; after that it is the key that an event's packageId refers to.
     */
    public Long id;

    public SessionBean(Long id, String sessionId, String source, String authorization) {
        this.id = id;
        this.sessionId = sessionId;
        this.source = source;
        this.authorization = authorization;
    }

    public SessionBean() {
    }
}
