package com.lanrilix.mobilechart.series;

import android.content.Context;

import com.lanrilix.dschartmodule.DSChartIndicator;
import com.lanrilix.mobilechart.area.Series;
import com.lanrilix.mobilechart.common.ChartDataType;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicator;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorLinePropertyNode;

import java.util.ArrayList;

/**
 * WeightedClose : (High + Low + 2 * Close) / 4
 */
public class WeightedCloseSeries extends Series {
	
    public WeightedCloseSeries(Context context) {
            super(context);
    }

    @Override
    public void ImportSettingData(ChartIndicator config) 
    {
    	if( null == config )
			return;
		
		ArrayList<ChartIndicatorLinePropertyNode> linePropertyList = config.GetLinePropertyNodeList();	
		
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
		
		// The legend list is created here if no earlier step has created it.
		if (m_lineInfoList == null)
			m_lineInfoList = new ArrayList<SeriesLineInfo>();

		m_lineInfoList.clear();
		
		
		SeriesLineInfo info = new SeriesLineInfo();
		info.lineColor = m_lineDataList.get(0).m_nLineColor;
		info.lineName = "Weighted Close";
		info.BuildInfoStringRect(m_textPaint);
		
		m_lineInfoList.add(info);
    }
	
    @Override
    public void CalculateData(boolean bIsFirstData) 
    {
    	// Clearing the array forces the full recomputation branch below.
    	if(bIsFirstData)
    	{
    		m_lineDataList.get(0).m_dataArray = null; 
    	}
    	
    	int chartDataCount = m_refChartDataManager.GetChartDataSize();
		
		if(chartDataCount <= 0)
			return;
    	
		// A bar count that differs from the array length means bars were added or removed, so all
		// values are recomputed.
		if ( m_lineDataList.get(0).m_dataArray == null || chartDataCount != m_lineDataList.get(0).m_dataArray.length )
		{
			m_lineDataList.get(0).m_dataArray = new double[chartDataCount]; 

			double[] highData = m_refChartDataManager.GetChartArray(ChartDataType.HIGH);
			double[] lowData = m_refChartDataManager.GetChartArray(ChartDataType.LOW);
			double[] closeData = m_refChartDataManager.GetChartArray(ChartDataType.CLOSE);
			
			DSChartIndicator.getWeightedClose(highData, lowData, closeData, m_lineDataList.get(0).m_dataArray, chartDataCount);
		}
		else	// 추가된 데이터에 대한 것만
		{
			double[] highData = m_refChartDataManager.GetChartArray(ChartDataType.HIGH);
			double[] lowData = m_refChartDataManager.GetChartArray(ChartDataType.LOW);
			double[] closeData = m_refChartDataManager.GetChartArray(ChartDataType.CLOSE);
			
			// Only the newest bar is recomputed. For example, high 14, low 10 and close 11 give
			// (22 + 14 + 10) / 4 = 11.5.
			int idx = chartDataCount-1;
			double weightedClose = (closeData[idx] * 2.0 + highData[idx] + lowData[idx]) / 4.0;
			m_lineDataList.get(0).m_dataArray[idx] = weightedClose;
		}
    }		
}
