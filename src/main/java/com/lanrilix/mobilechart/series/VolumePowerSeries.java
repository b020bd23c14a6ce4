package com.lanrilix.mobilechart.series;

import android.content.Context;
import android.graphics.Color;

import com.lanrilix.dschartmodule.DSChartIndicator;
import com.lanrilix.mobilechart.area.Series;
import com.lanrilix.mobilechart.common.ChartDataType;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicator;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorComboNode;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorLinePropertyNode;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorNode;

import java.util.ArrayList;

public class VolumePowerSeries extends Series {

	protected ArrayList<VolumePowerMAData> m_dataList;
	
	protected int m_upColor = 0xFF3BCE21;
	protected int m_downColor = 0xFFE82718;
	/**
	 * Running state of the VolumePower calculation; the full pass allocates it and each
	 * single-tick update reuses it.
	 */
	protected double[] m_buffer = null;
	protected double[] m_dateBuffer = null;
	/**
	 * One-element buffers for the single-tick update, reused between calls.
	 */
	protected double[] m_volBuyBuffer = null;
	protected double[] m_volSellBuffer = null;
	protected double[] m_indBuffer = null;

	/**
	 * Settings and running state of one moving average over the VolumePower line.
	 */
	public class VolumePowerMAData
	{
		public VolumePowerMAData()
		{
			m_nLineColor = Color.RED;
			m_nLineWidth = 1;
			m_bLineShow = true;
			
			m_maKind = 'S';
			m_buffer = null;
			m_dataBuffer = null;
		}
		
		public int m_nTerm;
		
		public int m_nLineColor;
		public int m_nLineWidth;
		public boolean m_bLineShow;
		
		// MA Variable
		public char m_maKind;
		public double[] m_buffer;
		public double[] m_dataBuffer;
	}
	
	public VolumePowerSeries(Context context) {
		super(context);
		
		m_bDrawVolume = true;
	}

	@Override
	public void CalculateData(boolean is_reload) {

		// Dropping every array and buffer forces the full recalculation path below; this assumes
		// at least four lines were imported.
		if(is_reload)
		{
			if(m_dataList != null)
			{
				for(int i=0; i<m_dataList.size();i++)
				{
					VolumePowerMAData data = m_dataList.get(i);
					data.m_buffer = null;
					data.m_dataBuffer = null;
				}
			}
			
			m_buffer = null;
			// clear line data
			m_lineDataList.get(0).m_dataArray = null;
			m_lineDataList.get(1).m_dataArray = null;
			m_lineDataList.get(2).m_dataArray = null;
			m_lineDataList.get(3).m_dataArray = null;
		}
		
		int nArrSize = m_refChartDataManager.GetChartDataSize();
		int nCalStart = nArrSize - 1;
		
		if(nArrSize <= 0)
			return;
		
		// already calculated for this size: only recalculate the last tick
		if(m_lineDataList.get(0).m_dataArray != null && m_lineDataList.get(0).m_dataArray.length == nArrSize)
		{
			if(m_volBuyBuffer == null)
				m_volBuyBuffer = new double[1];
			
			if(m_volSellBuffer == null)
				m_volSellBuffer = new double[1];
			
			if(m_dateBuffer == null)
				m_dateBuffer = new double[1];
			
			if(m_indBuffer == null)
				m_indBuffer = new double[1];
			
			m_refChartDataManager.GetChartArray(ChartDataType.DATE, nCalStart, 1, m_dateBuffer);
			m_refChartDataManager.GetChartArray(ChartDataType.VOLUMEBUY, nCalStart, 1, m_volBuyBuffer);
			m_refChartDataManager.GetChartArray(ChartDataType.VOLUMESELL, nCalStart, 1, m_volSellBuffer);
			
			// Passing start nCalStart with count 1 recalculates just the newest value into
			// m_indBuffer[0].
			DSChartIndicator.getVOLUMEPOWER(m_dateBuffer, m_volBuyBuffer, m_volSellBuffer, 
					m_indBuffer, m_buffer, m_indicatorConfig.m_methodKind, nArrSize, nCalStart, 1);
			
			m_lineDataList.get(0).m_dataArray[nCalStart] = m_indBuffer[0];
		}
		else
		{	
			double[] volBuy = null;
			double[] volSell = null;
			double[] dateList = null; 
			
			volBuy = m_refChartDataManager.GetChartArray(ChartDataType.VOLUMEBUY);
			// No buy-volume array means nothing can be computed, and the moving averages are
			// skipped too.
			if(volBuy == null)
				return;
						
			volSell = m_refChartDataManager.GetChartArray(ChartDataType.VOLUMESELL);
			dateList = m_refChartDataManager.GetChartArray(ChartDataType.DATE);
			
			m_lineDataList.get(0).m_dataArray = new double[nArrSize];
			m_buffer = new double[5];
			
			DSChartIndicator.getVOLUMEPOWER(dateList, volBuy, volSell, m_lineDataList.get(0).m_dataArray, 
					m_buffer, m_indicatorConfig.m_methodKind, nArrSize, 0, 0);
		}
		
		// moving averages of the VolumePower line
		for(int i=0; i<m_dataList.size();i++)
		{
			VolumePowerMAData data = m_dataList.get(i);
			Series.LineData line = m_lineDataList.get(i + 1); // line 0 is the VolumePower line itself
			
			// A moving average is only computed when there are more data points than its term.
			if(nArrSize > data.m_nTerm && data.m_nTerm > 0)
			{
				if(line.m_dataArray != null && nArrSize == line.m_dataArray.length)
				{			
					if(data.m_dataBuffer == null)
						data.m_dataBuffer = new double[data.m_nTerm + 1];
	
					if(data.m_buffer == null)
						data.m_buffer = new double[3];
	
					// With 100 points and a term of 5, indices 94 to 99 (six values) fill the
					// term+1 slot window.
					int nStart = nArrSize - data.m_nTerm - 1;
					int nEnd = nArrSize;
					
					int nStartIndex = 0;
					for(int j = nStart; j < nEnd; j++)
						data.m_dataBuffer[nStartIndex++] = m_lineDataList.get(0).m_dataArray[j];
					
					// The MA result is written into m_indBuffer, which only the VolumePower
					// single-tick path allocates.
					DSChartIndicator.getMA(data.m_maKind, data.m_dataBuffer, m_indBuffer, data.m_buffer, 
							data.m_nTerm, nArrSize, nCalStart, 1);
					
					line.m_dataArray[nCalStart] = m_indBuffer[0];
				}
				else
				{
					// A size mismatch triggers a full MA pass over the whole VolumePower line with
					// fresh 3-slot state.
					line.m_dataArray = new double[nArrSize];
					data.m_buffer = new double[3];
					
					DSChartIndicator.getMA(data.m_maKind, m_lineDataList.get(0).m_dataArray, 
							line.m_dataArray, data.m_buffer, data.m_nTerm, nArrSize, 0, 0);
				}
			}			
		}
	}

