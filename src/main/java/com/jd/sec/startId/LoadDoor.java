/*
 * Loads a native library once when the class initializes and exposes one shared instance whose
 * getSessionId asks native code for a session id, returning an empty string when loading failed.
 */
package com.jd.sec.startId;

import android.content.Context;

import app.logging.ErrorLogger;

public class LoadDoor{
	private static boolean libLoaded;
    static {
        try {
            System.loadLibrary("CPS");
            libLoaded = true;
        } catch (Throwable e) {
            ErrorLogger.log(e);
            libLoaded = false;
        }
    }
    
	private static class InstanceHolder {
		static LoadDoor INSTANCE= new LoadDoor();
	}
	
	public static LoadDoor getInstance() {
		return InstanceHolder.INSTANCE;
	}
    
    private LoadDoor(){
    }
    
    /**
     * InitSessionId.
     */
    public String getSessionId(Context con) {
        String sessionId = "";
        // Skipping the native call avoids the UnsatisfiedLinkError it would throw when the library
        // is absent.
        if (!libLoaded) {
            return sessionId;
        }
        sessionId = getSid(con);
        return sessionId;
    }
    private static native String getSid(Object conObj);
    
    public boolean isLoaded() {
        return libLoaded;
    }
}
