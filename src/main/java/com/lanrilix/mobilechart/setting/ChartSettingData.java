/*
 * Holds the settings for one chart: a price indicator, lists of supported price and sub
 * indicators, a ChartSettingETCData of display flags, and many show/use flags. init resets
 * everything to common defaults. For market charts it then applies per-template overrides; for
 * non-market charts it turns on the cloud service and creates the auto trend and pattern
 * indicators. SetIndicatorList later replaces either indicator list with the selected entries of a
 * caller's list. The constructor runs init as a default non-market chart, so both lists and the
 * etc data exist from construction.
 */
package com.lanrilix.mobilechart.setting;

import com.lanrilix.chart.Chart;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicator;

import java.util.ArrayList;

public class ChartSettingData {
	public ChartCommonData		m_commonData = null;
	public ChartIndicator	m_priceIndicator = null;
	public ArrayList<ChartIndicator>	m_supportPriceIndicatorList = null;
	public ArrayList<ChartIndicator>	m_supportSubIndicatorList = null;
	
	public ChartSettingETCData	m_etcData = null;
	
	public boolean		m_bShowCloseSubBtn = false;
	public boolean		m_bShowVisibleCount = false;
	public boolean		m_bShowPosChange = false;
	public boolean		m_bMarketChart = false;
	public boolean		m_bUseCloudService = false;	
	// for 시세판차트 설정
	public boolean		m_bInvestData = false;		// 투자자
	public boolean		m_bBasisData = false;	// 베이시스
	public boolean		m_bCreditData = false; // 신용잔고
	public boolean		m_bInterestData = false;
	public boolean		m_bForeignRate = false;
	public boolean		m_bVolumePowerData = false;// 거래량, 체결강도
	public boolean		m_bShowDateTypeBtn = false;
	public int			m_nScreenNum = 0;
	public boolean		m_bTempTodayAll = false;	// 당일전체시세를 임시로 보여줄 것인지 여부
	public ChartIndicator m_autoTrendLine = null;	// 자동 추세선 Indicator 설정여부
	public ChartIndicator m_autoPattern = null;		// 자동 패턴 Indicator 설정여부
	public boolean		m_bAutoTrendLine = false; // 자동 추세선 사용여부
	public boolean		m_bAutoPattern = false;	// 자동 패턴 사용여부
	
	public ChartSettingData() {
		init(false, Chart.ChartTemplateType.CHART_DEFAULT);		
	}	
	
