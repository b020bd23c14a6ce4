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

public class VoSeries extends Series
{
	/**
	 * Running state for the short-term and long-term averages, created by the full pass and reused
	 * by one-point updates.
	 */
	protected double[] m_buffer1;
	protected double[] m_buffer2;
	protected double[] m_signalBuffer;
	/**
	 * Window of the last maxTerm+1 volumes for the one-point oscillator update.
	 */
	protected double[] m_dataBuffer;
	protected double[] m_dataBufferInd;
	protected double[] m_tempIndBuffer;
	protected double[] m_tempSignalBuffer;
	
	public VoSeries(Context context) 
	{
		super(context);
	}
	
	@Override
	public void ImportSettingData(ChartIndicator indData)
	{
		//초기화
		int i;
		
		if (indData == null)
			return;
		
		ArrayList<ChartIndicatorNode> indexNodeList = indData.GetIndexNodeList();
		ArrayList<ChartIndicatorLinePropertyNode> dataList = indData.GetLinePropertyNodeList();
		ArrayList<ChartIndicatorComboNode> comboList = indData.GetComboNodeList();
		
		// init index node
		if (indexNodeList != null)
		{
			for (i = 0; i < indexNodeList.size(); i++)
			{
				ChartIndicatorNode node = indexNodeList.get(i);
				String name = node.GetName();
				double val = node.GetCurrentVal();
				
				if (name != null)
				{
					// Names are matched exactly; unknown names are ignored, and missing ones leave
					// the earlier config values in place.
					if (name.equals("nShortTerm") == true)
					{
						m_indicatorConfig.m_nTerm1 = (int) val;
					}
					else if (name.equals("nLongTerm") == true)
					{
						m_indicatorConfig.m_nTerm2 = (int) val;
					}
					else if (name.equals("nSignalTime") == true)
					{
						m_indicatorConfig.m_nSignal = (int) val;
					}
				}
			}
			
			if (comboList != null)
			{
				for (i = 0; i < comboList.size(); i++)
				{
					// Each combo overwrites m_maKind in turn, so the last combo decides; its text
					// must be an integer.
					String key = comboList.get(i).GetSelectedComboValue();
					int method = Integer.parseInt(key);
					m_indicatorConfig.m_maKind = ChartIndicator.GetMaMethod(method);
				}
			}
		}
		
		// init line node
		if (dataList != null)
		{
			for (i = 0; i < dataList.size(); i++)
			{
				ChartIndicatorLinePropertyNode data = dataList.get(i);
				LineData tempData = new LineData();
				
				tempData.m_bLineShow = data.GetLineFlag();
				tempData.m_nLineColor = data.GetLineColor();
				tempData.m_nLineWidth = data.GetLineWidth();
				
				m_lineDataList.add(tempData);
			}
		}
		
		// build lineInfoList
		SeriesLineInfo lineInfo;
		m_lineInfoList.clear();
		
		// set lineinfo to vo
		lineInfo = new SeriesLineInfo();
		lineInfo.lineColor = m_lineDataList.get(0).m_nLineColor;
		// For example, terms 5 and 20 give the name "VO_5,20" and the value "5,20".
		lineInfo.lineName = "VO_" + String.valueOf(m_indicatorConfig.m_nTerm1) + "," + String.valueOf(m_indicatorConfig.m_nTerm2);
		lineInfo.lineVal = String.valueOf(m_indicatorConfig.m_nTerm1) + "," + String.valueOf(m_indicatorConfig.m_nTerm2);
		lineInfo.BuildInfoStringRect(m_textPaint);
		m_lineInfoList.add(lineInfo);
		// set lineinfo to signal
		lineInfo = new SeriesLineInfo();
		lineInfo.lineColor = m_lineDataList.get(1).m_nLineColor;
		lineInfo.lineName = "Signal_" + String.valueOf(m_indicatorConfig.m_nSignal);
		lineInfo.lineVal = String.valueOf(m_indicatorConfig.m_nSignal);
		lineInfo.BuildInfoStringRect(m_textPaint);
		m_lineInfoList.add(lineInfo);
		// set standLineList
		m_standLineList.add(0);
	}

