/*
 * Provides one display-only line labelled "BASIS". ImportSettingData turns each line property node
 * into a line entry and builds a single legend entry from the last of them, while CalculateData
 * derives no values.
 */
package com.lanrilix.mobilechart.series;

import android.content.Context;

import com.lanrilix.mobilechart.area.Series;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicator;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorLinePropertyNode;

import java.util.ArrayList;

public class BasisSeries extends Series {

	public BasisSeries(Context context){
		super(context);
	}
	
	@Override
	public void ImportSettingData(ChartIndicator indiSetting){
		ArrayList<ChartIndicatorLinePropertyNode> lineProList = indiSetting.GetLinePropertyNodeList();
		
		ChartIndicatorLinePropertyNode lineproNode = null;
		Series.LineData lineData = null;
		if(lineProList != null){
			for(int i=0; i<lineProList.size(); i++){
				
				lineproNode = (ChartIndicatorLinePropertyNode)lineProList.get(i);
				
				lineData = new Series.LineData();
				
				lineData.m_bLineShow = lineproNode.GetLineFlag();
				lineData.m_nLineColor = lineproNode.GetLineColor();
				lineData.m_nLineWidth = lineproNode.GetLineWidth();

				m_lineDataList.add(lineData);
			}
		}
		
		m_lineInfoList.clear();
		
		// lineData holds the last node processed, so a setting without property nodes leaves the
		// legend list empty after clear().
		if(lineData != null){
			SeriesLineInfo info = new SeriesLineInfo();
			info.lineColor = lineData.m_nLineColor;
			info.lineName = "BASIS";
			info.lineVal = "";
			info.BuildInfoStringRect(m_textPaint);
			m_lineInfoList.add(info);
		}

	}
	
	@Override
	public void CalculateData(boolean bSliderChg){
	}
}
