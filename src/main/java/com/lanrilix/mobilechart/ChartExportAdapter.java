/*
 * Static bridge from chart code to device data. Density and dp-to-pixel conversion come from the
 * GlobalDeviceData singleton, the user ID is a settable static, and the other queries return fixed
 * values.
 */
package com.lanrilix.mobilechart;

import com.lanrilix.gdata.GlobalDeviceData;

public class ChartExportAdapter {
	public static String UserID;
	
	public static float GetDeviceDensity() {
		return GlobalDeviceData.getInstance().getDensity();
	}
	
	/**
	 * The device's converted value is cast to int, so any fractional pixel is truncated.
	 */
	public static int ConvertDPToPX(int value) {
		return (int)GlobalDeviceData.getInstance().getPxFromDPI(value);
	}
	
	public static boolean IsCloudSkip() {
		return false;
	}
	
	public static boolean IsForeignFutureAcc() {
		return false;
	}
	
	public static String GetUserID() {
		return UserID;
	}
	
	public static String GetStockMarketType(String code) {
		return "";
	}
}
