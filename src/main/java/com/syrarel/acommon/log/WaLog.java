/*
 * Static logging facade that sends every message under one shared tag, falling back to "walog"
 * when no tag or an empty one was set. The overloads that take a tag argument put it in square
 * brackets before the message instead of using it as the Android tag.
 */
package com.syrarel.acommon.log;

import android.util.Log;

import com.syrarel.acommon.core.kits.StringKit;

public class WaLog {

    private static String _tag = "";

    public static void setTag(String tag){
    	_tag = tag;
    }
    
    private static String getTag(){
    	if(StringKit.isEmpty(_tag)){
    		_tag = "walog";
    	}
    	return _tag;
    }
    
    public static void d(String msg){
    	Log.d(getTag(),msg);
    }
    
    public static void d(String tag, String msg){
    	Log.d(getTag(), "[" + tag + "] "+ msg);
    }
    
    public static void w(String msg){
    	Log.w(getTag(), msg);
    }
    
    public static void w(String msg,Throwable e){
    	Log.w(getTag(),msg,e);
    }
    
    public static void e( Throwable e){
    	Log.e(getTag(), "执行异常", e);
    }
    
    public static void e(String msg,Throwable e){
    	Log.e(getTag(),msg,e);
    }

	public static void w(String tag, String msg) {
		Log.w(getTag(), "["+tag+"] "+msg );
	}

	public static void e(String tag, String msg) {
		Log.e(getTag(), "["+tag+"] "+msg );
		
	}
}
