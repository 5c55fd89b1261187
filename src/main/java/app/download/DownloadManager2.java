/*
 * Static entry point: init opens the download database and builds the worker pool, and must run
 * before any download or getStatus call. File downloads run DownloadTask with no listener, while
 * the callback form runs StringDownloadTask, which writes no database row.
 */
package app.download;

import android.database.sqlite.SQLiteDatabase;
import android.webkit.URLUtil;

import app.storage.AppContextHolder;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadManager2 {

    static SQLiteDatabase database;

    private static ThreadPoolExecutor executor;

    public static void init(int maxCount) {
        database = new DownloadDbHelper(AppContextHolder.getContext()).getWritableDatabase();
        // With a core size of 0, a submitted task queues and one thread starts; extra threads, up
        // to maxCount, start only once 20 tasks are waiting, and with maxCount threads busy and 20
        // queued, execute throws RejectedExecutionException. Idle threads stop after 10 minutes.
        executor = new ThreadPoolExecutor(
                0,
                maxCount,
                10,
                TimeUnit.MINUTES,
                new ArrayBlockingQueue<Runnable>(20)
        );
    }

    public static void download(String url, String filePath) {
        executor.execute(new DownloadTask(url, filePath, null));
    }

    public static void download(String url) {
        String fileName = URLUtil.guessFileName(url, null, null);

        download(url, AppContextHolder.getContext().getFilesDir() + "/download/" + fileName);
    }

    public static void download(String url, StringDownloadListener callback) {

        executor.execute(new StringDownloadTask(url, callback));
    }

    public static int getStatus(String url) {
        return DownloadDao.getStatus(url);
    }
}
