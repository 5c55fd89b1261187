package net.jalvovia;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Arrays;

/**
 * Http client
 */
public abstract class HttpClient {

    public static final int DEFAULT_SIZE = 64;
    /**
     * Unknown error
     */
    public static final int STATUS_UNKNOWN = -1;
    /**
     * No error (success)
     */
    public static final int STATUS_OK = 0;
    public static final int STATUS_PENDING = 1;
    /**
     * Request failed with an error other than connect or timeout
     */
    public static final int STATUS_ERROR = 2;
    /**
     * Could not connect
     */
    public static final int STATUS_RETRY = 3;
    /**
     * Request timed out
     */
    public static final int STATUS_CANCELLED = 4;

    /**
     * Both timeouts are in milliseconds, so 10000 is ten seconds.
     */
    protected static final int CONNECT_TIMEOUT_MS = 10000;
    protected static final int READ_TIMEOUT_MS = 10000;
    protected static final int MAX_RETRIES = 3;

    /**
     * Post to server url, with data
     */
    public abstract HttpResponse post2(@NonNull String url, @Nullable byte[] data);

    /**
     * Get from server url
     */
    public abstract HttpResponse get2(@NonNull String url);


    /**
     * Http response
     */
    public static class HttpResponse {
        /**
         * Http response code
         */
        int code;
        /**
         * Http response body
         */
        byte[] body;
        /**
         * Whether a response was received
         */
        boolean success;
        /**
         * error type
         */
        int errorType;

        /**
         * Holds one of the STATUS_ constants. It is 0 (STATUS_OK) once a response arrived,
         * whatever its HTTP code.
         */
        public int getErrorType() {
            return errorType;
        }

        /**
         * HTTP status code, or -1 when no response was received.
         */
        public int getCode() {
            return code;
        }

        /**
         * Null when the request failed before the body was read.
         */
        public byte[] getBody() {
            return body;
        }

        public boolean isSuccess() {
            return success;
        }

        @Override
        public String toString() {
            // The body prints as a list of byte values, so large bodies give long strings.
            return "HttpResponse{" +
                    "code=" + code +
                    ", body=" + Arrays.toString(body) +
                    '}';
        }
    }
}
