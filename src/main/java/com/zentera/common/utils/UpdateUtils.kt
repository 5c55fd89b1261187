/*
 * Decides from the update bean held in GlobalConfigHolder whether to offer an update, then
 * downloads and installs it. checkUpdate compares the bean's version codes with the installed
 * version code and a stored ignored version to pick one of three states. update shows a dialog
 * whose update button calls uploadTask. uploadTask posts a progress notification and dialog,
 * clears old apk files, runs DownloadTask, and on finish renames the file and passes it to
 * ApkInstaller. In a forced update, cancelling, a failed download or closing the progress dialog
 * ends the process.
 */
package com.zentera.common.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Environment
import android.os.Process
import android.support.v4.app.NotificationCompat
import android.support.v4.content.ContextCompat
import android.widget.TextView
import app.storage.ApkInstaller
import app.storage.AppInfo
import com.google.gson.Gson
import com.zentera.common.view.AppDialog
import com.zentera.brirotro.R
import app.storage.ToastUtils
import com.zentera.brirotro.global.GlobalConfigHolder
import com.zentera.brirotro.index.bean.UpdateBean
import java.io.File

class UpdateUtils {
    /**
     * Called when the user taps close on the optional update dialog.
     */
    interface UpdateCancelListener {
        fun updateCancel()
    }

    companion object {
        // 没有最新版本
        const val NOT_UPDATE = 0
        // 通知才升级(非强制)
        const val NOTIFY_UPDATE = 1
        // 强制升级
        const val MUST_UPDATE = 2

        /**
         * 检查版本更新
         * @return 更新的状态
         */
        fun checkUpdate(): Int {
            if (GlobalConfigHolder.getUpdateBean() == null) {
                return NOT_UPDATE
            }

            // The Gson round trip parses a new UpdateBean from the JSON form of the held one,
            // rather than using that object directly.
            val updateBean: UpdateBean = Gson().fromJson(Gson().toJson(GlobalConfigHolder.getUpdateBean()), UpdateBean::class.java)
            if (updateBean.versionCode <= AppInfo.getVersionCode()) {
                // 当前版本为最新版本
                return NOT_UPDATE
            }
            // This runs only after the newer-version check, so with installed 5 and latest 7,
            // minVersion 5 forces the update and minVersion 4 falls through.
            if (updateBean.minVersion >= AppInfo.getVersionCode()) {
                // 当前不高于最小版本,强升
                return MUST_UPDATE
            }

            // ignoreVersion defaults to 0, so with nothing stored any newer version is offered; if
            // 7 is stored and the latest is 7, nothing is offered.
            return if (updateBean.versionCode != CacheUtils.getInt("ignoreVersion", 0)) {
                // 当前存在新版本，并且忽略的版本不是最新版本，改为更新，否则仍然不更新
                NOTIFY_UPDATE
            } else {
                NOT_UPDATE
            }
        }

        /** checkUpdate() as HomeActivity reads it. */
        val updateType: Int
            get() = checkUpdate()

        /** update() as HomeActivity calls it. */
        fun checkUpdate(context: Context, isMust: Boolean, updateCancelListener: UpdateCancelListener?) = update(context, isMust, updateCancelListener)

        fun update(context: Context, isMust: Boolean, updateCancelListener: UpdateCancelListener?) {
            // Fails if no bean is held; a result other than NOT_UPDATE from checkUpdate means one
            // was held at that time.
            val updateBean: UpdateBean = GlobalConfigHolder.getUpdateBean()!!
            // The forced dialog has a title and only an update button; the optional one also has a
            // close button that notifies the listener.
            val dialog: AppDialog = if (isMust) {
                AppDialog(context)
                    .setTitle(R.string.find_new_version)
                    .setMsg(updateBean.desc)
                    .setPositiveBtn(R.string.update) {
                        uploadTask(context, 1000, updateBean, isMust)
                    }
                    .create()
            } else {
                AppDialog(context)
                    .setMsg(updateBean.desc)
                    .setPositiveBtn(R.string.update) {
                        uploadTask(context, 1000, updateBean, isMust)
                    }
                    .setNegativeBtn(R.string.close) {
                        updateCancelListener?.updateCancel()
                    }
                    .create()
            }
            // Back presses and outside touches can't dismiss the dialog.
            dialog.dialog.setCancelable(false)
            dialog.show()
            // Once the optional dialog is dismissed, however that happens, its versionCode is
            // stored as ignored, so checkUpdate reports NOT_UPDATE for that version afterwards.
            dialog.setDismissListener(DialogInterface.OnDismissListener {
                if (!isMust) {
                    //只要不是强制升级，对话框一旦关闭，当前版本暂时都不用再提示升级了
                    CacheUtils.putInt("ignoreVersion", updateBean.versionCode)
                }
            })
        }

        /**
         * 更新apk
         * @param context 上下文
         * @param notificationId 通知的id
         * @param updateBean 更新对象
         * @param isMust 是否强制升级
         */
        private fun uploadTask(context: Context, notificationId: Int, updateBean: UpdateBean, isMust: Boolean) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            //获取通知建造者
            val builder: NotificationCompat.Builder
            // From Android O a notification must belong to a channel; this one is created silent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channelId = "download"
                val channel = NotificationChannel(channelId, "tryDownload", NotificationManager.IMPORTANCE_DEFAULT)
                channel.canBypassDnd()
                channel.group
                channel.setSound(null, null)
                channel.setBypassDnd(true)
                manager.createNotificationChannel(channel)
                builder = NotificationCompat.Builder(context, channelId)
            } else {
                builder = NotificationCompat.Builder(context)
                builder.setPriority(NotificationCompat.PRIORITY_DEFAULT)
            }

