/*
 * Keeps process-wide chart state in static fields: a lazily created shared environment manager,
 * per-date-type cloud version strings for two cloud types, the current communication ID, and
 * display layout flags. SetCloudVer writes versions and GetCloudVer reads them. IsSameID wipes
 * both version tables and the trend database's cloud version history whenever the ID changes, so
 * versions stored under one ID are discarded when another arrives. SetWide keeps the stored
 * display width and height in step with the wide flag.
 */
package com.lanrilix.mobilechart.setting;

import android.content.Context;

import com.lanrilix.mobilechart.common.ChartDateType;
import com.lanrilix.mobilechart.trend.TrendDB;
import com.lanrilix.util.LogLanrilix;

public class ChartSetting {
	/**
	 * Slot count for each version table: index 0 is used when no date type is given, and indexes 1
	 * to 8 map DAY, WEEK, MONTH, QUARTER, YEAR, MINUTE, SECOND and TICK in that order.
	 */
	final public static int DATETYPE_COUNT = 9;

	
	static ChartEnvManager m_chartEnvManager = null;	
	
	/**
	 * Slots start as null, so GetCloudVer returns null for a slot until SetCloudVer writes it or a
	 * changed ID in IsSameID resets every slot to an empty string.
	 */
	static String[] m_strCloud7400Vers = new String[DATETYPE_COUNT];
	static String[] m_strCloud7406Vers = new String[DATETYPE_COUNT];
	static String m_strCommID = "";
	/**
	 * Creates the manager on the first call only; the context passed on later calls is ignored and
	 * the same instance is returned.
	 */
	static public ChartEnvManager GetChartEnvManager(Context context)
	{
		if( m_chartEnvManager == null)
		{
			LogLanrilix.d("-----------------ChartEnvManager..................생성");
			m_chartEnvManager = new ChartEnvManager(context);
		}
		
		return m_chartEnvManager;
	}
	
	/**
	 * Picks the table by cloud type (6000 reads the 7400 table, 6001 the 7406 table) and the slot
	 * by date type; for example type 6001 with MONTH returns slot 3 of the 7406 table.
	 */
	static public String GetCloudVer(int nCloudType, ChartDateType dateType)
	{
		// unknown cloud types and unmatched date types fall back to the first 7400 version
		String strVer = m_strCloud7400Vers[0];

		switch( nCloudType )
		{
			case 6000:
				if( dateType == null )	strVer = m_strCloud7400Vers[0];
				else if( dateType == ChartDateType.DAY)		strVer = m_strCloud7400Vers[1];
				else if( dateType == ChartDateType.WEEK)	strVer = m_strCloud7400Vers[2];
				else if( dateType == ChartDateType.MONTH)	strVer = m_strCloud7400Vers[3];
				else if( dateType == ChartDateType.QUARTER)	strVer = m_strCloud7400Vers[4];
				else if( dateType == ChartDateType.YEAR)	strVer = m_strCloud7400Vers[5];
				else if( dateType == ChartDateType.MINUTE)	strVer = m_strCloud7400Vers[6];
				else if( dateType == ChartDateType.SECOND)	strVer = m_strCloud7400Vers[7];
				else if( dateType == ChartDateType.TICK)	strVer = m_strCloud7400Vers[8];
				break;
			case 6001:
				if( dateType == null )	strVer = m_strCloud7406Vers[0];
				else if( dateType == ChartDateType.DAY)		strVer = m_strCloud7406Vers[1];
				else if( dateType == ChartDateType.WEEK)	strVer = m_strCloud7406Vers[2];
				else if( dateType == ChartDateType.MONTH)	strVer = m_strCloud7406Vers[3];
				else if( dateType == ChartDateType.QUARTER)	strVer = m_strCloud7406Vers[4];
				else if( dateType == ChartDateType.YEAR)	strVer = m_strCloud7406Vers[5];
				else if( dateType == ChartDateType.MINUTE)	strVer = m_strCloud7406Vers[6];
				else if( dateType == ChartDateType.SECOND)	strVer = m_strCloud7406Vers[7];
				else if( dateType == ChartDateType.TICK)	strVer = m_strCloud7406Vers[8];
				break;
		}
		return strVer;
	}

