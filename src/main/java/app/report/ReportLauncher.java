/*
 * Entry point for uploads. It queues a ReportTask with optional extra headers on the report
 * executor once TtaCore has a report URL and a calibration time; otherwise it only logs.
 */
package app.report;

import android.util.Log;

import app.core.TtaCore;

import java.util.HashMap;

public class ReportLauncher {
    /**
     * 开始上报
     */
    public static void report() {
        reportWithHeaders(null);
    }

    /**
     * 开始上报，添添加自定义Header
     */
    public static void reportWithHeaders(HashMap<String, String> headers) {
        if (TtaCore.getInstance().reportUrl == null) {
            Log.e("tta", "TTA未初始化");
        } else if(!TtaCore.getInstance().calibrated){
            Log.e("tta", "TTA未设置校准时间");
        }else{
            ReportTask task = new ReportTask();
            // A null map means no extra headers, and ReportTask skips the map when it is null or
            // empty.
            task.customHeaders = headers;
            TtaCore.getInstance().reportExecutor.submit(task);
        }
    }
}
