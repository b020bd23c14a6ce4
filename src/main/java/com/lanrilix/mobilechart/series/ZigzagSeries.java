/*
 * Computes a zigzag line over a chosen price series. ImportSettingData reads the dTerm1 threshold
 * and the price type into m_indicatorConfig, builds the line styles, and adds a legend entry that
 * shows dTerm1. CalculateData then runs DSChartIndicator.getZigZag over all bars. It does this
 * only when there are more than two bars and the result array is missing or sized for a different
 * count. With an unchanged count the previous result is kept, so an update to the latest bar does
 * not change the line.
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

public class ZigzagSeries extends Series {

	protected double[] m_tempIndBuffer1, m_tempIndBuffer2, m_tempIndBuffer3;
	protected double[] m_buffer1, m_buffer2, m_buffer3;
	protected double[] m_dataBuffer;
	
	public ZigzagSeries(Context context) {
		super(context);
	}

	@Override
	public void ImportSettingData(ChartIndicator indicator) {
		if( null == indicator )
			return;

		ArrayList<ChartIndicatorNode> indexList = indicator.GetIndexNodeList();
		ArrayList<ChartIndicatorLinePropertyNode> linePropertyList = indicator.GetLinePropertyNodeList();
		ArrayList<ChartIndicatorComboNode> seriesList = indicator.GetComboNodeList();
		
		if(indexList != null)
		{
			for(int i=0 ; i<indexList.size() ; ++i)
			{
				ChartIndicatorNode node = indexList.get(i);
				String nodeName = node.GetName();
				double value = node.GetCurrentVal();

				if(nodeName == null)
					continue;
				// Only an index node named exactly dTerm1 is used. Nodes with a null name or any
				// other name are ignored.
				if(nodeName.equals("dTerm1"))
				{
					m_indicatorConfig.m_dTerm1 = value;
				}
			}
			
			// price base from the selected combo value
			if(seriesList != null)
			{
				// Every combo node overwrites the price type, so the last node wins. parseInt
				// throws if a selected value is not a whole number.
				for(int i=0 ; i<seriesList.size() ; ++i)
				{
					ChartIndicatorComboNode curNode = seriesList.get(i);
					int comboValue = Integer.parseInt(curNode.GetSelectedComboValue());
					m_indicatorConfig.m_priceType = ChartIndicator.GetPriceBase(comboValue);
				}
			}
		}

		if( null != linePropertyList )
		{
			for(int i=0 ; i<linePropertyList.size() ; ++i)
			{
				ChartIndicatorLinePropertyNode curNode = linePropertyList.get(i);
				
				LineData lineData = new LineData();
				lineData.m_bLineShow = curNode.GetLineFlag();
				lineData.m_nLineColor = curNode.GetLineColor();
				lineData.m_nLineWidth = curNode.GetLineWidth();

				m_lineDataList.add(lineData);
			}
		}

		m_lineInfoList.clear();
		
		SeriesLineInfo info = new SeriesLineInfo();
		info.lineColor = m_lineDataList.get(0).m_nLineColor;
		// The threshold appears both in the legend name and as its value.
		info.lineName = "Zig Zag_" + String.valueOf(m_indicatorConfig.m_dTerm1);
		info.lineVal = String.valueOf(m_indicatorConfig.m_dTerm1);
		info.BuildInfoStringRect(m_textPaint);
		m_lineInfoList.add(info);
	}

	@Override
	public void CalculateData(boolean bIsFirstData) {

		// Dropping the result array and buffers forces a full computation below.
		if(bIsFirstData)
    	{
    		m_lineDataList.get(0).m_dataArray = null;
    		m_buffer1 = null;
    		m_buffer2 = null;
    		m_buffer3 = null;
    	}

		int chartDataCount = m_refChartDataManager.GetChartDataSize();
		
		if(chartDataCount <= 0)
			return;

		// Zigzag needs at least three bars. With two or fewer bars, the line keeps whatever array
		// it had, which is null after a fresh data set.
		if(chartDataCount > 2 && (m_lineDataList.get(0).m_dataArray == null || chartDataCount != m_lineDataList.get(0).m_dataArray.length) )
		{
			m_lineDataList.get(0).m_dataArray = new double[chartDataCount];
			m_buffer1 = new double[chartDataCount];
			m_buffer2 = new double[chartDataCount];
			m_buffer3 = new double[10];
			
			// Every slot starts at DSChartIndicator.DBL_MAX before getZigZag fills the arrays.
			for(int i=0 ; i<chartDataCount ; ++i)
			{
				m_lineDataList.get(0).m_dataArray[i] = DSChartIndicator.DBL_MAX;
				m_buffer1[i] = DSChartIndicator.DBL_MAX;
				m_buffer2[i] = DSChartIndicator.DBL_MAX;
			}
												
			double[] lowData = null;
			double[] highData = null;
			
			// HIGHLOW uses highs and lows as separate inputs. Any other price type passes the same
			// series as both the high and the low input.
			if(m_indicatorConfig.m_priceType == ChartDataType.HIGHLOW)
			{
				highData = m_refChartDataManager.GetChartArray(ChartDataType.HIGH);
				lowData = m_refChartDataManager.GetChartArray(ChartDataType.LOW);
			}
			else
			{
				highData = m_refChartDataManager.GetChartArray(m_indicatorConfig.m_priceType);
				lowData = m_refChartDataManager.GetChartArray(m_indicatorConfig.m_priceType);
			}
			
			DSChartIndicator.getZigZag(highData, lowData, m_lineDataList.get(0).m_dataArray, m_buffer1, m_buffer2, m_buffer3, 
										m_indicatorConfig.m_dTerm1, chartDataCount, 0, 0);
		}
	}
}
