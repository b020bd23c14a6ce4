/*
 * Callbacks a chart host receives when a chart is built, resumed and paused.
 */
package com.lanrilix.mobilechart.multi;

public interface IChartEvent
{
	void OnChartBuild();
	void OnChartRusume();
	void OnChartPause();
}
