/*
 * Process-wide chart selection state kept in static fields: chart mode, date type and three
 * spinner indices, where -1 means no selection.
 */
package com.lanrilix.mobilechart;

import com.lanrilix.chart.Chart;
import com.lanrilix.mobilechart.common.ChartDateType;

public class ChartSelectedStatus {
	public static Chart.ChartMode currentChartMode = Chart.ChartMode.STOCK;
	public static ChartDateType currentDateType = ChartDateType.DAY;
	public static int spinnerMinSelectedIndex = -1;
	public static int spinnerTickSelectedIndex = -1;
	public static int spinnerIndicatorSelectedIndex = -1;
	
	/**
	 * Clears only the spinner indices and the date type, back to DAY; currentChartMode is left as
	 * it is.
	 */
	public static void ResetChartDateType() {
		spinnerMinSelectedIndex = -1;
		spinnerTickSelectedIndex = -1;
		spinnerIndicatorSelectedIndex = -1;
		currentDateType = ChartDateType.DAY;
	}
}
