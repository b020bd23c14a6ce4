/*
 * Groups the display and behaviour flags of a chart. init restores defaults and turns off the
 * price limit and trend line editing for market charts. setData copies every flag from another
 * instance, and settingChanged compares every flag, returning true at the first difference. A new
 * flag must be added to init, setData and settingChanged together, or copies and change checks
 * will skip it.
 */
package com.lanrilix.mobilechart.setting;

public class ChartSettingETCData {
	public boolean		m_bAdjustPrice = true;			// 가격보정
	public boolean		m_bGapPrice = false;				// 기준가격(직전미체결가) 점선 사용여부
	public boolean		m_bShowToday = false;
	public boolean		m_bPriceMinMax = false;			// 가격 Min,Max 점선과 가격 표시여부
	public boolean		m_bShowPriceMinMax = true;	// 가격 Min,Max 점선과 가격 표시여부
	public boolean		m_bYShowClose = true;		
	public boolean		m_bCme = true;
	public boolean		m_bMultiSubSeries = true;
	public boolean		m_bMultiSubSeriesEx = false;		// qsu 차트 시,일,주,월 같이 화살표 colum series 표시
	public boolean m_bUseTrendLineEdit = true;
	public boolean m_bShowYIndex = true;
	public boolean m_bShowXIndex = true;
	public boolean m_bShowPriceLimit = true;
	public boolean m_bUsePriceLog = false; 			// Log  스케일 사용 여부
	public boolean m_bUseDataView = true;		// DataView(봉미리보기) 사용 여부
	public boolean m_bTopBorder = true;// 상승,하락상태 가격 점선 사용 여부
	public boolean m_bUseTotal_period = false;
	
	/**
	 * The field initialisers are overwritten here by init, so the bMarket passed in decides the
	 * price limit and trend line edit values.
	 */
	public ChartSettingETCData(boolean bMarket) {
		init(bMarket);
	}
	
	/**
	 * Resets all seventeen flags; only m_bShowPriceLimit and m_bUseTrendLineEdit depend on
	 * bMarket, both false for market charts and true otherwise.
	 */
	public void init(boolean bMarket)
	{
		m_bAdjustPrice = true;
		m_bGapPrice = false;
		m_bShowToday = false;
		m_bPriceMinMax = false;		
		m_bShowPriceMinMax = true;
		
		m_bYShowClose = true;
		
		m_bCme = true;		
		m_bMultiSubSeries = true;
		m_bMultiSubSeriesEx = false;
		m_bShowYIndex = true;
		m_bShowXIndex = true;
		m_bUsePriceLog = false;
		m_bUseDataView = true;
		m_bTopBorder = true;
		m_bUseTotal_period = false; // 지표 개수별 조절을 사용여부
		if( bMarket )
		{
			m_bShowPriceLimit = false;
			m_bUseTrendLineEdit = false;
		}
		else
		{
			m_bShowPriceLimit = true;
			m_bUseTrendLineEdit = true;
		}
		
	}
	
	/**
	 * Copies the same seventeen flags that settingChanged compares, so after a.setData(b),
	 * a.settingChanged(b) returns false.
	 */
	public void setData(ChartSettingETCData settingData)
	{
		m_bAdjustPrice = settingData.m_bAdjustPrice;
		m_bGapPrice = settingData.m_bGapPrice;
		m_bShowToday = settingData.m_bShowToday;
		m_bPriceMinMax = settingData.m_bPriceMinMax;	
		m_bShowPriceMinMax = settingData.m_bShowPriceMinMax;
		m_bYShowClose = settingData.m_bYShowClose;		
		m_bCme = settingData.m_bCme;		
		m_bMultiSubSeries = settingData.m_bMultiSubSeries;
		m_bMultiSubSeriesEx = settingData.m_bMultiSubSeriesEx;
		m_bUseTrendLineEdit = settingData.m_bUseTrendLineEdit;
		m_bShowYIndex = settingData.m_bShowYIndex;
		m_bShowXIndex = settingData.m_bShowXIndex;
		m_bShowPriceLimit = settingData.m_bShowPriceLimit;
		m_bUsePriceLog = settingData.m_bUsePriceLog;
		m_bUseDataView = settingData.m_bUseDataView;
		m_bTopBorder = settingData.m_bTopBorder;
		m_bUseTotal_period = settingData.m_bUseTotal_period;

	}
	
	/**
	 * Returns true as soon as any flag differs from the given instance and false only when all
	 * seventeen match; it does not report which flag changed.
	 */
	public boolean settingChanged(ChartSettingETCData settingData)
	{
		if( m_bAdjustPrice != settingData.m_bAdjustPrice) return true;
		if( m_bGapPrice != settingData.m_bGapPrice)		return true;
		if( m_bShowToday != settingData.m_bShowToday)	return true;
		if( m_bPriceMinMax != settingData.m_bPriceMinMax)	return true;	
		if( m_bShowPriceMinMax != settingData.m_bShowPriceMinMax)	return true;
		if( m_bYShowClose != settingData.m_bYShowClose)	return true;		
		if( m_bCme != settingData.m_bCme)	return true;		
		if( m_bMultiSubSeries != settingData.m_bMultiSubSeries) return true;
		if( m_bMultiSubSeriesEx != settingData.m_bMultiSubSeriesEx)	return true;			
		if( m_bUseTrendLineEdit != settingData.m_bUseTrendLineEdit) return true;
		if( m_bShowYIndex != settingData.m_bShowYIndex) return true;
		if( m_bShowXIndex != settingData.m_bShowXIndex) return true;
		if( m_bShowPriceLimit != settingData.m_bShowPriceLimit) return true;
		if( m_bUsePriceLog != settingData.m_bUsePriceLog) return true;
		if( m_bUseDataView != settingData.m_bUseDataView) return true;
		if( m_bTopBorder != settingData.m_bTopBorder) return true;
		if( m_bUseTotal_period != settingData.m_bUseTotal_period) return true;
		
		return false;
	}

}
