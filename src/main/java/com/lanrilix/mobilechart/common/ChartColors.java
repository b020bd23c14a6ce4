/*
 * Holds the chart's shared colors as static ints. Most are read from color resources through the
 * observer root's Resources once, when the class is first initialized, so that root must already
 * be available. The rest are fixed ARGB literals.
 */
package com.lanrilix.mobilechart.common;

import android.graphics.Color;

import com.zalmeno.trademaster.R;
import com.lanrilix.observer.ObserverManager;

public class ChartColors {
	/**
	 * The up, down and bohab colors come from separate resources.
	 */
	public static final int UP_COLOR = ObserverManager.getObserverRoot().getResources().getColor(R.color.chart_plus_color);
	
	public static final int BOHAB_COLOR = ObserverManager.getObserverRoot().getResources().getColor(R.color.chart_bohab_color);
	
	public static final int DOWN_COLOR = ObserverManager.getObserverRoot().getResources().getColor(R.color.chart_minus_color);
	
	/**
	 * Both axis lines share one resource, and both axis fonts share another.
	 */
	public static final int AXISX_COLOR = ObserverManager.getObserverRoot().getResources().getColor(R.color.chart_axis_line);
	
	public static final int AXISY_COLOR = ObserverManager.getObserverRoot().getResources().getColor(R.color.chart_axis_line);
	
	public static final int AXISX_FONT_COLOR = ObserverManager.getObserverRoot().getResources().getColor(R.color.chart_axis_font);
	
	public static final int AXISY_FONT_COLOR = ObserverManager.getObserverRoot().getResources().getColor(R.color.chart_axis_font);
	
	/**
	 * The fields without final can be reassigned at runtime, and every later reader then sees the
	 * new value.
	 */
	public static  int COMMON_MA_COLOR = Color.RED;
	
	public static  int CHART_VGRID_COLOR = ObserverManager.getObserverRoot().getResources().getColor(R.color.chart_vgrid_color);
	
	public static  int CHART_HGRID_COLOR = ObserverManager.getObserverRoot().getResources().getColor(R.color.chart_hgrid_color);
	
	public static  int CHART_TREND_COLOR = ObserverManager.getObserverRoot().getResources().getColor(R.color.chart_trend_line);

	/**
	 * These are literal ARGB values that do not depend on any resources.
	 */
	public static final int LINE_COLOR = 0xFFFF00FF;
	
	public static final int MA5_COLOR = 0xFF2DB023;
	
	public static final int MA20_COLOR = 0xFFFF7E00;
	
	public static final int MA60_COLOR = 0xFFEC008C;
	
	public static final int MA120_COLOR = 0xFFFF0000;
	
	public static final int VOL_AT_PRICE_UP_COLOR = 0xFFEDD0E1;
	
	public static final int VOL_AT_PRICE_DOWN_COLOR = 0xFFDAE2EF;		
}
