/*
 * Runs as an Android started service that reads a request-type extra from each start intent,
 * records it in a pending list and sends it to one of four request methods. Each method builds a
 * Retrofit call through RetrofitClient and ProductApiService and passes it to RequestManager with
 * a callback. That callback removes one matching pending entry, fills an event with the product id
 * and a selected flag, and posts it on the default EventBus. Failure and error callbacks also show
 * a toast. The pending list is the only state shared across commands, and the service stops itself
 * once that list is empty.
 */
package com.zentera.brirotro.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lanbevan.common.utils.LogUtils;
import app.storage.ToastUtils;
import com.zentera.brirotro.framework.BaseResponse;
import com.zentera.brirotro.global.Constant;
import com.zentera.brirotro.network.ProductApiService;
import com.zentera.brirotro.network.RequestManager;
import com.zentera.brirotro.network.ResponseCallback;
import com.zentera.brirotro.network.RetrofitClient;
import com.zentera.brirotro.order.bean.EBFavorite;
import com.zentera.brirotro.product.bean.EBArrivalNotice;

import org.greenrobot.eventbus.EventBus;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;

/**
 * Runs favorite and arrival-notice requests outside any screen. Each result is posted on EventBus
 * so listeners can update, and the service stops itself once no actions remain pending.
 */
public final class BackRequestService extends Service {

    /**
     * Holds one entry per started command, keyed by the action string. Each callback removes one
     * matching entry. ArrayList.remove(Object) drops only the first equal entry, so two queued
     * ADD_FAVORITE commands need two callbacks before the list empties.
     */
    private ArrayList<String> pendingActions = new ArrayList();

    /**
     * Binding is not supported. Returning null means clients can only start this service, never
     * bind to it.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Each start is handled on its own. The action is recorded first, and the matching method then
     * issues an asynchronous request whose callback later clears that entry.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent gives a null action, which matches none of the branches below.
        String action = intent != null ? intent.getStringExtra(Constant.Companion.getREQUEST_TYPE()) : null;

        // The entry is added before any request is issued. If a callback removed its entry before
        // this add, the later add would leave a stale entry and the list would never empty, so the
        // service would not stop.
        pendingActions.add(action);

        if (TextUtils.equals(action, Constant.Companion.getADD_FAVORITE())) {
            // Both favorite actions read the ids under PRODUCTID_LIST. The arrival-notice actions
            // read a single id under PRODUCT_ID.
            String productIds = intent.getStringExtra(Constant.Companion.getPRODUCTID_LIST());
            this.addFavorites(productIds);
        } else if (TextUtils.equals(action, Constant.Companion.getCANCEL_FAVORITE())) {
            String productIds = intent.getStringExtra(Constant.Companion.getPRODUCTID_LIST());
            this.removeFavorites(productIds);
        } else if (TextUtils.equals(action, Constant.Companion.getADD_ARRIVAL_NOTICE())) {
            String productId = intent.getStringExtra(Constant.Companion.getPRODUCT_ID());
            this.subscribeArrivalNotice(productId);
        } else if (TextUtils.equals(action, Constant.Companion.getCANCEL_ARRIVAL_NOTICE())) {
            String productId = intent.getStringExtra(Constant.Companion.getPRODUCT_ID());
            this.cancelArrivalNotice(productId);
        } else {
            // An unknown or null action has no request or callback to clear it, so it is removed
            // here at once. ArrayList accepts and removes null like any other value. The service
            // stops only if no other request is still pending.
            pendingActions.remove(action);
            if (pendingActions.size() == 0) {
                stopSelf();
            }
        }

        // Uses the base Service's default return value for the restart mode; no command-specific
        // mode is chosen here.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Returns the live list, not a copy. Any change a caller makes changes when the callbacks
     * decide to stop the service.
     */
    public final ArrayList<String> getPendingActions() {
        return this.pendingActions;
    }

