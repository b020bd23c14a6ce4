/*
 * Static wrappers over android.util.Log that print only when GlobalDefine.DEBUG_MODE is set. The
 * default tag is "Lanrilix", and "KUSAMA" is used by the overloads gated by an extra boolean. The
 * Object and Method overloads log whatever the debug setting, prefixing the class simple name or
 * method name.
 */
package com.lanrilix.util;

import android.util.Log;

import com.lanrilix.gdata.GlobalDefine;

import java.lang.reflect.Method;

public class LogLanrilix {
	public static void d(String msg) {
		if (GlobalDefine.DEBUG_MODE)
			Log.d("Lanrilix", msg);
	}
	
	public static void d(String tag, String msg) {
		if (GlobalDefine.DEBUG_MODE)
			Log.d(tag, msg);
	}
	
	public static void w(String tag, String msg) {
		if (GlobalDefine.DEBUG_MODE)
			Log.w(tag, msg);
	}
	
	public static void e(String tag, String msg) {
		if (GlobalDefine.DEBUG_MODE)
			Log.e(tag, msg);
	}
	
	public static void PrintCurrentLine(){
		if (GlobalDefine.DEBUG_MODE){
			// Index 3 skips the stack-walk frames and this method, so on Android the entry printed
			// is the caller of PrintCurrentLine.
			StackTraceElement e = Thread.currentThread().getStackTrace()[3];
			e("[CURLINE]"+e.getClassName()+"|"+e.getMethodName()+":"+e.getLineNumber());
		}
	}
	public static void PrintStack(){
		if (GlobalDefine.DEBUG_MODE){
			StackTraceElement[] elements = Thread.currentThread().getStackTrace();
			// Starts at 3 for the same reason, printing the caller and every frame above it.
			for (int i = 3; i < elements.length; i++) {
				StackTraceElement e = elements[i];
				e("[STACK]"+e.getClassName()+"|"+e.getMethodName()+":"+e.getLineNumber());
			}
		}
	}
	
	public static void e(String msg) {
		if (GlobalDefine.DEBUG_MODE)
			Log.e("Lanrilix", msg);
	}
	
	/**
	 * Outside debug mode the fallback goes through e(String), which is itself gated on DEBUG_MODE,
	 * so nothing is printed.
	 */
	public static void LogException(Exception e){
		if (GlobalDefine.DEBUG_MODE){
			e.printStackTrace();
		}else e("Excpetion");
	}
	
	public static void d(boolean isPrintable, String msg) {
		if (isPrintable) {
			if (GlobalDefine.DEBUG_MODE)
				Log.d("KUSAMA", msg);
		}
	}

	public static void w(boolean isPrintable, String msg) {
		if (isPrintable) {
			if (GlobalDefine.DEBUG_MODE)
				Log.w("KUSAMA", msg);
		}
	}
	
	/**
	 * 	- current Class Name Called
	 * @param cl object
	 * @param msg
	 */
	public static void d(Object cl, String msg){
		// Not gated on DEBUG_MODE: an instance of TrendVertical with msg "x" logs
		// "TrendVertical:x".
		Log.d("Lanrilix", cl.getClass().getSimpleName() +":"+ msg );
	}
	
	public static void d(Method m, String msg){
		Log.d("Lanrilix", m.getName() +":"+ msg );
	}
}