            builder.setSmallIcon(R.drawable.mipush_small_notification)
            val bitmapDrawable = ContextCompat.getDrawable(context, R.mipmap.ic_launcher) as BitmapDrawable
            builder.setLargeIcon(bitmapDrawable.bitmap)

            //设置通知内容
            builder.setOngoing(true)
            builder.setContentTitle(context.getString(R.string.try_app_name)) //设置标题
            builder.setContentText(String.format(context.getString(R.string.updating), 0)) //设置内容
            builder.setProgress(100, 0, false) //设置进度条
            manager.notify(notificationId, builder.build())    //发出通知

            // Closing this progress dialog cancels the download through the dismiss listener set
            // after execute().
            val dialog = AppDialog(context)
                .setMsg(String.format(context.getString(R.string.updating), 0))
                .setNegativeBtn(R.string.close) {
                }.create()
            dialog.show()

            //获取下载路径，如果没有就创建个新的
            val loadingPath = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)

            if (!loadingPath.exists()) loadingPath.mkdirs()
            //删除历史下载文件
            loadingPath.list().filter { it.endsWith(".apk") || it.endsWith(".apk.loading") }.forEach { File(loadingPath, it).delete() }

            // The .loading suffix marks the file as incomplete until finish() strips it.
            val newFile = loadingPath.let { File(it, "brirotro_${updateBean.versionName}.apk.loading") }

            val downloadTask = DownloadTask(updateBean.url, newFile.absolutePath, object : DownloadTask.DownloadListener {
                // Cancel and error both delete the partial file and remove the notification; for a
                // forced update they also end the process.
                override fun cancel() {
                    newFile.delete()
                    if (isMust) {
                        Process.killProcess(Process.myPid())
                    }

                    manager.cancel(notificationId)
                }

                override fun error() {
                    newFile.delete()
                    manager.cancel(notificationId)
                    ToastUtils.show(context, R.string.error_download)

                    if (isMust) {
                        Process.killProcess(Process.myPid())
                    }
                }

                // For example, brirotro_2.1.apk.loading is renamed to brirotro_2.1.apk, installed,
                // and then the process is ended; if the rename leaves no file, nothing is
                // installed.
                override fun finish(downPath: String?) {
                    manager.cancel(notificationId)
                    dialog.dismiss()

                    if (null != downPath) {
                        val file = File(downPath)
                        val newPath = file.path
                        val newFile = File(newPath.replace(".loading", ""))
                        file.renameTo(newFile)
                        if (newFile.exists()) {
                            ApkInstaller.installApk(context, newFile.path, "com.zentera.brirotro.fileprovider")
                            Process.killProcess(Process.myPid())
                        }
                    }
                }

                // The same percentage updates both the dialog text and the notification's 0–100
                // bar.
                override fun progress(progress: Int) {
                    (dialog.dialog.findViewById(R.id.tvMsg) as TextView).text = String.format(context.getString(R.string.updating), progress)
                    builder.setContentText(String.format(context.getString(R.string.updating), progress))
                    builder.setProgress(100, progress, false)
                    manager.notify(notificationId, builder.build())
                }
            })
            downloadTask.execute()
            // Set after execute() so that a dismissal cancels the running task, removes the
            // partial file and the notification, and ends the process for a forced update.
            dialog.setDismissListener(DialogInterface.OnDismissListener {
                downloadTask.cancel(true)
                dialog.dismiss()
                newFile.delete()
                manager.cancel(notificationId)
                if (isMust) {
                    Process.killProcess(Process.myPid())
                }
            })
        }
    }
}