	@Override
	public void ImportSettingData(ChartIndicator indicatorData) {
		// The MA list is recreated on every import, so a null indicator leaves no moving averages.
		m_dataList = new ArrayList<VolumePowerMAData>();
		
		if(indicatorData == null)
			return;
		
		ArrayList<ChartIndicatorNode> listIndexNode = indicatorData.GetIndexNodeList();
		ArrayList<ChartIndicatorComboNode> listComboNode = indicatorData.GetComboNodeList();
		ArrayList<ChartIndicatorLinePropertyNode> listPropertyNode = indicatorData.GetLinePropertyNodeList();
		
		if(listIndexNode != null)
		{
			for(int i=0; i<listIndexNode.size();i++)
			{
				ChartIndicatorNode node = listIndexNode.get(i);
				VolumePowerMAData data = new VolumePowerMAData();
				
				// Each index node becomes one moving average whose term is the node's current
				// value.
				data.m_nTerm = (int)node.GetCurrentVal();				
				m_dataList.add(data);
			}
			
			if(listComboNode != null)
			{
				for(int i=0; i<listComboNode.size();i++)
				{
					ChartIndicatorComboNode comboNode = listComboNode.get(i);
					// A non-numeric combo value throws NumberFormatException here.
					int nValue = Integer.parseInt(comboNode.GetSelectedComboValue());
				
					// The "Calculation" combo sets the MA kind for every moving average; any other
					// combo sets the VolumePower method.
					if(comboNode.GetLabel().equals("Calculation"))
					{
						m_indicatorConfig.m_maKind = ChartIndicator.GetMaMethod(nValue);
						for(int j=0; j<m_dataList.size(); j++)
							m_dataList.get(j).m_maKind = m_indicatorConfig.m_maKind;
					}
					else
						m_indicatorConfig.m_methodKind = nValue;
				}
			}
		}
		
		if(listPropertyNode != null)
		{
			for(int i=0; i<listPropertyNode.size();i++)
			{
				ChartIndicatorLinePropertyNode propertyNode = listPropertyNode.get(i);
				
				if(i == 1)
				{
					m_downColor = propertyNode.GetLineColor();
				}
				else
				{
					LineData line = new LineData();
					
					line.m_bLineShow = propertyNode.GetLineFlag();
					line.m_nLineColor = propertyNode.GetLineColor();
					line.m_nLineWidth = propertyNode.GetLineWidth();
					
					m_lineDataList.add(line);
				}
			}
		}
		
		// legend info for the VolumePower line and its moving averages
		SeriesLineInfo psInfo = null;
		
		m_lineInfoList.clear();
		
		if(m_lineDataList.get(0).m_bLineShow)
		{
			psInfo = new SeriesLineInfo();
			psInfo.lineColor = m_lineDataList.get(0).m_nLineColor;
			psInfo.lineName = "VolumePower";
			psInfo.lineVal = "";
			
			psInfo.BuildInfoStringRect(m_textPaint);
			
			m_lineInfoList.add(psInfo);
		}
		
		for(int i=0; i<m_dataList.size(); i++)
		{
			VolumePowerMAData data = m_dataList.get(i);
			LineData line = m_lineDataList.get(i + 1);
			
			// A term of 20 gives the legend name "20MA"; terms of zero and hidden lines get no
			// entry.
			if(data.m_nTerm > 0 && line.m_bLineShow)
			{
				psInfo = new SeriesLineInfo();
				psInfo.lineColor = line.m_nLineColor;
				psInfo.lineName = String.valueOf(data.m_nTerm) + "MA"; 
				psInfo.lineVal = String.valueOf(data.m_nTerm);
				
				psInfo.BuildInfoStringRect(m_textPaint);
				
				m_lineInfoList.add(psInfo);
			}
		}
	}
}
