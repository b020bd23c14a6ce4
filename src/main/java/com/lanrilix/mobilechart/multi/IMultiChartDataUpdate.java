/*
 * Receives multi-chart events: chart status changes, focus moving to a chart index along with
 * codes, and completed chart data.
 */
package com.lanrilix.mobilechart.multi;

import com.lanrilix.chart.Chart;
import com.lanrilix.mobilechart.data.ChartDataManager;

public interface IMultiChartDataUpdate {
	void OnChangeState(Chart.ChartStatus state);
	void OnFocusChanged(int currentIdx, String toJCodes);
	void ChartDataCompleted(int chartIdx, ChartDataManager dm);
}