	@Override
	public void CalculateData(boolean bRenew) 
	{
		// 초기화
		int size;
		
		// renew
		if (bRenew == true)
		{
			// init each indexData Array mem
			m_lineDataList.get(0).m_dataArray = null;
			m_lineDataList.get(1).m_dataArray = null;
		}
		
		size = m_refChartDataManager.GetChartDataSize();
		if (size <= 0)
			return;
		
		// Both oscillator averages need the longer term's worth of history, so that term sets the
		// minimum bar count and the window size.
		int maxTerm = Math.max(m_indicatorConfig.m_nTerm1, m_indicatorConfig.m_nTerm2);
		
		if (size > maxTerm && m_indicatorConfig.m_nTerm1 > 0 && m_indicatorConfig.m_nTerm2 > 0)
		{
			if (m_lineDataList.get(0).m_dataArray != null && size == m_lineDataList.get(0).m_dataArray.length)
			{
				if (m_dataBuffer == null)
				{
					m_dataBuffer = new double[maxTerm + 1];
				}
				if (m_dataBufferInd == null)
				{	
					m_dataBufferInd = new double[m_indicatorConfig.m_nSignal + 1];
				}
				if (m_tempIndBuffer == null)
				{	
					m_tempIndBuffer = new double[1];
					m_tempSignalBuffer = new double[1];
				}
				
				// For example, size 50 and maxTerm 20 copy bars 29 to 49, which is 21 volumes.
				int startIndex = size - maxTerm - 1;
				int copyCount = maxTerm + 1;
				m_refChartDataManager.GetChartArray(ChartDataType.VOLUME, startIndex, copyCount, m_dataBuffer);
				// Produces only the newest oscillator point, using m_buffer1 and m_buffer2 as left
				// by the full pass.
				DSChartIndicator.getVO(m_indicatorConfig.m_maKind, m_dataBuffer, m_tempIndBuffer, m_buffer1, m_buffer2, m_indicatorConfig.m_methodKind, m_indicatorConfig.m_nTerm1, m_indicatorConfig.m_nTerm2, size, size - 1, 1);
				m_lineDataList.get(0).m_dataArray[size - 1] = m_tempIndBuffer[0];
				
				// The signal window takes the last nSignal+1 oscillator points; for example, size
				// 30 and signal 9 give bars 20 to 29.
				int slowStartIndex = size - 1 - m_indicatorConfig.m_nSignal;
				
				int tempIdx = 0;
				for (int idx = slowStartIndex; idx < size; idx++)
				{
					// When there are fewer bars than the window, the leading slots are filled with
					// DBL_MAX; for example, size 8 and signal 9 give a start of -2, so two such
					// slots.
					if (idx < 0)
						m_dataBufferInd[tempIdx++] = DSChartIndicator.DBL_MAX;
					else
						m_dataBufferInd[tempIdx++] = m_lineDataList.get(0).m_dataArray[idx];
				}
				// Updates only the last signal point from the window and the state in
				// m_signalBuffer kept from the full pass.
				DSChartIndicator.getMA(m_indicatorConfig.m_maKind, m_dataBufferInd, m_tempSignalBuffer, m_signalBuffer, m_indicatorConfig.m_nSignal, size, size - 1, 1);
				m_lineDataList.get(1).m_dataArray[size - 1] = m_tempSignalBuffer[0];
			}
			else
			{
				// Fresh arrays; a bRenew call or a changed bar count leads here.
				m_lineDataList.get(0).m_dataArray = new double[size];
				m_lineDataList.get(1).m_dataArray = new double[size];
				
				// init indData
				m_buffer1 = new double[m_indicatorConfig.m_nTerm1 + 4];
				// The state buffers are sized from the current terms, with extra slots beyond each
				// term.
				m_buffer2 = new double[m_indicatorConfig.m_nTerm2 + 4];
				m_signalBuffer = new double[m_indicatorConfig.m_nSignal + 10];
				
				double[] volumeData = m_refChartDataManager.GetChartArray(ChartDataType.VOLUME);
				
				DSChartIndicator.getVO(m_indicatorConfig.m_maKind, volumeData, m_lineDataList.get(0).m_dataArray,
						m_buffer1, m_buffer2, m_indicatorConfig.m_methodKind, m_indicatorConfig.m_nTerm1, 
						m_indicatorConfig.m_nTerm2, size, 0, 0);
				// The signal line is an MA of the oscillator line just computed, so getVO must run
				// first.
				DSChartIndicator.getMA(m_indicatorConfig.m_maKind, m_lineDataList.get(0).m_dataArray, m_lineDataList.get(1).m_dataArray, m_signalBuffer,
						m_indicatorConfig.m_nSignal, size, 0, 0);
			}
		}
	}
}
