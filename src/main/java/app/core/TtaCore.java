/*
 * Holds the process-wide tracking state that the tracker, task and report classes share. It is a
 * lazily created singleton. init gives it a DAO session on the "tta" database, two single-thread
 * executors and the parsed report URL. Event and session work runs on eventExecutor and uploads
 * run on reportExecutor, so each kind of work runs in submission order. Callers treat a null
 * reportUrl as "not initialised", so init must run before any tracking or reporting.
 */
package app.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.model.SessionBean;
import app.model.SourceBean;
import com.zentera.brirotro.tta.db.TtaDaoMaster;
import com.zentera.brirotro.tta.db.TtaDaoSession;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TtaCore {
    private static TtaCore instance;
    public String appId = "";
    /**
     * Number of events a package may hold before SaveEventTask opens a new package.
     */
    public int maxEvents = 100;
    /**
     * Age limit for a package's first event; SaveEventTask turns 3 into 3 * 60 * 1000 = 180000 ms.
     */
    public int maxAgeMinutes = 3;
    /**
     * Offset that ReportTask adds to every event timestamp before formatting it.
     */
    private long calibrationTime = 0;
    /**
     * ReportLauncher refuses uploads until this is true, and only setCalibrationTime sets it.
     */
    public boolean calibrated = false;
    public TtaDaoSession database;
    public ExecutorService eventExecutor;
    public ExecutorService reportExecutor;
    public URL reportUrl;
    /**
     * Package that each newly saved event is bound to. PackageTracker and SavePackageTask set it
     * to the last stored package row.
     */
    public SessionBean currentPackage;
    /**
     * Live session values that are copied into each new package.
     */
    public SourceBean session;

    private TtaCore() {
    }

    public static TtaCore getInstance() {
        if (instance == null) {
            instance = new TtaCore();
        }
        return instance;
    }

    public void init(Context context, String appId, String reportUrl) {
        SQLiteDatabase db = new TtaDaoMaster.DevOpenHelper(context, "tta", null).getWritableDatabase();
        TtaDaoMaster daoMaster = new TtaDaoMaster(db);
        database = daoMaster.createSession();
        eventExecutor = Executors.newSingleThreadExecutor();
        reportExecutor = Executors.newSingleThreadExecutor();

        this.appId = appId;

        try {
            // On a malformed URL, reportUrl keeps its earlier value, which is null on first init,
            // so the trackers and the launcher still treat the core as uninitialised.
            this.reportUrl = new URL(reportUrl);
        } catch (MalformedURLException e) {
            Log.e("tta", "上报路径配置错误");
        }


    }

    public void reset() {
        appId = null;
        // A null reportUrl makes EventTracker and ReportLauncher reject calls until init runs
        // again; the database and executors are kept.
        reportUrl = null;
        currentPackage = null;
        session = null;
    }

    public long getCalibrationTime() {
        return calibrationTime;
    }

    public void setCalibrationTime(long calibrationTime) {
        // Any value, including 0, marks calibration as done.
        calibrated = true;
        this.calibrationTime = calibrationTime;
    }
}
