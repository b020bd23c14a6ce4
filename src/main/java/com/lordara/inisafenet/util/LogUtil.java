/*
 * Writes messages under one tag either to Android's Log or to standard output, as chosen by
 * setAndroid. The threshold in logLevel is static, so every instance shares it; with the default
 * OFF all instance methods stay silent. A message is written when its level constant is at least
 * logLevel: setting DEBUG (2) lets debug, info, warn and error through but not vervose.
 * writeStackTrace ignores the level.
 */
package com.lordara.inisafenet.util;

import android.util.Log;

/**
 * LogCat utility
 */
public class LogUtil {
	public static final String TAG = "INISAFE_NET";
	
	public static final int OFF = -1;
	
	public static final int VERVOSE = 1;	
	public static final int DEBUG = 2;
	public static final int INFO = 3;
	public static final int ERROR	= 5;
	public static final int WARN = 4;	
	public static final int FATAL = 6;	

	/**
	 * Any negative value disables all instance logging methods.
	 */
	private static int logLevel = OFF;	
	
	private static boolean useAndroidLog = true;

	public static void setAndroid(boolean tof) {
		useAndroidLog = tof;
	}

	public static void setLogLevel(int level) {
		logLevel = level;
	}
	
	/**
	 * Prints the exception, then one "\tat " line per stack frame, whatever logLevel is.
	 */
	public static void writeStackTrace(Exception e) {
		if(useAndroidLog) {
			Log.e(TAG, e.toString());
			
			StackTraceElement[] ste = e.getStackTrace();
			for(int i = 0; i < ste.length; ++i) {
				Log.e(TAG, "\tat " + ste[i]);
			}
		} else {
			System.out.println(e.toString());
			
			StackTraceElement[] ste = e.getStackTrace();
			for(int i = 0; i < ste.length; ++i) {
				System.out.println("\tat " + ste[i]);
			}			
		}
	}

	public void debug(String msg) {
		// With logLevel set to INFO (3), DEBUG - 3 is negative, so debug output is suppressed.
		if(logLevel >= 0 && DEBUG - logLevel >= 0) {
			if(useAndroidLog) {
				Log.d(TAG, msg);
			} else {
				System.out.println(msg);
			}			
		}
	}
	

	public void error(String msg) {
		if(logLevel >= 0 && ERROR - logLevel >= 0) {
			if(useAndroidLog) {
				Log.e(TAG, msg);
			} else {
				System.out.println(msg);
			}			
		}
	}	

	/**
	 * On standard output only msg is printed; the Throwable reaches Android's Log alone.
	 */
	public void error(String msg, Throwable tr) {
		if(logLevel >= 0 && ERROR - logLevel >= 0) {
			if(useAndroidLog) {
				Log.e(TAG, msg, tr);
			} else {
				System.out.println(msg);
			}
			
		}
	}	

	public void info(String msg) {
		if(logLevel >= 0 && INFO - logLevel >= 0) {	
			if(useAndroidLog) {
				Log.i(TAG, msg);
			} else {
				System.out.println(msg);
			}			
		}	
	}	
		
	
	public void vervose(String msg) {
		if(logLevel >= 0 && VERVOSE - logLevel >= 0) {
			if(useAndroidLog) {
				Log.v(TAG, msg);
			} else {
				System.out.println(msg);
			}			
		}
	}	
		
	public void warn(String msg) {
		if(logLevel >= 0 && WARN - logLevel >= 0) {
			if(useAndroidLog) {
				Log.w(TAG, msg);
			} else {
				System.out.println(msg);
			}			
		}	
	}
	
}
