/*
 * Computes a median price line as the average of two price series per bar, with the combo setting
 * picking the pair: 2 gives open and close, 3 open and high, 4 open and low, anything else high
 * and low. ImportSettingData must run first to set that choice and add the line entry whose colour
 * feeds the single legend item. CalculateData recomputes every bar through
 * DSChartIndicator.getMedianPrice when the bar count changes or after a reset, and otherwise
 * rewrites only the last bar.
 */
package com.lanrilix.mobilechart.series;

import android.content.Context;

import com.lanrilix.dschartmodule.DSChartIndicator;
import com.lanrilix.mobilechart.area.Series;
import com.lanrilix.mobilechart.common.ChartDataType;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicator;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorComboNode;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorLinePropertyNode;

import java.util.ArrayList;

public class MedianPriceSeries extends Series
{
	public MedianPriceSeries(Context context)
	{
		super(context);
	}
	
	@Override
	public void ImportSettingData(ChartIndicator baseData)
	{
		if(baseData== null)
			return;
		
		ArrayList<ChartIndicatorLinePropertyNode> arrLineProperty = baseData.GetLinePropertyNodeList();
		ArrayList<ChartIndicatorComboNode> arrCombo = baseData.GetComboNodeList();
		
		int node_size = 0;
		if(arrCombo != null)
		{
			ChartIndicatorComboNode comboNode = null;
			
			node_size = arrCombo.size();
			// Each combo value is parsed as an integer and the last one wins; a non-numeric value
			// throws NumberFormatException.
			for(int i = 0; i < node_size; i++)
			{
				comboNode = arrCombo.get(i);
				m_indicatorConfig.m_methodKind = Integer.parseInt(comboNode.GetSelectedComboValue());
			}
		}	
		
		//Line Property
		if(arrLineProperty != null)
		{
			ChartIndicatorLinePropertyNode lineNode = null;
			node_size = arrLineProperty.size();
			
			// Appends one LineData per property node; at least one is required, since index 0 is
			// read below.
			for(int i = 0; i < node_size; i++)
			{
				lineNode = arrLineProperty.get(i);
				
				LineData lineData = new LineData();
				
				lineData.m_bLineShow = lineNode.GetLineFlag();
				lineData.m_nLineColor = lineNode.GetLineColor();
				lineData.m_nLineWidth = lineNode.GetLineWidth();
				
				m_lineDataList.add(lineData);
			}		
		}
		
		m_lineInfoList.clear();
		
		// Median Line
		SeriesLineInfo lineInfo = new SeriesLineInfo();

		lineInfo.lineColor = m_lineDataList.get(0).m_nLineColor;
		lineInfo.lineName = "Median";
		lineInfo.BuildInfoStringRect(m_textPaint);
		
		m_lineInfoList.add(lineInfo);			
	}
	
	@Override
	public void CalculateData(boolean bDataReset)
	{
		if(bDataReset == true)
		{
			m_lineDataList.get(0).m_dataArray = null;
		}
		
		int nChartDataSize = m_refChartDataManager.GetChartDataSize();
		
		if(nChartDataSize <= 0)
			return;		
		
		// A reset or changed bar count triggers a full pass; an equal count means only the last
		// bar is rewritten.
		if(m_lineDataList.get(0).m_dataArray == null || nChartDataSize != m_lineDataList.get(0).m_dataArray.length)
		{		
			double[] arrData1 = null;
			double[] arrData2 = null;

			// Method kinds 2 to 4 pair the open with close, high or low; any other value uses high
			// and low.
			if(m_indicatorConfig.m_methodKind == 2)
			{
				arrData1 = m_refChartDataManager.GetChartArray(ChartDataType.OPEN);
				arrData2 = m_refChartDataManager.GetChartArray(ChartDataType.CLOSE);
			}
			else if(m_indicatorConfig.m_methodKind == 3)
			{
				arrData1 = m_refChartDataManager.GetChartArray(ChartDataType.OPEN);
				arrData2 = m_refChartDataManager.GetChartArray(ChartDataType.HIGH);
			}
			else if(m_indicatorConfig.m_methodKind == 4)
			{
				arrData1 = m_refChartDataManager.GetChartArray(ChartDataType.OPEN);
				arrData2 = m_refChartDataManager.GetChartArray(ChartDataType.LOW);
			}
			else
			{
				arrData1 = m_refChartDataManager.GetChartArray(ChartDataType.HIGH);
				arrData2 = m_refChartDataManager.GetChartArray(ChartDataType.LOW);
			}
			
			m_lineDataList.get(0).m_dataArray = new double[nChartDataSize];		

			DSChartIndicator.getMedianPrice(arrData1, arrData2, m_lineDataList.get(0).m_dataArray, nChartDataSize);
		}
		else
		{
			// Selects the same price pair as the full pass, so the last bar is computed the same
			// way as earlier bars.
			double[] arrData1 = null;
			double[] arrData2 = null;

			if(m_indicatorConfig.m_methodKind == 2)
			{
				arrData1 = m_refChartDataManager.GetChartArray(ChartDataType.OPEN);
				arrData2 = m_refChartDataManager.GetChartArray(ChartDataType.CLOSE);
			}
			else if(m_indicatorConfig.m_methodKind == 3)
			{
				arrData1 = m_refChartDataManager.GetChartArray(ChartDataType.OPEN);
				arrData2 = m_refChartDataManager.GetChartArray(ChartDataType.HIGH);
			}
			else if(m_indicatorConfig.m_methodKind == 4)
			{
				arrData1 = m_refChartDataManager.GetChartArray(ChartDataType.OPEN);
				arrData2 = m_refChartDataManager.GetChartArray(ChartDataType.LOW);
			}
			else
			{
				arrData1 = m_refChartDataManager.GetChartArray(ChartDataType.HIGH);
				arrData2 = m_refChartDataManager.GetChartArray(ChartDataType.LOW);
			}

			int nIndex = nChartDataSize - 1;
			
			// Plain average of the two prices, e.g. high 10.5 and low 9.5 give 10.0; earlier bars
			// keep their values.
			double value = (arrData1[nIndex] + arrData2[nIndex]) / 2;

			m_lineDataList.get(0).m_dataArray[nIndex] = value; 
		}
	}	
}
