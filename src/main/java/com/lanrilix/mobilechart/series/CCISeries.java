/*
 * Computes a CCI line and a moving-average signal line of it from the chart's high, low and close
 * data, and exposes them as two LineData entries plus stand lines at 100, 0 and -100.
 * ImportSettingData must run first: it fills the period, the signal period, the MA kind and at
 * least two LineData entries, which CalculateData and the legend use. CalculateData recomputes
 * both arrays in full when they are missing or the bar count has changed. Otherwise it recomputes
 * only the last bar, reusing scratch buffers sized by the last full pass. The signal update feeds
 * getMA a window of the last nSignal+1 CCI values.
 */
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

//------------------------------------------------------------------------
// CCI 지표 Class
//------------------------------------------------------------------------

public class CCISeries extends Series
{
	//계산관련 버퍼
	protected double[] m_indDataBuffer = null; // signal만을 위한 데이터 버퍼
	/**
	 * Scratch for getCCI, sized nTerm1+3 in the full pass and reused by the last-bar update.
	 */
	protected double[] m_buffer = null; // CCI 계산을 위한 임시 버퍼	
	/**
	 * Scratch for getMA, sized nSignal+10 in the full pass and reused by the last-bar update.
	 */
	protected double[] m_signalBuffer = null; // 계산을 위한 임시 버퍼
	
	//업데이트 처리를 위한 임시 버퍼 변수 
	protected double[] m_tempIndBuffer = null;
	/**
	 * Together with m_tempIndBuffer, a one-element output, here receiving the last bar's signal
	 * value.
	 */
	protected double[] m_tempSignalBuffer = null;
	/**
	 * m_dataBuffer1 to m_dataBuffer3 hold the last bar's high, low and close in the update path.
	 */
	protected double[] m_dataBuffer1 = null;
	protected double[] m_dataBuffer2 = null;
	protected double[] m_dataBuffer3 = null;

	public CCISeries(Context refContext)
	{
		super(refContext);
	}
	
