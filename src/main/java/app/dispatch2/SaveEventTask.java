/*
 * Stores one tracked event on the event executor. It first checks the current package and opens a
 * new one through PackageTracker when the package already holds maxEvents events or when its first
 * listed event is older than maxAgeMinutes. It then binds the event to the current package,
 * serialises the non-empty properties to JSON and inserts the event. currentPackage must already
 * be set, which startSession arranges by queuing SavePackageTask earlier on the same executor.
 */
package app.dispatch2;

import android.text.TextUtils;
import android.util.Log;

import app.core.TtaCore;
import app.model.EventBean;
import com.zentera.brirotro.tta.db.EventBeanDao;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveEventTask implements Runnable{

    private EventBean event;

    public SaveEventTask(EventBean event) {
        this.event = event;
    }

    @Override
    public void run() {
        //判断event是否满足打包条件
        List<EventBean> events = TtaCore.getInstance().database.getEventBeanDao().queryBuilder().where(
                EventBeanDao.Properties.PackageId.eq(TtaCore.getInstance().currentPackage.id)).list();
        // An empty package is never rolled over, so the first event always joins it.
        if (events.size() > 0) {
            if (events.size() >= TtaCore.getInstance().maxEvents) {
                PackageTracker.savePackage();
            } else if (System.currentTimeMillis() - events.get(0).timestamp > (TtaCore.getInstance().maxAgeMinutes * 60 * 1000)) {
                PackageTracker.savePackage();
            }
        }
        // This is read after the roll-over check, so the event lands in the new package when one
        // was just made.
        event.packageId = TtaCore.getInstance().currentPackage.id; //绑定上最新的会话信息

        JSONObject jsonObject = new JSONObject();
        try {
            Set<Map.Entry<Object, Object>> entrySet = event.properties.entrySet();
            for (Map.Entry<Object, Object> entry : entrySet) {
                // Null and empty-string values are dropped, so {a="", b="x"} becomes {"b":"x"}.
                if(entry.getValue()==null||TextUtils.isEmpty(entry.getValue().toString())){
                    continue;
                }
                jsonObject.put(entry.getKey().toString(), entry.getValue());
            }
            // propertiesJson stays null when nothing is left, and ReportTask then omits the
            // properties field.
            if(jsonObject.length() != 0){
                event.propertiesJson = jsonObject.toString();
            }

            // The insert sits inside the try, so a JSONException leaves the event unstored.
            TtaCore.getInstance().database.getEventBeanDao().insert(event);
        } catch (JSONException e) {
            Log.e("tta","json转换异常");
        }

    }
}
