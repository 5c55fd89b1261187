package com.zentera.brirotro.framework;

/**
 * The server's reply to every API call: a business {@code code} (0 is success), a message
 * {@code msg} and the payload {@code data}, which Gson leaves untyped (maps, lists, numbers and
 * strings) for the presenters to map onto their beans.
 */
public class BaseResponse {
    private int code;
    private String msg;
    private Object data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "BaseResponse{code=" + code + ", msg=" + msg + ", data=" + data + "}";
    }
}
