/*
 * Callbacks for when chart data is complete and for a request to view data at a point.
 */
package com.lanrilix.mobilechart;

public interface IChartDataUpdate {
	abstract void ChartDataCompleted(boolean bChartCtl);
	abstract boolean OnChartDataView(boolean bChartCtl, int viewIndex, float ox, float oy);
}
