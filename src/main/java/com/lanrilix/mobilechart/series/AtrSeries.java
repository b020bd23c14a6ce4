package com.lanrilix.mobilechart.series;

import android.content.Context;

import com.lanrilix.dschartmodule.DSChartIndicator;
import com.lanrilix.mobilechart.area.Series;
import com.lanrilix.mobilechart.common.ChartDataType;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicator;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorComboNode;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorLinePropertyNode;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorNode;

import java.util.ArrayList;

public class AtrSeries extends Series {

	/**
	 * Work buffer passed to getATR on both paths; the full-recompute path allocates it once with
	 * five slots.
	 */
	protected double[] m_buffer; //ATR 중간 계산 버퍼
	protected double[] m_signalBuffer;//Signal 중간 계산 버퍼
	
	//CalculateData
    protected double[] m_dataBufferHigh;
    protected double[] m_dataBufferLow;
    protected double[] m_dataBufferClose;
    
    /**
     * Holds nSignal+1 ATR values ending at the last bar. Slots whose bar would fall before bar 0
     * hold DBL_MAX.
     */
    protected double[] m_dataBufferInd; //지표 버퍼
    protected double[] m_tempIndBuffer; //임시 지표 버퍼
    protected double[] m_tempSignalBuffer; //임시 시그널 버퍼
    
    public AtrSeries(Context context) {
		super(context);
	}
	
	@Override
	public void ImportSettingData( ChartIndicator indicator )
	{
		if(indicator == null) 
			return;
		
		// Any of these lists may be null, and a null list is skipped.
		ArrayList<ChartIndicatorNode> IndNodeList = indicator.GetIndexNodeList();
		ArrayList<ChartIndicatorLinePropertyNode> LinePropNodeList = indicator.GetLinePropertyNodeList();
		ArrayList<ChartIndicatorComboNode> ComboNodeList = indicator.GetComboNodeList();
		
		// Index
		if(IndNodeList != null)
		{
			for(int i=0;i<IndNodeList.size();i++)
			{
				ChartIndicatorNode IndNode = IndNodeList.get(i);
				String strLabel = IndNode.GetName();
				double dValue = IndNode.GetCurrentVal();

				if (strLabel != null){
					// Unrecognised names are ignored, and the cast truncates the value, so 14.7
					// becomes 14.
					if(strLabel.equals("nTimePeriod"))
						m_indicatorConfig.m_nTerm1 = (int) dValue;
					else if(strLabel.equals("nSignalTime"))
						m_indicatorConfig.m_nSignal = (int) dValue;
				}
			}
		}

		// Line Property
		if(LinePropNodeList != null)
		{
			for(int i=0;i<LinePropNodeList.size();i++)
			{
				ChartIndicatorLinePropertyNode LinePropNode = LinePropNodeList.get(i);
				// Entries are appended in node order. Index 0 styles the ATR line and index 1
				// styles the signal line.
				LineData lineData = new LineData();
				lineData.m_bLineShow = LinePropNode.GetLineFlag();
				lineData.m_nLineColor = LinePropNode.GetLineColor();
				lineData.m_nLineWidth = LinePropNode.GetLineWidth();
				m_lineDataList.add(lineData);
			}
		}
		
		// Combo Box
		if(ComboNodeList != null)
		{
			for(int i=0;i<ComboNodeList.size();i++)
			{
				ChartIndicatorComboNode comboNode = ComboNodeList.get(i);
				// Each combo node overwrites m_maKind, so the last one wins. A non-numeric value
				// makes parseInt throw NumberFormatException.
				final int methodAttr = Integer.parseInt(comboNode.GetSelectedComboValue());
				m_indicatorConfig.m_maKind = ChartIndicator.GetMaMethod(methodAttr);
			}	
		}
		
		//setting info
		m_lineInfoList.clear();
    	// For a period of 14 the legend shows "ATR_14" with value "14". There must be at least two
    	// line entries, or get throws IndexOutOfBoundsException.
    	SeriesLineInfo lineInfo = new SeriesLineInfo();
    	lineInfo.lineColor = m_lineDataList.get(0).m_nLineColor;
    	lineInfo.lineName = "ATR_" + String.valueOf(m_indicatorConfig.m_nTerm1);
    	lineInfo.lineVal = String.valueOf(m_indicatorConfig.m_nTerm1);
    	lineInfo.BuildInfoStringRect(m_textPaint);
		m_lineInfoList.add(lineInfo);
		
		SeriesLineInfo lineInfo2 = new SeriesLineInfo();
    	lineInfo2.lineColor = m_lineDataList.get(1).m_nLineColor;
    	lineInfo2.lineName = "Signal_" + String.valueOf(m_indicatorConfig.m_nSignal);
    	lineInfo2.lineVal = String.valueOf(m_indicatorConfig.m_nSignal);
    	lineInfo2.BuildInfoStringRect(m_textPaint);
		m_lineInfoList.add(lineInfo2);
	}

