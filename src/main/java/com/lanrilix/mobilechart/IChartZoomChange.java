/*
 * Callback that receives a pixel scale when the chart zoom changes.
 */
package com.lanrilix.mobilechart;

public interface IChartZoomChange {
	abstract void ZoomChanged(int scalePX);
}
