/*
 * Public entry point for recording events. track builds an EventBean stamped with the current
 * time, lifts the reserved source, referer and duration keys out of the caller's Properties into
 * bean fields, and queues the bean on the event executor, where SaveEventTask binds and stores it.
 * flushEvents queues a delete-all task on the same executor, so that task runs after every event
 * submitted earlier. Both methods only log while TtaCore has no report URL.
 */
package app.dispatch2;

import android.text.TextUtils;
import android.util.Log;

import app.core.TtaCore;
import app.model.EventBean;

import java.util.Properties;

public class EventTracker {
    /**
     * 采集事件
     *
     * @param name       事件名称
     * @param properties 扩展参数
     */
    public static void track(String name, Properties properties) {
        EventBean event = new EventBean();
        event.name = name;
        event.timestamp = System.currentTimeMillis();
        if (properties != null) {
            // Reserved keys are removed from the caller's own Properties object, so only the
            // remaining keys reach propertiesJson.
            if (!TextUtils.isEmpty(properties.getProperty(EventBean.SOURCE))) {
                event.source = properties.getProperty(EventBean.SOURCE);
                properties.remove(EventBean.SOURCE);
            }
            if (!TextUtils.isEmpty(properties.getProperty(EventBean.REFERER))) {
                event.referer = properties.getProperty(EventBean.REFERER);
                properties.remove(EventBean.REFERER);
            }
            if (properties.get(EventBean.DURATION) != null) {
                String s = properties.get(EventBean.DURATION).toString();
                // The value is read via toString and parsed, so "1500" becomes 1500; a non-numeric
                // value throws NumberFormatException out of track.
                event.duration = Long.parseLong(s);
                properties.remove(EventBean.DURATION);
            }
            // With null properties, the bean keeps its own empty Properties instance.
            event.properties = properties;
        }
        submitEvent(event);
    }

    /**
     * 存储事件任务进队列
     */
    static void submitEvent(EventBean event) {
        if (TtaCore.getInstance().reportUrl == null) {
            Log.e("tta", "TTA未初始化");
        } else {
            TtaCore.getInstance().eventExecutor.submit(new SaveEventTask(event));
        }
    }

    /**
     * 清空未上报的事件
     */
    public static void flushEvents() {
        if (TtaCore.getInstance().reportUrl == null) {
            Log.e("tta", "TTA未初始化");
        } else {
            TtaCore.getInstance().eventExecutor.submit(new FlushEventsTask());
        }
    }
}
