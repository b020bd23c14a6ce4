/*
 * Writes a debug message to Android's log under the fixed tag CXLog.
 */
package com.lanrilix.dxplatform.engine;

import android.util.Log;

public class DXLog {
	public static void Log(String msg) {
		Log.d("CXLog", msg);
	}
}
