/*
 * Holds chart display settings as public fields: visible counts, price height values, cycle
 * values, indicator selections, the date type and two integer range lists. The constructor sets
 * scalar defaults through init, while SetVisibleData and SetRangeData copy the scalar fields and
 * the range lists from another instance as two separate steps.
 */
package com.lanrilix.mobilechart.setting;

import com.lanrilix.mobilechart.common.ChartDateType;

import java.util.ArrayList;

public class ChartCommonData
{

	public int                   			m_nVisibleCount;
	public int                   			m_nWideVisibleCount;
	public int                    			m_nLastSubIndex;
	public int                   			m_nPriceHeightPer;
	public double                 			m_dPriceHeightMulti;
	public int                    			m_nMinCyle;
	public int                    			m_nTickCyle;
	public int                   			m_nSecCyle;
	public int                    			m_nIndicatorSelectMain;
	public int                    			m_nIndicatorSelectSub;
	public ChartDateType       			m_currentDateType;
	/**
	 * Both range lists start empty; init never fills them.
	 */
	public ArrayList<Integer>   			m_arrMinRange = new ArrayList<Integer>();
	public ArrayList<Integer>   			m_arrTickRange = new ArrayList<Integer>();
	
	public ChartCommonData()
	{
		init();
	}
	
	/**
	 * Resets every scalar field but leaves both range lists as they are, so calling it later keeps
	 * any existing range entries.
	 */
	public void init()
	{
		m_nVisibleCount = 50;
		m_nWideVisibleCount = 50;
		m_nLastSubIndex = 0;
		m_nPriceHeightPer  = 66;
		m_dPriceHeightMulti = 3;
		m_nMinCyle  = 1;
		m_nTickCyle = 1;
		m_nSecCyle = 1;
		m_nIndicatorSelectMain = 0;
		m_nIndicatorSelectSub = 1;
		m_currentDateType = ChartDateType.DAY;
	}
	
	
	/**
	 * Copies each scalar field from common but neither range list; call SetRangeData as well for a
	 * full copy.
	 */
	public void SetVisibleData(ChartCommonData common)
	{
		m_nVisibleCount = common.m_nVisibleCount;
		m_nWideVisibleCount = common.m_nWideVisibleCount;
		m_nLastSubIndex = common.m_nLastSubIndex;
		m_nPriceHeightPer  = common.m_nPriceHeightPer;
		m_dPriceHeightMulti = common.m_dPriceHeightMulti;
		m_nMinCyle  = common.m_nMinCyle;
		m_nTickCyle = common.m_nTickCyle;
		m_nSecCyle = common.m_nSecCyle;
		m_nIndicatorSelectMain = common.m_nIndicatorSelectMain;
		m_nIndicatorSelectSub = common.m_nIndicatorSelectSub;
		m_currentDateType = common.m_currentDateType;
	}
	
	
	/**
	 * Clears each list before appending, so earlier entries never linger or duplicate; an empty
	 * source list leaves the target empty.
	 */
	public void SetRangeData(ChartCommonData common) 
	{
		int nCycle = common.m_arrMinRange.size();
		m_arrMinRange.clear();
		for(int i =0; i< nCycle; i++)
		{
			m_arrMinRange.add(common.m_arrMinRange.get(i));
		}
		
		nCycle = common.m_arrTickRange.size();
		m_arrTickRange.clear();
		
		for(int i =0; i< nCycle; i++)
		{
			m_arrTickRange.add(common.m_arrTickRange.get(i));
		}
	}
}
