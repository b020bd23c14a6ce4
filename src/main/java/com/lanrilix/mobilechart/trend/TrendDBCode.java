/*
 * Keeps trend-line settings in lists under one-character string keys, and can remove the last, the
 * oldest or a given entry and count entries across all lists. Keyed removals set m_isDirty so
 * callers can see the set changed.
 */
package com.lanrilix.mobilechart.trend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 각 종목별 보조차트별 추세선을 정의함<BR>
 */
@SuppressWarnings("serial")
public class TrendDBCode extends HashMap<String, ArrayList<TrendSetting>>
{
	/**
	 * Set only by a successful keyed removal; nothing here resets it.
	 */
	public boolean m_isDirty = false; //변경 발생 여부

	//해당 키의 마지막 추세선을 지운다
	public boolean RemoveLastTrends(char keyChar)
	{
		// Keys are the char as a one-character string, so other lookups must use the same form.
		ArrayList<TrendSetting> arrTrend = get( String.valueOf(keyChar) );
		if( arrTrend == null || arrTrend.size() == 0 )
		{
			return false;
		}

		int i = arrTrend.size()-1;

		if( i >= 0 )
		{
			arrTrend.remove(i);

			CheckClean(arrTrend);
			m_isDirty = true;
		}
		
		return true;
	}

	public boolean RemoveOldTrend()
	{
		double oldBuildDate = Double.MAX_VALUE;
		double oldBuildTime = Double.MAX_VALUE;

		String removeKey = null;
		int removeIdx = 0;

		for(Map.Entry<String, ArrayList<TrendSetting>> entry: this.entrySet())
		{
			ArrayList<TrendSetting> arrTrend = entry.getValue();
			for(int i=0; i < arrTrend.size(); i++) {
				TrendSetting trndDB = arrTrend.get(i);
				// Picks the smallest buildDate, ties broken by smaller buildTime; strict
				// comparison keeps the first match on exact ties.
				if (trndDB.buildDate < oldBuildDate || (trndDB.buildDate == oldBuildDate && trndDB.buildTime < oldBuildTime)) {
					removeKey = entry.getKey();
					removeIdx = i;

					oldBuildDate = trndDB.buildDate;
					oldBuildTime = trndDB.buildTime;
				}
			}
		}

		// With no entries at all, nothing is removed but true is still returned.
		if( removeKey != null )
		{
			get(removeKey).remove((removeIdx));
		}

		return true;
	}

	public boolean RemoveTrend(char atchIdx, TrendSetting trendDB)
	{
		ArrayList<TrendSetting> arrTrend = get( String.valueOf(atchIdx) );
		if( arrTrend == null || arrTrend.size() == 0 )
		{
			return false;
		}

		// Drops the first equal element and returns true even if none matched.
		arrTrend.remove(trendDB);

		CheckClean(arrTrend);
		m_isDirty = true;

		return true;
	}

	//아무것도 없는 경우는 삭제한다.
	protected void CheckClean(ArrayList<TrendSetting> arrTrend)
	{
		if( arrTrend.size() == 0 )
		{
			remove( arrTrend );
		}
	}

	public boolean isEmpty()
	{
		// Returns true whenever every list is empty, even with keys present.
		if( this.size() == 0)
			return true;
		
		for(Map.Entry<String, ArrayList<TrendSetting>>  entry: entrySet() )
		{
			if( entry.getValue().size() > 0)
				return false;
		}
		
		return true;
	}
	
	public int GetTrendCount()
	{
		int totCount = 0;

		Set<Map.Entry<String, ArrayList<TrendSetting>>> set = entrySet();
		for(Map.Entry<String, ArrayList<TrendSetting>> entry: set)
		{
			ArrayList<TrendSetting> arrTrend = entry.getValue();
			if( arrTrend == null )
			{
				continue;
			}

			// Lists of sizes 2 and 3 give 5.
			totCount += arrTrend.size();
		}

		return totCount;
	}
}
