/*
 * Declares page start and stop calls that take an activity name plus optional name-value pairs.
 * Implementations are also observable by StatusListener.
 */
package tracking.api;

import app.intent.RouteInfo;
import util.observer.Observable;
import util.observer.StatusListener;

/**
 * 页面跟踪接口
 */
@android.support.annotation.Keep
public interface PageTrackApi extends Observable <StatusListener> {

    /**
     * PageTracker stores the activity name under this key on both page_start and page_end records.
     */
    String PAGE_ID_KEY = "page_id";
    String PAGE_SOURCE_KEY = "page_source";
    String ACTIVITY_NAME = "activity";
    String NONE_NAME = "none";

    /**
     * 记录页面开始
     */
    @android.support.annotation.Keep
    void onPageStart(String activity, RouteInfo.NameValue... args);

    /**
     * 记录页面结束
     */
    @android.support.annotation.Keep
    void onPageStop(String activity, RouteInfo.NameValue... args);

}