	/**
	 * Writes into the same slots GetCloudVer reads; any cloud type other than 6001 lands in the
	 * 7400 table, and a date type outside the nine handled ones leaves both tables unchanged.
	 */
	static public void SetCloudVer(int nCloudType, String strVer, ChartDateType dateType)
	{
		switch( nCloudType )
		{		
			default:
				if( dateType == null )	m_strCloud7400Vers[0] = strVer;
				else if( dateType == ChartDateType.DAY)		m_strCloud7400Vers[1] = strVer;
				else if( dateType == ChartDateType.WEEK)	m_strCloud7400Vers[2] = strVer;
				else if( dateType == ChartDateType.MONTH)	m_strCloud7400Vers[3] = strVer;
				else if( dateType == ChartDateType.QUARTER)	m_strCloud7400Vers[4] = strVer;
				else if( dateType == ChartDateType.YEAR)	m_strCloud7400Vers[5] = strVer;
				else if( dateType == ChartDateType.MINUTE)	m_strCloud7400Vers[6] = strVer;
				else if( dateType == ChartDateType.SECOND)	m_strCloud7400Vers[7] = strVer;
				else if( dateType == ChartDateType.TICK)	m_strCloud7400Vers[8] = strVer;
				break;
			case 6000:
				if( dateType == null )	m_strCloud7400Vers[0] = strVer;
				else if( dateType == ChartDateType.DAY)		m_strCloud7400Vers[1] = strVer;
				else if( dateType == ChartDateType.WEEK)	m_strCloud7400Vers[2] = strVer;
				else if( dateType == ChartDateType.MONTH)	m_strCloud7400Vers[3] = strVer;
				else if( dateType == ChartDateType.QUARTER)	m_strCloud7400Vers[4] = strVer;
				else if( dateType == ChartDateType.YEAR)	m_strCloud7400Vers[5] = strVer;
				else if( dateType == ChartDateType.MINUTE)	m_strCloud7400Vers[6] = strVer;
				else if( dateType == ChartDateType.SECOND)	m_strCloud7400Vers[7] = strVer;
				else if( dateType == ChartDateType.TICK)	m_strCloud7400Vers[8] = strVer;
				break;
			case 6001:
				if( dateType == null )	m_strCloud7406Vers[0] = strVer;
				else if( dateType == ChartDateType.DAY)		m_strCloud7406Vers[1] = strVer;
				else if( dateType == ChartDateType.WEEK)	m_strCloud7406Vers[2] = strVer;
				else if( dateType == ChartDateType.MONTH)	m_strCloud7406Vers[3] = strVer;
				else if( dateType == ChartDateType.QUARTER)	m_strCloud7406Vers[4] = strVer;
				else if( dateType == ChartDateType.YEAR)	m_strCloud7406Vers[5] = strVer;
				else if( dateType == ChartDateType.MINUTE)	m_strCloud7406Vers[6] = strVer;
				else if( dateType == ChartDateType.SECOND)	m_strCloud7406Vers[7] = strVer;
				else if( dateType == ChartDateType.TICK)	m_strCloud7406Vers[8] = strVer;
				break;
		}
		
	}

	/**
	 * Returns true when the given ID equals the stored one; otherwise it adopts the new ID,
	 * empties both version tables and clears the trend database's cloud version history, then
	 * returns false. The stored ID starts empty, so a first call with "A" resets and returns
	 * false, and a second call with "A" returns true.
	 */
	static public boolean IsSameID(String strCommID) {
		boolean bValue = m_strCommID.equals(strCommID);
		
		if( bValue == false )
		{
			ChartSetting.m_strCommID = strCommID;
			for(int i=0 ; i < DATETYPE_COUNT ; i++)
			{
				m_strCloud7400Vers[i] = "";
				m_strCloud7406Vers[i] = "";
			}
			TrendDB.GetInstance().ClearCloudVersionHistory();			
		}
		
		return bValue;
	}
	
	static public boolean m_bWide = false;
	static public boolean m_bMulti = false;
	static public boolean m_bExpand = false;
	static public int m_nDisplayWidth = 0, m_nDisplayHeight = 0;
	static public int m_nGroupNum = 1001;
	static public boolean m_bChangeSetting = false;
	
	/**
	 * Swaps width and height only when they disagree with the new flag: with width 720 and height
	 * 1280, SetWide(true) leaves width 1280 and height 720, while equal sides are never swapped.
	 */
	static public void SetWide(boolean bWide)
	{					
		m_bWide = bWide;
		boolean bChanged = (m_bWide && m_nDisplayWidth < m_nDisplayHeight) ||
				(m_bWide == false && (m_nDisplayWidth > m_nDisplayHeight) );
		
		if( bChanged)
		{			
			int temp = m_nDisplayWidth;
			m_nDisplayWidth = m_nDisplayHeight;
			m_nDisplayHeight = temp;
		}	
	}
}
