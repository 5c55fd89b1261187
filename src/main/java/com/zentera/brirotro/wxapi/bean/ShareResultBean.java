package com.zentera.brirotro.wxapi.bean;

/**
 * The result of a share, posted on the EventBus: what was shared (type, value), where (channel,
 * url), and success 1 or 0. Sent as is to the share count.
 */
public class ShareResultBean {
    private String type;
    private String value;
    private String channel;
    private String url;
    private int success;

    public String getType() { return type; }

    public void setType(String type) { this.type = type; }

    public String getValue() { return value; }

    public void setValue(String value) { this.value = value; }

    public String getChannel() { return channel; }

    public void setChannel(String channel) { this.channel = channel; }

    public String getUrl() { return url; }

    public void setUrl(String url) { this.url = url; }

    public int getSuccess() { return success; }

    public void setSuccess(int success) { this.success = success; }
}
