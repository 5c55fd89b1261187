package net.jalvovia;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import app.logging.ErrorLogger;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Http client wrapper, using OkHttp implementation.
 */
public class OkHttpHttpClient extends HttpClient {
    /**
     * Every POST body is sent with this type, whatever the bytes hold.
     */
    public static final MediaType MEDIA_TYPE_OCTET_STREAM =
            MediaType.parse("application/octet-stream");

    /**
     * OkHttp client instance
     */
    private OkHttpClient client;

    /**
     * Create wrapper with given client
     */
    public OkHttpHttpClient(OkHttpClient client) {
        // Every call goes through this client, so its settings apply to all requests.
        this.client = client;
    }

    /**
     * Post to server url, with body.
     *
     * @param url  the server url to post data.
     * @param body the data to post.
     * @return the http post response
     */
    @Override
    public HttpResponse post2(@NonNull String url, @Nullable byte[] body) {
        // A null body becomes a zero-length payload, so the request is still sent as a POST.
        if (body == null) {
            body = new byte[0];
        }
        RequestBody requestBody = RequestBody.create(MEDIA_TYPE_OCTET_STREAM, body);
        Request request = new Request.Builder().url(url).post(requestBody).build();
        return execute2(request);
    }


    /**
     * Get from server url.
     *
     * @param url the server url to get data.
     * @return the http get response
     */
    @Override
    public HttpResponse get2(@NonNull String url) {
        Request request = new Request.Builder().url(url).get().build();
        return execute2(request);
    }

    /**
     * Never throws. Any failure is logged and reported through errorType, with code left at -1. A
     * 4xx or 5xx reply still counts as success, because success only means a response arrived.
     */
    private HttpResponse execute2(Request request) {
        HttpResponse response2 = new HttpResponse();
        response2.code = -1;
        try {
            Call call = client.newCall(request);
            Response response = call.execute();

            response2.success = true;
            response2.code = response.code();
            response2.errorType = 0;// no error

            // If reading the body fails, success and code keep the values set above, but errorType
            // is overwritten in the catch.
            ResponseBody responseBody = response.body();
            response2.body = responseBody.bytes();
        } catch (Exception e) {
            ErrorLogger.log(e);
            // success is already false here unless the failure came after execute returned.
            if (e instanceof ConnectException) {
                // No connection
                response2.success = false;
                response2.errorType = STATUS_RETRY;
            } else if (e instanceof SocketTimeoutException) {
                response2.errorType = STATUS_CANCELLED;
            } else {
                response2.errorType = STATUS_ERROR;
            }
        }
        return response2;
    }
}
