package com.ishumei.sdk.captcha;

import android.util.Log;

public class u2bb {
	
	/**
	 * While this is false, no method here logs or prints anything.
	 */
	private static boolean ʻ = false;
	private static int ʼ = ʻ ? Log.INFO : Log.ERROR;
	
    public static void ʻ(String tag, String msg) {
    	// With ʻ true, ʼ is Log.INFO (4) and Log.DEBUG is 3, so this branch still never logs.
    	if (ʻ && ʼ <= Log.DEBUG) {
            Log.d(tag, msg);
    	}
    }

    public static void ʼ(String tag, String msg) {
    	if (ʻ && ʼ <= Log.INFO) {
            Log.i(tag, msg);
    	}
    }
    
    public static void ʻ(Throwable e) {
    	if (ʻ) {
    		e.printStackTrace();
    	}
    }
}