    /**
     * Receives the raw string read from PRODUCTID_LIST and sends it unchanged as the single
     * productIds value. Any list formatting is done by the caller.
     */
    private final void addFavorites(final String productId) {
        HashMap params = new HashMap();
        // Parameters are sent as URL-encoded JSON. For example, {"productId":"7"} becomes
        // %7B%22productId%22%3A%227%22%7D.
        params.put("productIds", productId);
        // One event object is created per request and captured by all three callbacks. Whichever
        // callback runs sets the id and flag before posting it.
        final EBFavorite favoriteEvent = new EBFavorite();
        // With Gson's default settings, a null product id is left out of the JSON, so the request
        // carries an encoded empty object {} rather than a null field.
        Call<BaseResponse> event = RetrofitClient.Companion.getInstance((Context) this).create(ProductApiService.class)
                .addFavorite(URLEncoder.encode((new Gson()).toJson(params)));
        RequestManager.Companion.request((Context) this, event, false, (ResponseCallback) (new ResponseCallback() {
            @Override
            public void onSuccess(BaseResponse response) {
                LogUtils.log(Constant.Companion.getADD_FAVORITE_SUCCESS());
                pendingActions.remove(Constant.Companion.getADD_FAVORITE());
                favoriteEvent.setProductId(productId);
                // Success reports 1. Failure and error below report 0, the state before the
                // request, so listeners can revert.
                favoriteEvent.setSelected(1);
                EventBus.getDefault().post(favoriteEvent);
                // The service stops only when this was the last pending action. Requests still in
                // flight keep it running.
                if (pendingActions.size() == 0) {
                    stopSelf();
                }

            }

            @Override
            public void onFailure(String errCode) {
                // Removes the ADD_FAVORITE entry on every outcome, not just on success. Otherwise
                // a failed request would keep the service running.
                pendingActions.remove(Constant.Companion.getADD_FAVORITE());
                favoriteEvent.setProductId(productId);
                favoriteEvent.setSelected(0);
                // onFailure shows errCode as the toast text, while onError shows errMsg.
                ToastUtils.show((Context) BackRequestService.this, errCode);
                EventBus.getDefault().post(favoriteEvent);
                if (pendingActions.size() == 0) {
                    stopSelf();
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // onError gets a numeric code and a message. Only the message is shown, and the
                // code is not used.
                pendingActions.remove(Constant.Companion.getADD_FAVORITE());
                favoriteEvent.setProductId(productId);
                favoriteEvent.setSelected(0);
                ToastUtils.show((Context) BackRequestService.this, errMsg);
                EventBus.getDefault().post(favoriteEvent);
                if (pendingActions.size() == 0) {
                    stopSelf();
                }

            }
        }));
    }

    /**
     * Unlike the other three requests, the id string goes to cancelFavorite as-is, without being
     * wrapped in JSON or URL-encoded here.
     */
    private final void removeFavorites(final String productId) {
        final EBFavorite favoriteEvent = new EBFavorite();
        // The Retrofit service interface is created again for each request from the shared
        // RetrofitClient instance.
        Call<BaseResponse> event = RetrofitClient.Companion.getInstance((Context) this).create(ProductApiService.class)
                .cancelFavorite(productId);
        RequestManager.Companion.request((Context) this, event, false, (ResponseCallback) (new ResponseCallback() {


            @Override
            public void onSuccess(BaseResponse response) {
                // Removes a CANCEL_FAVORITE entry. That key differs from ADD_FAVORITE, so an add
                // and a cancel queued together each clear only their own entry.
                pendingActions.remove(Constant.Companion.getCANCEL_FAVORITE());
                favoriteEvent.setProductId(productId);
                // Success reports 0 (no longer favorited). Failure and error report 1, the state
                // before the request.
                favoriteEvent.setSelected(0);
                EventBus.getDefault().post(favoriteEvent);
                if (pendingActions.size() == 0) {
                    stopSelf();
                }

            }

            @Override
            public void onFailure(String errCode) {
                pendingActions.remove(Constant.Companion.getCANCEL_FAVORITE());
                favoriteEvent.setProductId(productId);
                favoriteEvent.setSelected(1);
                ToastUtils.show((Context) BackRequestService.this, errCode);
                EventBus.getDefault().post(favoriteEvent);
                if (pendingActions.size() == 0) {
                    stopSelf();
                }

            }

            @Override
            public void onError(int errCode, String errMsg) {
                pendingActions.remove(Constant.Companion.getCANCEL_FAVORITE());
                favoriteEvent.setProductId(productId);
                favoriteEvent.setSelected(1);
                ToastUtils.show((Context) BackRequestService.this, errMsg);
                EventBus.getDefault().post(favoriteEvent);
                if (pendingActions.size() == 0) {
                    stopSelf();
                }
            }

        }));
    }

    /**
     * Sends one product id under the key productId, wrapped in JSON and URL-encoded like
     * addFavorites. The outcome is reported with an EBArrivalNotice rather than an EBFavorite.
     */
    private final void subscribeArrivalNotice(final String productId) {
        HashMap params = new HashMap();
        params.put("productId", productId);
        final EBArrivalNotice arrivalNoticeEvent = new EBArrivalNotice();
        Call<BaseResponse> arrivalNoticeCall = RetrofitClient.Companion.getInstance((Context) this).create(ProductApiService.class).subscribeArrivalNotice(
                URLEncoder.encode((new Gson()).toJson(params)));
        // The false argument is passed the same way in all four requests. Its meaning is defined
        // by RequestManager.
        RequestManager.Companion.request((Context) this, arrivalNoticeCall, false, (ResponseCallback) (new ResponseCallback() {

            @Override
            public void onSuccess(BaseResponse response) {
                pendingActions.remove(Constant.Companion.getADD_ARRIVAL_NOTICE());
                arrivalNoticeEvent.setProductId(productId);
                // Success reports 1 (subscribed). Failure and error report 0, the state before the
                // request.
                arrivalNoticeEvent.setSelected(1);
                EventBus.getDefault().post(arrivalNoticeEvent);
                if (pendingActions.size() == 0) {
                    stopSelf();
                }
            }

            @Override
            public void onFailure(String errCode) {
                // Clearing the entry comes before the toast and the post, so the pending count is
                // already lower when listeners receive the event.
                pendingActions.remove(Constant.Companion.getADD_ARRIVAL_NOTICE());
                arrivalNoticeEvent.setProductId(productId);
                arrivalNoticeEvent.setSelected(0);
                ToastUtils.show((Context) BackRequestService.this, errCode);
                EventBus.getDefault().post(arrivalNoticeEvent);
                if (pendingActions.size() == 0) {
                    stopSelf();
                }

            }

            @Override
            public void onError(int errCode, String errMsg) {
                pendingActions.remove(Constant.Companion.getADD_ARRIVAL_NOTICE());
                arrivalNoticeEvent.setProductId(productId);
                arrivalNoticeEvent.setSelected(0);
                ToastUtils.show((Context) BackRequestService.this, errMsg);
                EventBus.getDefault().post(arrivalNoticeEvent);
                if (pendingActions.size() == 0) {
                    stopSelf();
                }

            }

        }));
    }

    /**
     * Mirrors subscribeArrivalNotice with the same JSON body and event type. It calls
     * cancelArrivalNotice and inverts the selected values it reports.
     */
    private final void cancelArrivalNotice(final String productId) {
        HashMap params = new HashMap();
        params.put("productId", productId);
        final EBArrivalNotice arrivalNoticeEvent = new EBArrivalNotice();
        Call<BaseResponse> cancelArrivalNoticeCall = RetrofitClient.Companion.getInstance((Context) this).create(ProductApiService.class).cancelArrivalNotice(
                URLEncoder.encode((new Gson()).toJson(params)));
        RequestManager.Companion.request((Context) this, cancelArrivalNoticeCall, false, (ResponseCallback) (new ResponseCallback() {

            @Override
            public void onSuccess(BaseResponse response) {
                // Clears one CANCEL_ARRIVAL_NOTICE entry. If two cancels for different products
                // are pending, either callback may clear either entry, because entries hold only
                // the action and not the product id.
                pendingActions.remove(Constant.Companion.getCANCEL_ARRIVAL_NOTICE());
                arrivalNoticeEvent.setProductId(productId);
                // Success reports 0 (unsubscribed). Failure and error report 1, the state before
                // the request.
                arrivalNoticeEvent.setSelected(0);
                EventBus.getDefault().post(arrivalNoticeEvent);
                if (pendingActions.size() == 0) {
                    stopSelf();
                }

            }

            @Override
            public void onFailure(String errCode) {
                pendingActions.remove(Constant.Companion.getCANCEL_ARRIVAL_NOTICE());
                arrivalNoticeEvent.setProductId(productId);
                // Reports 1 so listeners can restore the subscribed state that the failed cancel
                // did not change.
                arrivalNoticeEvent.setSelected(1);
                ToastUtils.show((Context) BackRequestService.this, errCode);
                EventBus.getDefault().post(arrivalNoticeEvent);
                if (pendingActions.size() == 0) {
                    stopSelf();
                }

            }

            @Override
            public void onError(int errCode, String errMsg) {
                pendingActions.remove(Constant.Companion.getCANCEL_ARRIVAL_NOTICE());
                arrivalNoticeEvent.setProductId(productId);
                arrivalNoticeEvent.setSelected(1);
                ToastUtils.show((Context) BackRequestService.this, errMsg);
                EventBus.getDefault().post(arrivalNoticeEvent);
                // The same stop check ends every callback. Whichever request finishes last stops
                // the service, whatever order the requests finish in.
                if (pendingActions.size() == 0) {
                    stopSelf();
                }

            }
        }));
    }

}
