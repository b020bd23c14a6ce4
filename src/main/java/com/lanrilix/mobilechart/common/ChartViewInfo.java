/*
 * Holds the chart view's item-count limits and price-area sizing, and shares one dashed path
 * effect.
 */
package com.lanrilix.mobilechart.common;

import android.graphics.DashPathEffect;

public class ChartViewInfo {
	public static final int CHART_VIEW_MAX_ITEM_NUM = 1000;
	public static final int CHART_VIEW_MIN_ITEM_NUM = 10;
	public static final int CHART_VIEW_DEFAULT_VISIBLE_ITEM_NUM = 50;
	/**
	 * These two fields are not final, so they can be changed at runtime.
	 */
	public static int CHART_VIEW_PRICE_HEIGHT_PER = 66;
	public static double CHART_VIEW_PRICE_HEIGHT_MULTI = 3.0;
	static DashPathEffect m_dashPath = null;
	
	/**
	 * Creates the effect on the first call (3 on, 2 off, phase 2) and returns that same instance
	 * afterwards.
	 */
	public static DashPathEffect GetDashEffectObject()
	{
		if(m_dashPath == null)
			m_dashPath = new DashPathEffect(new float[]{3,2}, 2);
		return m_dashPath;
	}
	
	
}
