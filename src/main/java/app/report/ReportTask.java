/*
 * Uploads stored events package by package on the report executor. run loads the events not bound
 * to the current package, shifts each timestamp by the calibration offset and groups the events in
 * a TreeMap keyed by package id, so groups go out in ascending id order. report sends each group
 * with its package's session headers, a signature and a JSON body. A group's events are deleted
 * only when the server returns HTTP 200 with a JSON code of 0, so a failed group is sent again on
 * a later run.
 */
package app.report;

import android.text.TextUtils;

import com.zentera.brirotro.tta.db.EventBeanDao;

import app.core.TtaCore;
import app.logging.ErrorLogger;
import app.model.EventBean;
import app.model.SessionBean;
import app.sign.Signer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import java.net.HttpURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportTask implements Runnable {

    /**
     * These headers are applied after the session headers and before X-tta-sig and X-tta-app, so a
     * custom key can replace the session headers but not the last two.
     */
    public Map<String, String> customHeaders;

    @Override
    public void run() {
        Thread.currentThread().setName("tta_report");
        // Events of the current package are left alone because it may still receive events.
        List<EventBean> events = TtaCore.getInstance().database.getEventBeanDao().queryBuilder().where(EventBeanDao.Properties.PackageId.notEq(TtaCore.getInstance().currentPackage.id)).list();
        TreeMap<Long, ArrayList> groupBySessionMap = new TreeMap();
        //groupBySession
        for (EventBean event : events) {
            if (groupBySessionMap.containsKey(event.packageId)) {
                // The offset is added in memory only, so a timestamp of 1000 with an offset of 500
                // is sent as 1500 while the stored row is not updated.
                event.timestamp += TtaCore.getInstance().getCalibrationTime();
                groupBySessionMap.get(event.packageId).add(event);
            } else {
                ArrayList<EventBean> list = new ArrayList();
                event.timestamp += TtaCore.getInstance().getCalibrationTime();
                list.add(event);
                groupBySessionMap.put(event.packageId, list);
            }
        }
        //report
        Set<Map.Entry<Long, ArrayList>> entrySet = groupBySessionMap.entrySet();
        SessionBean session;
        for (Map.Entry<Long, ArrayList> entry : entrySet) {
            // Loads the package row for this group to supply its session id, source and
            // authorization.
            session = TtaCore.getInstance().database.getPackageBeanDao().load(entry.getKey());
            report(session, (List<EventBean>) entry.getValue());
        }

    }

    /**
     * Builds the request body as a JSON array with one object per event, and returns "" on a
     * JSONException.
     */
    private String toJson(List<EventBean> events) {
        JSONArray jsonArray = new JSONArray();
        try {
            for (EventBean event : events) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(EventBean.NAME, event.name);
                // report fills event.time before it calls toJson.
                jsonObject.put("time", event.time);
                jsonObject.put(EventBean.SOURCE, event.source);
                jsonObject.put(EventBean.REFERER, event.referer);
                if (!TextUtils.isEmpty(event.propertiesJson)) {
                    jsonObject.put("properties", new JSONObject(event.propertiesJson));
                }
                if (event.duration != 0) {
                    jsonObject.put(EventBean.DURATION, event.duration);
                }
                jsonArray.put(jsonObject);
            }

            String result = jsonArray.toString();
            // Undoes the escaping of forward slashes that the JSON library adds, so "a\/b" is sent
            // as "a/b".
            return result.replace("\\/", "/");
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
        return "";
    }

    private void report(SessionBean session, List<EventBean> events) {

        HttpURLConnection connection = null;
        try {
            TtaCore core=TtaCore.getInstance();
            // Each group gets its own connection, which the finally block closes.
            connection = (HttpURLConnection) core.reportUrl.openConnection();
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestProperty("Content-type", "application/json");
            connection.setRequestProperty("X-tta-sess", session.sessionId);
            if (!TextUtils.isEmpty(session.source)) {
                // The source is URL-encoded so that non-ASCII text fits in a header value.
                connection.setRequestProperty("X-tta-sess-src", URLEncoder.encode(session.source));
            }
            if (!TextUtils.isEmpty(session.authorization)) {
                connection.setRequestProperty("Authorization", session.authorization);
            }
            if (customHeaders != null && customHeaders.size() > 0) {
                Set<Map.Entry<String, String>> entries = customHeaders.entrySet();
                for (Map.Entry<String, String> entry : entries) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            // This loop also fills event.time for toJson. The formatted times are joined in event
            // order with no separator.
            StringBuilder eventTimeList = new StringBuilder();
            for (EventBean event : events) {
                event.time = formatTime(event.timestamp);
                eventTimeList.append(event.time);
            }
            // The signed input is the session id, then the app id, then the joined event times.
            connection.setRequestProperty("X-tta-sig", Signer.sign(session.sessionId + core.appId + eventTimeList.toString()));
            connection.setRequestProperty("X-tta-app","YOUR_APP_ID");
            connection.setRequestMethod("POST");

            OutputStream outputStream = connection.getOutputStream();
            outputStream.write(toJson(events).getBytes());
            outputStream.flush();
            outputStream.close();

            if (connection.getResponseCode() == 200) {
                String data = readStream(connection.getInputStream());
                // readStream returns null on any read failure, and the events are then kept.
                if (data == null) {
                    return;
                }
                JSONObject result = new JSONObject(data);
                // The code is parsed from its string form, so both 0 and "0" count as success; a
                // missing "code" key throws a JSONException, which is caught below and keeps the
                // events.
                int code = Integer.parseInt(result.get("code").toString());
                if (code == 0) {
                    // Deletes exactly the events of this group.
                    TtaCore.getInstance().database.getEventBeanDao().deleteInTx(events);
                }
            }
        } catch (IOException e) {
            ErrorLogger.log(e);
        } catch (JSONException e) {
            ErrorLogger.log(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

    }

    /**
     * Formats the calibrated millisecond timestamp as yyyy-MM-dd'T'HH:mm:ss in the device time
     * zone, followed by a numeric zone offset.
     */
    private String formatTime(Long microsecond) {
        // A new formatter is created on each call.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ");
        return simpleDateFormat.format(microsecond);
    }

    /**
     * Reads the whole stream into memory and decodes it with the default charset. Any exception
     * yields null.
     */
    public String readStream(InputStream inputStream) {
        try {
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = inputStream.read(buffer)) != -1) {
                bout.write(buffer, 0, len);
            }
            bout.close();
            inputStream.close();

            byte[] data = bout.toByteArray();
            return new String(data);
        } catch (Exception e) {
            return null;
        }
    }
}
