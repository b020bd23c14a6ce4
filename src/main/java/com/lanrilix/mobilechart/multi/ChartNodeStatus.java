/*
 * A plain mutable holder for one chart cell's settings: chart mode, date type, item, per-type
 * ranges and the zoom level in m_viewNodeNum. Static helpers store and load that zoom level in the
 * root activity's SharedPreferences. The static backup fields hold statuses for the whole process,
 * not per instance.
 */
package com.lanrilix.mobilechart.multi;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.lanrilix.chart.Chart;
import com.lanrilix.mobilechart.common.ChartDateType;
import com.lanrilix.observer.ObserverManager;

import java.util.ArrayList;

public class ChartNodeStatus
{
	public ChartNodeStatus()
	{
	}
	
	public Chart.ChartMode currentChartMode = Chart.ChartMode.STOCK;
	public ChartDateType currentDateType = ChartDateType.DAY;
	public String m_itemName = "";
	public String m_itemCode = "";
	
	//VIEW 상태 정보
	public int m_minuteRange = 1;
	public int m_secondRange = 1;
	public int m_tickRange = 1;
	/**
	 * Zoom level as a count of shown data points; 50 is also the fallback when nothing was saved.
	 */
	public int m_viewNodeNum = 50;
	/**
	 * Returns to a daily cycle with every range at 1; item, chart mode and zoom stay as they are.
	 */
	public void ResetChartDateType()   //데이터 타입 변경에 따른 Status 처리 변경
	{
		currentDateType = ChartDateType.DAY;
		m_minuteRange = 1;
		m_secondRange = 1;
		m_tickRange = 1;
	}

	/**
	 * Accepts every date type.
	 */
	public boolean IsSupportDateType(ChartDateType dateType)
	{
		return true;
	}
	
	public final static String CHART_ZOOM_KEY= "CHART_ZOOM_LEVEL";
	public final static String CHART_ARRAY_ZOOM_KEY= "CHART_ARRAY_ZOOM_LEVEL";

	public static ChartNodeStatus indexNodeStatusBackUp = null;
	public static ChartNodeStatus stockNodeStatusBackUp = null;
	public static ArrayList<ChartNodeStatus> favNodeStatusBackUp = null;

	/**
	 * Stores only the zoom level, and does nothing if there is no root activity or no status;
	 * commit writes synchronously.
	 */
	public static void WriteZoomLevel(ChartNodeStatus status, String prefsName)
	{
		Activity rootActivity = ObserverManager.getObserverRoot();
		if(rootActivity == null)
			return;
		if(status == null)
			return;
		
		SharedPreferences pref = rootActivity.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(CHART_ZOOM_KEY, status.m_viewNodeNum);
		editor.commit();
	}
	

	
	public static void ReadZoomLevel(ChartNodeStatus status, String prefsName)
	{
		Activity rootActivity = ObserverManager.getObserverRoot();
		if(rootActivity == null)
			return;
		if(status == null)
			return;
		SharedPreferences pref = rootActivity.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		// A missing key yields 50.
		status.m_viewNodeNum = pref.getInt(CHART_ZOOM_KEY, 50);
	}
	

	
	/**
	 * Each status gets a key suffixed with its list index, e.g. three statuses write
	 * CHART_ARRAY_ZOOM_LEVEL0 through CHART_ARRAY_ZOOM_LEVEL2, so reading must use the same list
	 * order.
	 */
	public static void WriteArrayZoomLevel(ArrayList<ChartNodeStatus> statusArray, String prefsName)
	{
		Activity rootActivity = ObserverManager.getObserverRoot();
		if(rootActivity == null)
			return;
		if(statusArray == null)
			return;
		
		
		SharedPreferences pref = rootActivity.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		for(int i = 0 ; i <  statusArray.size() ; i++)
		{
			ChartNodeStatus status = statusArray.get(i);
			editor.putInt(CHART_ARRAY_ZOOM_KEY+String.valueOf(i), status.m_viewNodeNum);
		}
		editor.commit();
	}
	
	public static void ReadArrayZoomLevel(ArrayList<ChartNodeStatus> statusArray, String prefsName)
	{
		Activity rootActivity = ObserverManager.getObserverRoot();
		if(rootActivity == null)
			return;
		if(statusArray == null)
			return;
		SharedPreferences pref = rootActivity.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		// Indexes with no saved key, e.g. beyond the count that was written, fall back to 50.
		for(int i = 0 ; i <statusArray.size() ; i++)
		{
			ChartNodeStatus status = statusArray.get(i);
			status.m_viewNodeNum= pref.getInt(CHART_ARRAY_ZOOM_KEY+String.valueOf(i), 50);
		}
	}

	
}
