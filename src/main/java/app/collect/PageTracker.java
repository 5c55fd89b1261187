/*
 * Records page start and end events. Each public call only wraps the activity name and optional
 * name-value pairs in a task and posts it to the AnalyticsThreadDispatcher, so storage happens off
 * the caller's thread. The start task keeps the start time per activity name and stores a
 * page_start record. The stop task looks that time up, removes it and stores a page_end record
 * with the elapsed duration. After a successful insert, either task notifies the subscribed
 * StatusListener registry with state 0.
 */
package app.collect;

import app.dispatch.AnalyticsThreadDispatcher;
import app.intent.RouteInfo;
import app.logging.LogFacade;
import app.model.EventRecord;
import com.renvozo.mtaigid.gidlogic.content.AppConfig;
import com.renvozo.mtaigid.gidlogic.db.EventStore;
import java.util.HashMap;
import java.util.Map;
import tracking.api.PageTrackApi;
import util.observer.Observable;
import util.observer.ObserverRegistry;
import util.observer.StatusListener;
import util.observer.TimedEvent;

/**
 * 页面统计
 */
public class PageTracker implements PageTrackApi, Observable <StatusListener> {

    private static final String TAG = "PageCollector";


    /**
     * Start times keyed by activity name, touched only inside the posted tasks. A repeated start
     * for one name overwrites the earlier time, so the next stop measures from the latest start.
     */
    private final Map<String, Long> startTimes = new HashMap<>();
    /**
     * Null until subscribe is called; while it is null, no listener hears of new records.
     */
    private ObserverRegistry <StatusListener> callback;


    @Override
    public void onPageStart(String activity, RouteInfo.NameValue... args) {
        // The task and its TimedEvent are created here on the caller's thread, before the
        // dispatcher runs it.
        AnalyticsThreadDispatcher.getInstance().post(new StartPageTask(activity, args));
    }

    @Override
    public void onPageStop(String activity, RouteInfo.NameValue... args) {
        AnalyticsThreadDispatcher.getInstance().post(new StopPageTask(activity, args));
    }

    private class StartPageTask implements Runnable {
        final TimedEvent <String> page;
        final RouteInfo.NameValue[] options;

        StartPageTask(String activity, RouteInfo.NameValue... args) {
            this.page = new TimedEvent <>(activity);
            this.options = args;
        }

        @Override
        public void run() {
            String id = page.payload;
            long startTime = page.timestamp;

            startTimes.put(id, startTime);

            EventRecord.Builder builder = new EventRecord.Builder()
                    .setEvent("page_start")
                    .setTimestamp(startTime)
                    .setCategory(4)
                    .setLevel(1);

            if (options != null) {
                builder.addParams(options);
            }

            EventRecord record = builder.addField(PAGE_ID_KEY, id).build();

            long row = EventStore.insert(AppConfig.getInstance().getContext(), record);

            LogFacade.debug(TAG, "Track start page:" + id);

            // Read once into a local so the null check, the size check and getProxy all see the
            // same registry, even if subscribe runs meanwhile.
            ObserverRegistry <StatusListener> callback = PageTracker.this.callback;

            /** notify new data */
            if (row > 0 && callback != null && callback.size() > 0) {
                StatusListener proxy = callback.getProxy();
                proxy.onStateChanged(0);
            }
        }
    }

    private class StopPageTask implements Runnable {

        final TimedEvent <String> page;
        final RouteInfo.NameValue[] options;

        StopPageTask(String activity, RouteInfo.NameValue... args) {
            this.page = new TimedEvent <>(activity);
            this.options = args;
        }

        @Override
        public void run() {
            String id = page.payload;
            long stopTime = page.timestamp;

            Long startTime = startTimes.get(id);
            // A stop with no stored start, because there was none or it was already used, only
            // logs a warning and stores no record.
            if (startTime == null) {
                LogFacade.warn(TAG, "Track page stop warring, before time is null");
                return;
            }

            // Removing the entry makes a repeated stop for the same name take the warning branch
            // above.
            startTimes.remove(id);


            // Duration is stop minus start: a start at 1000 and a stop at 4500 give 3500.
            EventRecord.Builder builder = new EventRecord.Builder()
                    .setEvent("page_end")
                    .setTimestamp(stopTime)
                    .setCategory(4)
                    .setLevel(1)
                    .setDuration(stopTime - startTime)
                    ;

            if (options != null) {
                builder.addParams(options);
            }

            EventRecord record = builder.addField(PAGE_ID_KEY, id).build();

            long row = EventStore.insert(AppConfig.getInstance().getContext(), record);

            LogFacade.debug(TAG, "Track stop page:" + id);

            ObserverRegistry <StatusListener> callback = PageTracker.this.callback;

            /** notify new data */
            if (row > 0L && callback != null && callback.size() > 0) {
                StatusListener proxy = callback.getProxy();
                proxy.onStateChanged(0);
            }
        }
    }

    @Override
    public void subscribe(ObserverRegistry <StatusListener> callback) {
        // Replaces any earlier registry rather than adding to it; passing null turns notification
        // off.
        this.callback = callback;
    }

}