	/**
	 * @see com.lanrilix.mobilechart.area.Series#CalculateData(boolean)
	 */
	@Override
	public void CalculateData( boolean bReloadVal )
    {
		// Nulling the line arrays makes the size match below fail, which forces the full path.
		// Nulling m_dataBufferInd makes it be reallocated at the current signal length.
		if(true == bReloadVal)
		{
			for (int i = 0; i < m_lineDataList.size(); i++) {
				m_lineDataList.get(i).m_dataArray = null;
			}

			m_dataBufferInd = null;
		}
		
		final int iSize = m_refChartDataManager.GetChartDataSize();
		if( iSize <= 0 ) {
			return;
		}
		
		// There must be more bars than the period: with a period of 14, a chart of 14 bars returns
		// here. A period of 0 or less matches neither branch, so nothing is computed.
		if( iSize <= m_indicatorConfig.m_nTerm1 ) {
			return;
		} else if( iSize > m_indicatorConfig.m_nTerm1 && m_indicatorConfig.m_nTerm1 > 0 ) {
			
			// A matching length means the bar count has not changed, so only the newest value is
			// recomputed. A new bar changes the size and triggers a full recompute.
			if(m_lineDataList.get(0).m_dataArray != null && iSize == m_lineDataList.get(0).m_dataArray.length) {
				if(m_dataBufferHigh == null){
					m_dataBufferHigh = new double[2];
					m_dataBufferLow = new double[2];
					m_dataBufferClose = new double[2];
				}
				
				if(m_dataBufferInd == null){
					m_dataBufferInd = new double[ m_indicatorConfig.m_nSignal+1 ];
				}
				
				if(m_tempIndBuffer == null){
					m_tempIndBuffer = new double[1];
					m_tempSignalBuffer = new double[1];
				}
				
				//지표 데이터
				final int iBaseIdx = iSize-2;
				m_refChartDataManager.GetChartArray(ChartDataType.HIGH, iBaseIdx, 2, m_dataBufferHigh);
				m_refChartDataManager.GetChartArray(ChartDataType.LOW, iBaseIdx, 2, m_dataBufferLow);
				m_refChartDataManager.GetChartArray(ChartDataType.CLOSE, iBaseIdx, 2, m_dataBufferClose);
				
				DSChartIndicator.getATR( m_dataBufferHigh,m_dataBufferLow, m_dataBufferClose, 
                        m_tempIndBuffer, m_buffer, 
                        m_indicatorConfig.m_nTerm1,iSize,iSize-1,1);
				
				m_lineDataList.get(0).m_dataArray[iSize-1] = m_tempIndBuffer[0];
				
				//시그널 데이터
				int iSignalPos = iSize-1-m_indicatorConfig.m_nSignal;
				int iBufPos=0;
				while( iSignalPos < iSize ) {
					
					if(iSignalPos < 0) {
						m_dataBufferInd[iBufPos++] = DSChartIndicator.DBL_MAX;
					} else {
						m_dataBufferInd[iBufPos++] = m_lineDataList.get(0).m_dataArray[iSignalPos];
					}
					
					iSignalPos++;
				}
				
				// Only the last signal value is produced, into the one-slot temp buffer.
				DSChartIndicator.getMA(m_indicatorConfig.m_maKind, 
						m_dataBufferInd, 
						m_tempSignalBuffer, 
						m_signalBuffer, 
						m_indicatorConfig.m_nSignal,
						iSize, iSize-1, 1);

				m_lineDataList.get(1).m_dataArray[iSize-1] = m_tempSignalBuffer[0];
			}
			else {
				// Fresh arrays sized to the current data replace any stale ones.
				m_lineDataList.get(0).m_dataArray = new double[iSize];
				m_lineDataList.get(1).m_dataArray = new double[iSize];
				
				if(m_buffer == null) {
					m_buffer = new double[5];
					m_signalBuffer = new double[m_indicatorConfig.m_nSignal+10];
				}
				
				DSChartIndicator.getATR( m_refChartDataManager.GetChartArray(ChartDataType.HIGH), 
						m_refChartDataManager.GetChartArray(ChartDataType.LOW), 
						m_refChartDataManager.GetChartArray(ChartDataType.CLOSE), 
						m_lineDataList.get(0).m_dataArray, 
						m_buffer, 
						m_indicatorConfig.m_nTerm1, 
						iSize, 0, 0);
				
				// This must follow getATR, because the signal is averaged over the finished ATR
				// array.
				DSChartIndicator.getMA(m_indicatorConfig.m_maKind, 
						m_lineDataList.get(0).m_dataArray, 
						m_lineDataList.get(1).m_dataArray, 
						m_signalBuffer, 
						m_indicatorConfig.m_nSignal,
						iSize, 0, 0);
			}
		}
    }
}
