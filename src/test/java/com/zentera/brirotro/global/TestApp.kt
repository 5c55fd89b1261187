package com.zentera.brirotro.global

import app.storage.SPUtils
import testsupport.ServerRule

/**
 * Robolectric starts this in place of the manifest's App in every test (its "Test" + name rule):
 * the server stand-in and the settings that point at it are in place before App.onCreate runs, as
 * an installed app has its server address before its process starts. Each test being a new
 * process, SPUtils opens this test's preferences again (it keeps the first file it opened), so
 * that it and CacheUtils share one store as they do on a device. The real crash reporter (Bugly) runs.
 */
class TestApp : App() {
    override fun onCreate() {
        ServerRule.started()
        // Bugly's crash handler ends the process on an uncaught exception unless it finds one
        // before it to hand the exception to; this one reports it as the JVM does.
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler { thread, e ->
                System.err.print("Exception in thread \"${thread.name}\" ")
                e.printStackTrace()
            }
        }
        SPUtils::class.java.getDeclaredField("preferences").apply { isAccessible = true }.set(null, null)
        super.onCreate()
    }
}