	/**
	 * Resets in place where objects already exist: the etc data is re-initialised and both
	 * indicator lists are cleared rather than replaced, so anyone holding those objects sees the
	 * reset. Common defaults are applied first, and the template switch overrides only what
	 * differs.
	 */
	public void init(boolean bMarket, Chart.ChartTemplateType templateType)
	{				
		if( m_etcData == null )
			m_etcData			= new ChartSettingETCData(bMarket);
		else
			m_etcData.init(bMarket);
		
		// These defaults run after m_etcData.init, so the Y/X index, data view and top border
		// values set here win over whatever that init chose; the template switch below then
		// overrides them again.
		m_nScreenNum = 0;
		m_bAutoTrendLine = false;
		m_bAutoPattern = false;
		m_etcData.m_bShowYIndex = true;
		m_etcData.m_bShowXIndex = true;
		m_bShowPosChange = false;
		m_bTempTodayAll = false;
		m_etcData.m_bUseDataView = true;
		m_bShowDateTypeBtn = false;
		m_etcData.m_bTopBorder = true;
		m_bShowVisibleCount = true;
		m_bShowCloseSubBtn = true;
		
		// The price indicator is made once and kept across later init calls; an investor line
		// current template is left without one only if no earlier init created it.
		if( m_priceIndicator == null )
		{
			if( templateType != Chart.ChartTemplateType.CHART_INVESTOR_LINE_CURRENT )
				m_priceIndicator = new ChartIndicator("Price", "price");
		}
		
			
		if( m_supportPriceIndicatorList == null )
			m_supportPriceIndicatorList = new ArrayList<ChartIndicator>();
		else
			m_supportPriceIndicatorList.clear();
			
		if( m_supportSubIndicatorList == null )
			m_supportSubIndicatorList = new ArrayList<ChartIndicator>();
		else
			m_supportSubIndicatorList.clear();
				
		// Market charts never use the cloud service. Each template turns off the controls it does
		// not show. Only the investor line, investor bar and default templates seed the price list
		// with a moving average, and the default template also adds volume to the sub list.
		if( bMarket )
		{
			m_bMarketChart = true;
			m_bUseCloudService = false;
			
			switch( templateType )
			{
			case CHART_DAILY_LINE_CURRENT:
				m_bShowCloseSubBtn = false;
				m_bShowVisibleCount = false;
				m_etcData.m_bShowPriceMinMax = true;
				m_etcData.m_bShowYIndex = false;
				m_bShowPosChange = true;
				break;
			case CHART_TODAY_AREA_CURRENT:
				m_bShowCloseSubBtn = false;
				m_bShowVisibleCount = false;
				m_etcData.m_bShowPriceMinMax = true;
				m_etcData.m_bShowYIndex = false;
				m_bShowPosChange = true;
				break;
				
			case CHART_TODAY_AREA_CURRENT2:
				m_bShowCloseSubBtn = false;
				m_bShowVisibleCount = false;
				m_etcData.m_bShowPriceMinMax = true;
				m_etcData.m_bShowYIndex = false;
				m_etcData.m_bShowXIndex = false;
				m_bShowPosChange = false;
				m_etcData.m_bUseDataView = false;
				m_etcData.m_bTopBorder = false;
				break;
				
			case CHART_TODAY_AREA_LIST:
				m_etcData.m_bShowYIndex = false;
				m_bShowPosChange = false;
				m_bShowCloseSubBtn = false;
				m_bShowVisibleCount = false;
				break;
				
			case CHART_INVESTOR_LINE_CURRENT:
				m_bInvestData = true;
				m_etcData.m_bShowYIndex = false;
				m_etcData.m_bShowXIndex = false;
				m_etcData.m_bUseDataView = false;
				m_etcData.m_bTopBorder = false;
				m_bShowVisibleCount = false;
				m_bShowCloseSubBtn = false;
				break;
			case CHART_CURRENT_AREA:
				m_bShowVisibleCount = false;
				m_bShowCloseSubBtn = false;
				m_bShowPosChange = false;
				m_bShowDateTypeBtn = false;
				m_etcData.m_bShowPriceMinMax = true;
				m_etcData.m_bShowYIndex = false;
				m_etcData.m_bShowXIndex = true;
				m_etcData.m_bUseDataView = false;
				m_etcData.m_bTopBorder = false;
				break;
			
			case CHART_INVESTOR_LINE:
				m_bShowCloseSubBtn = false;
				m_bShowVisibleCount = false;
				m_bInvestData = true;
				m_supportPriceIndicatorList.add(new ChartIndicator("Moving Average", "custom_price_ma"));
				break;	
			case CHART_INVESTOR_BAR:
				m_bShowCloseSubBtn = false;
				m_bShowVisibleCount = false;
				m_bInvestData = true;
				m_supportPriceIndicatorList.add(new ChartIndicator("Moving Average", "custom_price_ma"));
				break;		
			case CHART_MARKETEYE:
				m_etcData.m_bShowPriceMinMax = true;
				m_bShowPosChange = false;
				m_bShowDateTypeBtn = true;
				m_etcData.m_bUseDataView = false;
				m_bShowVisibleCount = false;
				m_bShowCloseSubBtn = false;
				break;
			case CHART_ONLY_CANDLE:
				m_bShowVisibleCount = false;
				m_bShowCloseSubBtn = false;
				m_bShowPosChange = false;				
				m_bShowDateTypeBtn = true;
				m_bShowVisibleCount = false;			

				m_etcData.m_bShowPriceMinMax = true;
				m_etcData.m_bShowYIndex = true;
				m_etcData.m_bShowXIndex = true;
				m_etcData.m_bUseDataView = false;
				m_etcData.m_bTopBorder = true;
				m_etcData.m_bUseDataView = false;
				
				break;
				
			default:
				m_supportPriceIndicatorList.add(new ChartIndicator("Moving Average", "custom_price_ma"));
				m_supportSubIndicatorList.add(new ChartIndicator("Volume", "volume"));
				break;
			}
		}
		else
		{
			// Non-market charts use the cloud service and drop every market-only data flag. They
			// create the auto trend line and auto pattern indicators once and keep them on later
			// calls, while the flags that switch those on were reset to false above.
			m_bMarketChart = false;
			m_bUseCloudService = true;
			m_bInterestData = false;
			m_bVolumePowerData = false;
			m_bInvestData = false;
			m_bBasisData = false;
			m_bForeignRate = false;
			m_bCreditData = false;
			
			if( m_autoTrendLine == null )
				m_autoTrendLine = new ChartIndicator("Auto Trend Line", "autotrend");

			if( m_autoPattern == null )
				m_autoPattern  = new ChartIndicator("Auto Pattern", "autopattern");
		}
		
	}	
	
	/**
	 * Rebuilds the price list when bPrice is true, otherwise the sub list, from the entries of
	 * indicatorList whose isSelected is set, in their original order; the same indicator objects
	 * are stored, not copies. For example, three entries with only the second and third selected
	 * leave the target list holding those two. A null target list makes the call a no-op.
	 */
	public void SetIndicatorList(boolean bPrice, ArrayList<ChartIndicator> indicatorList) 
	{
		int indSize = indicatorList.size();
		
		if( bPrice )
		{
			if( m_supportPriceIndicatorList == null ) return;
			
			m_supportPriceIndicatorList.clear();
						
			for(int i=0 ; i < indSize; i++)
			{
				ChartIndicator indicator = indicatorList.get(i);
				if( indicator.isSelected)
					m_supportPriceIndicatorList.add(indicator);
			}
		}
		else
		{
			if( m_supportSubIndicatorList == null ) return;
			
			m_supportSubIndicatorList.clear();
					
			for(int i=0 ; i < indSize; i++)
			{
				ChartIndicator indicator = indicatorList.get(i);
				if( indicator.isSelected)
					m_supportSubIndicatorList.add(indicator);
			}
		}
		
	}	
}
