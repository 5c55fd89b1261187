package app.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.renvozo.mtaigid.gidlogic.content.AppConfig;
import com.renvozo.mtaigid.gidlogic.db.EventStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.dispatch.AnalyticsThreadWaiter;
import app.intent.RouteInfo;
import tracking.api.PageTrackApi;
import util.observer.ObserverList;
import util.observer.StatusListener;

@RunWith(RobolectricTestRunner.class)
public class PageTrackerTest {

    @Test
    public void startAndStopOfAPageAreStoredAndAnnounced() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppConfig.init(context, false, false);
        EventStore.delete(context, null, null);
        final List<Integer> states = Collections.synchronizedList(new ArrayList<Integer>());
        ObserverList<StatusListener> listeners = new ObserverList<StatusListener>() {
        };
        listeners.register(new StatusListener() {
            @Override
            public void onStateChanged(int status) {
                states.add(status);
            }
        });
        PageTracker tracker = new PageTracker();
        tracker.subscribe(listeners);
        PageTrackApi api = tracker;

        api.onPageStop("OrderActivity");
        api.onPageStart("HomeActivity", new RouteInfo.NameValue("from", "push"));
        api.onPageStop("HomeActivity");
        AnalyticsThreadWaiter.drain();

        assertEquals(Arrays.asList(StatusListener.STATUS_IDLE, StatusListener.STATUS_IDLE), states);
        Cursor cursor = EventStore.query(context, null, null, null, "_id");
        assertEquals(2, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("page_start", cursor.getString(cursor.getColumnIndex("event_id")));
        JSONObject params = new JSONObject(cursor.getString(cursor.getColumnIndex("params")));
        assertEquals("HomeActivity", params.getString(PageTrackApi.PAGE_ID_KEY));
        assertEquals("push", params.getString("from"));
        cursor.moveToNext();
        assertEquals("page_end", cursor.getString(cursor.getColumnIndex("event_id")));
        assertEquals(4, cursor.getInt(cursor.getColumnIndex("event_type")));
        assertTrue(cursor.getLong(cursor.getColumnIndex("duration")) >= 0);
        assertFalse(cursor.getString(cursor.getColumnIndex("params")).contains("OrderActivity"));
        cursor.close();
    }
}
