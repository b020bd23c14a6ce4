/*
 * Packs date and time into one number: date*1000000 + time.
 */
package com.lanrilix.mobilechart.data;

public class DateTime {
	public double date,time;
	public static double GetDateTimeVal (double date, double time) {
		return (double)(date*1000000 + time);
	}
}
