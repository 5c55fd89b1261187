package com.zentera.brirotro.push;

import java.io.Serializable;

/**
 * Where a push, a link or a server "redirect" leads: {@code type} picks the kind of target, {@code url} and
 * {@code param} carry it (the server's redirectContent), {@code tag} names the place that asked.
 * Handed between screens as the "pushBean" extra and read from JSON (WeChat mini-program return).
 */
public class PushBean implements Serializable {
    private int type;
    private String url;
    private String param;
    private String tag;
    /** The analytics refer of the tap that leads there (the message centre sets it). */
    private String refer;

    /** A redirect from the server: its type, and its content as both url and param. */
    public static PushBean create(int redirectType, String redirectContent) {
        PushBean bean = new PushBean();
        bean.type = redirectType;
        bean.url = redirectContent;
        bean.param = redirectContent;
        return bean;
    }

    public int getType() { return type; }

    public void setType(int type) { this.type = type; }

    public String getUrl() { return url; }

    public void setUrl(String url) { this.url = url; }

    public String getParam() { return param; }

    public void setParam(String param) { this.param = param; }

    public String getTag() { return tag; }

    public void setTag(String tag) { this.tag = tag; }

    public String getRefer() { return refer; }

    public void setRefer(String refer) { this.refer = refer; }
}
