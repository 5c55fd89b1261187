/*
 * Plain holder of four public string fields, with no behavior.
 */
package com.zentera.brirotro.web.bean;

public class TryJsBridgeBean {

    public String method;

    public String callBackMethod;

    public String packageName;

    public String parmas;

}
