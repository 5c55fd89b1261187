package com.renvozo.mtaigid.gidlogic.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.renvozo.mtaigid.gidlogic.content.AppConfig;
import com.renvozo.mtaigid.gidlogic.db.AnalyticsContract.EventColumns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.model.EventRecord;

@RunWith(RobolectricTestRunner.class)
public class EventStoreTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppConfig.init(context, false, false);
        EventStore.delete(context, null, null);
    }

    private static EventRecord event(String name, int type, long time) {
        return new EventRecord.Builder().setEvent(name).setCategory(type).setLevel(1)
                .setTimestamp(time).addField("page_id", name).build();
    }

    @Test
    public void insertsQueriesUpdatesAndDeletes() {
        long id = EventStore.insert(context, event("page_start", 4, 1000L));
        assertTrue(id > 0);

        Cursor cursor = EventStore.query(context, null, EventColumns._ID + "=?",
                new String[]{String.valueOf(id)}, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("page_start", cursor.getString(cursor.getColumnIndex(EventColumns.eventIdColumn)));
        assertEquals(4, cursor.getInt(cursor.getColumnIndex(EventColumns.eventTypeColumn)));
        assertEquals(1000L, cursor.getLong(cursor.getColumnIndex(EventColumns.timeColumn)));
        assertEquals("{\"page_id\":\"page_start\"}", cursor.getString(cursor.getColumnIndex(EventColumns.paramsColumn)));
        cursor.close();

        assertEquals(1, EventStore.updateById(context, id, event("page_end", 4, 2000L)));
        assertEquals(1, EventStore.countWhere(context, "event_id=?", new String[]{"page_end"}));

        assertEquals(1, EventStore.deleteById(context, id));
        assertEquals(0, EventStore.deleteById(context, -1));
        assertEquals(0, EventStore.count(context));
    }

    @Test
    public void trimKeepsNewestEventsAndInternalOnes() {
        for (int i = 0; i < 520; i++) {
            EventStore.insert(context, event("e" + i, 4, i));
        }
        EventStore.insert(context, event("internal", AnalyticsContract.internalEventTypeOne, 0L));

        assertEquals(120, EventStore.trimOldEvents(context));
        assertEquals(401, EventStore.count(context));
        assertEquals(1, EventStore.countWhere(context, "event_id=?", new String[]{"internal"}));
        assertEquals(0, EventStore.countWhere(context, "time<120 AND event_type=4", null));
        // Below the limit nothing is trimmed.
        assertEquals(0, EventStore.trimOldEvents(context));
    }
}
