/*
 * Wraps the Main SDK's query-id lookup behind a static initialized flag and a stored channel that
 * every lookup passes along. The channel is stored and the flag set only after Main.init returns
 * without throwing. getQueryId fetches synchronously and maps null or any exception to an empty
 * string. requestQueryId fetches asynchronously with a timeout and delivers the id on the caller's
 * Handler.
 */
package com.i.query;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.shuzilm.core.Listener;
import cn.shuzilm.core.Main;

public class QueryIdHelper
{
    private static boolean initialized = false;
    private static String channel = "";
    private static final String publicKey = "YOUR_PUBLIC_KEY";

    public static void init(Context context, String channelKey)
    {
    	if(context == null || channelKey == null)
    		return;
    	
    	try
    	{
	        Main.init(context, publicKey);
	        channel = channelKey;
	        initialized = true;
    	}
    	catch(Exception e) {}
    }
    
    public static String getQueryId(Context context, String accountId)
    {
        String result = "";
        if(initialized)
        {
        	try
        	{
        		result = Main.getQueryID(context, channel, accountId);
        	}
        	catch(Exception e) {}
        }
        // Main.getQueryID may return null; normalizing it keeps the empty-string contract.
        if(result == null)
        	result = "";
        return result;
    }

    public static void requestQueryId(Context context, String accountId, int timeOut, final Handler handler)
    {
        if(initialized)
        {
        	try
        	{
	            // The listener puts the id in message.obj and sends it through handler, so it
	            // arrives on that handler's thread. Nothing is delivered before init, when handler
	            // is null, or when the call throws.
	            Main.getQueryID(context, channel, accountId, timeOut, new Listener() {
	                @Override
	                public void handler(String qid) {
	                    if(handler != null)
	                    {
	                        Message message = handler.obtainMessage();
	                        message.obj = qid;
	                        handler.sendMessage(message);
	                    }
	                }
	            });
        	}
        	catch(Exception e) {}
        }
    }
}
