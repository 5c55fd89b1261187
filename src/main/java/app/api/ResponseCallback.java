package app.api;

import com.zentera.brirotro.framework.BaseResponse;

/**
 * The result of an API call made through RequestUtils. onSuccess gets the parsed body of every
 * HTTP 2xx reply (its business code may still be an error). A failure without an HTTP reply
 * (no network, timeout, TLS) arrives as onError(msg), an HTTP error as onError(code, msg).
 * Screens override the pair they handle: onError(msg) falls to onFailure(msg) and then onFail(msg),
 * onError(code, msg) to onFailure(code, msg) and then onFail(code, msg).
 */
public interface ResponseCallback {
    void onSuccess(BaseResponse response);

    default void onError(String errMsg) {
        onFailure(errMsg);
    }

    default void onError(int code, String errMsg) {
        onFailure(code, errMsg);
    }

    default void onFailure(String errMsg) {
        onFail(errMsg);
    }

    default void onFailure(int code, String errMsg) {
        onFail(code, errMsg);
    }

    default void onFail(String errMsg) {
    }

    default void onFail(int code, String errMsg) {
    }
}