	//----------------------------------------------------------------
	// 상속받은 클래스에서 사용자 세팅 데이터 가져오기
	//----------------------------------------------------------------
	public void ImportSettingData(ChartIndicator configIndicatorRef)
	{
		if(configIndicatorRef == null)
		{
			return;
		}
		
		ArrayList<ChartIndicatorNode> refIndexNodeList = configIndicatorRef.GetIndexNodeList();
		ArrayList<ChartIndicatorLinePropertyNode> refLineList = configIndicatorRef.GetLinePropertyNodeList();
		ArrayList<ChartIndicatorComboNode> refComboNodeList = configIndicatorRef.GetComboNodeList();

		if(refIndexNodeList != null)
		{
			ChartIndicatorNode refIndexNode;
			String strName;
			double dblVal;
			for(int i=0; i<refIndexNodeList.size(); i++)
			{
				refIndexNode = refIndexNodeList.get(i);
				strName = refIndexNode.GetName();
				dblVal = refIndexNode.GetCurrentVal();
				
				if(strName != null)
				{
					// Names must match exactly; other index nodes are ignored, and the doubles are
					// truncated to int.
					if(strName.equals("nTimePeriod"))
					{
						m_indicatorConfig.m_nTerm1 = (int)dblVal;
					}
					else if(strName.equals("nSignalTime"))
					{
						m_indicatorConfig.m_nSignal = (int)dblVal;
					}
				}
			}
			
		 	// Combo nodes are read only when the index list is non-null; each one overwrites
		 	// m_maKind, so the last node wins.
		 	if(refComboNodeList != null)
		 	{
		 		String strVal;
		 		for(int i=0; i<refComboNodeList.size(); i++)
		 		{
		 			ChartIndicatorComboNode refIndiComboNode = refComboNodeList.get(i);
					strVal = refIndiComboNode.GetSelectedComboValue();
					// A non-numeric combo value makes parseInt throw NumberFormatException.
					int methodVal = Integer.parseInt(strVal);
					m_indicatorConfig.m_maKind = ChartIndicator.GetMaMethod(methodVal);
		 		}
		 	}
		}

		if(refLineList != null)
		{
			for(int i=0; i<refLineList.size(); i++)
			{
				ChartIndicatorLinePropertyNode refLineNode = refLineList.get(i);
				
				// Every line node becomes a LineData: index 0 is the CCI line and index 1 the
				// signal line.
				LineData ld = new LineData();
				ld.m_bLineShow = refLineNode.GetLineFlag();
				ld.m_nLineColor = refLineNode.GetLineColor();
				ld.m_nLineWidth = refLineNode.GetLineWidth();
				
				m_lineDataList.add(ld);
			}
		}
		
		//------------------------------------------------------
		// info string 만들어 놓기
		//------------------------------------------------------
		m_lineInfoList.clear();
		
		SeriesLineInfo lineInfo1 = new SeriesLineInfo();
		// Fewer than two line nodes make get(0) or get(1) throw IndexOutOfBoundsException.
		lineInfo1.lineColor = m_lineDataList.get(0).m_nLineColor;
		// Example: nTerm1 20 gives the label CCI_20 with the value 20.
		lineInfo1.lineName = "CCI_" + String.valueOf(m_indicatorConfig.m_nTerm1);
		lineInfo1.lineVal = String.valueOf(m_indicatorConfig.m_nTerm1);
		lineInfo1.BuildInfoStringRect(m_textPaint);
		m_lineInfoList.add(lineInfo1);			

		SeriesLineInfo lineInfo2 = new SeriesLineInfo();
		lineInfo2.lineColor = m_lineDataList.get(1).m_nLineColor;
		lineInfo2.lineName = "Signal_" + String.valueOf(m_indicatorConfig.m_nSignal);
		lineInfo2.lineVal = String.valueOf(m_indicatorConfig.m_nSignal);
		lineInfo2.BuildInfoStringRect(m_textPaint);
		m_lineInfoList.add(lineInfo2);
		
		//------------------------------------------------------
		// 기준선 있는 Series인경우 (기준선 추가)
		//------------------------------------------------------
		m_standLineList.add(100);
		m_standLineList.add(0);
		m_standLineList.add(-100);
	}
	
