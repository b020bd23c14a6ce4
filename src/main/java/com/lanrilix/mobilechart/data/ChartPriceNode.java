/*
 * Holds one chart bar: close, open, high, low, volume, date, time and tick values, with body-edge
 * helpers and a debug log line.
 */
package com.lanrilix.mobilechart.data;

import com.lanrilix.util.LogLanrilix;

public class ChartPriceNode {
	public double
	cprice,oprice,hprice,lprice,vol,date,time,value;
	public String askflag;
	public double tickVal,tickVol; // for tick data
	/**
	 * Returns the larger of close and open, ignoring hprice; open 10, close 12 gives 12.
	 */
	public double GetHighPrice() {
		return cprice >= oprice ? cprice : oprice;
	}
	public double GetLowPrice() {
		return cprice <= oprice ? cprice : oprice;
	}
	public void LogCurrentVal() {
		LogLanrilix.d("Node  -[date]" + date + "[time]" + time + "[c]" + cprice + "[o]" + oprice + "[h]" + hprice + "[l]" + lprice + "[v]" + vol + "[tickvol]" + tickVol);
	}
}
