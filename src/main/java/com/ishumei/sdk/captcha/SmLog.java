package com.ishumei.sdk.captcha;

import android.util.Log;

public class SmLog {
	
	/**
	 * While debug is false, no method here logs or prints anything.
	 */
	private static boolean debug = false;
	private static int level = debug ? Log.INFO : Log.ERROR;
	
    public static void d(String tag, String msg) {
    	// With debug true, level is Log.INFO (4) and Log.DEBUG is 3, so this branch still never logs.
    	if (debug && level <= Log.DEBUG) {
            Log.d(tag, msg);
    	}
    }

    public static void i(String tag, String msg) {
    	if (debug && level <= Log.INFO) {
            Log.i(tag, msg);
    	}
    }
    
    public static void printStackTrace(Throwable e) {
    	if (debug) {
    		e.printStackTrace();
    	}
    }
}