	//----------------------------------------------------------------
	// 계산 데이터 구하기
	// reset : 세팅값이 변경되어서 새로 추가한 경우 (데이터 교체나 delta치 업데이트시는 false)
	//----------------------------------------------------------------	
	public void CalculateData(boolean resetDataFlag)
	{
		//------------------------------------------------------------------------
		// 데이터가 변경된 경우에는 m_dataArray를 null 만들어서 재생성하게 함
		//------------------------------------------------------------------------

		if(resetDataFlag == true)
		{
			// Dropping both arrays makes the length check below fail, which forces the full
			// recalculation.
			m_lineDataList.get(0).m_dataArray = null;
			m_lineDataList.get(1).m_dataArray = null;
			
			// The signal window is dropped too, so it is reallocated at the current nSignal+1
			// size.
			m_indDataBuffer = null;
		}

		int chartDataSize = m_refChartDataManager.GetChartDataSize();
		if(chartDataSize <= 0)
		{
			return;
		}
		
		// CCI needs more bars than its period: with nTerm1 20, a chart of 20 bars returns here and
		// leaves the arrays as they were.
		if(	chartDataSize <= m_indicatorConfig.m_nTerm1 ||
			m_indicatorConfig.m_nTerm1 <= 0)
		{
			return;
		}
		
		// The same length as the stored array means only the last bar changed. Any other length,
		// such as a new bar or a fresh series, takes the full path below.
		if(m_lineDataList.get(0).m_dataArray != null && chartDataSize == m_lineDataList.get(0).m_dataArray.length)
		{
			if(m_dataBuffer1 == null)
			{
				// Allocated once and reused on every later update.
				m_dataBuffer1 = new double[1];
				m_dataBuffer2 = new double[1];
				m_dataBuffer3 = new double[1];
			}
			if(m_indDataBuffer == null)
			{
				// The window holds nSignal+1 values: with nSignal 9 and 100 bars, startPos is 90
				// and i runs from 90 to 99, giving ten entries.
				m_indDataBuffer = new double[m_indicatorConfig.m_nSignal+1];
			}			
			
			if(m_tempIndBuffer == null)
			{
				m_tempIndBuffer = new double[1];
				m_tempSignalBuffer = new double[1];
			}			

			//--------------------------------------------
			// 마지막 데이터 갱신 처리
			//--------------------------------------------
			int updatePos = chartDataSize-1;
			// Copies only the last bar's high, low and close into the one-element buffers.
			m_refChartDataManager.GetChartArray(ChartDataType.HIGH, updatePos, 1, m_dataBuffer1);
			m_refChartDataManager.GetChartArray(ChartDataType.LOW, updatePos, 1, m_dataBuffer2);
			m_refChartDataManager.GetChartArray(ChartDataType.CLOSE, updatePos, 1, m_dataBuffer3);
			
			// Uses the same CCI routine as the full pass, but with updatePos and 1 in place of 0,
			// 0, and with the m_buffer left by the last full pass.
			DSChartIndicator.getCCI(m_dataBuffer1, m_dataBuffer2, m_dataBuffer3, m_tempIndBuffer, m_buffer, m_indicatorConfig.m_nTerm1, chartDataSize, updatePos, 1);
			
			m_lineDataList.get(0).m_dataArray[chartDataSize-1] = m_tempIndBuffer[0];
			
			//--------------------------------------------------
			// Signal 데이터 구하기 
			//--------------------------------------------------
			int startPos = updatePos - m_indicatorConfig.m_nSignal;
			int bufferCount=0; 
			for(int i=startPos; i<chartDataSize; i++)
			{
				// Positions before the first bar are padded with DBL_MAX: 5 bars and nSignal 9
				// give startPos -5, so the first five entries are padding.
				m_indDataBuffer[bufferCount++] = (i < 0) ?  DSChartIndicator.DBL_MAX: m_lineDataList.get(0).m_dataArray[i];		
			}	
			DSChartIndicator.getMA(m_indicatorConfig.m_maKind, m_indDataBuffer, m_tempSignalBuffer, m_signalBuffer, m_indicatorConfig.m_nSignal, chartDataSize, updatePos, 1);	

			// Only the last signal value changes; earlier values stay as the full pass left them.
			m_lineDataList.get(1).m_dataArray[chartDataSize - 1] = m_tempSignalBuffer[0];
		}		
		else
		{
			// Fresh arrays of the current size, so the next call with the same bar count takes the
			// update path.
			m_lineDataList.get(0).m_dataArray = new double[chartDataSize];
			m_lineDataList.get(1).m_dataArray = new double[chartDataSize];

			// Scratch sizes follow the current periods, and the update path relies on the buffers
			// this branch allocates.
			m_buffer = new double[m_indicatorConfig.m_nTerm1+3];
			m_signalBuffer = new double[m_indicatorConfig.m_nSignal + 10];

			//------------------------------------------------------
			// CCI 계산
			//------------------------------------------------------
			DSChartIndicator.getCCI(m_refChartDataManager.GetChartArray(ChartDataType.HIGH), m_refChartDataManager.GetChartArray(ChartDataType.LOW),
					m_refChartDataManager.GetChartArray(ChartDataType.CLOSE), m_lineDataList.get(0).m_dataArray, m_buffer,
					m_indicatorConfig.m_nTerm1, chartDataSize, 0, 0);

			// The signal is the chosen moving average of the whole CCI array over nSignal bars.
			DSChartIndicator.getMA(m_indicatorConfig.m_maKind, m_lineDataList.get(0).m_dataArray, m_lineDataList.get(1).m_dataArray, m_signalBuffer, m_indicatorConfig.m_nSignal, chartDataSize, 0, 0);	

		}
	}	
}
