/*
 * Credit balance ratio series that only sets up display data. ImportSettingData turns every line
 * property node into a LineData and adds one legend entry labelled 신용잔고율, while CalculateData is
 * empty and leaves the line arrays unfilled.
 */
package com.lanrilix.mobilechart.series;

import android.content.Context;

import com.lanrilix.mobilechart.area.Series;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicator;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorLinePropertyNode;

import java.util.ArrayList;

//------------------------------------------------------------------------
// 신용잔고율
//------------------------------------------------------------------------
public class CreditRatioSeries extends Series
{
	public CreditRatioSeries(Context refContext)
	{
		super(refContext);
	}

	//----------------------------------------------------------------
	// 상속받은 클래스에서 사용자 세팅 데이터 가져오기
	//----------------------------------------------------------------
	public void ImportSettingData(ChartIndicator configIndicatorRef)
	{
		// There is no null check here, so a null configIndicatorRef throws NullPointerException.
		ArrayList<ChartIndicatorLinePropertyNode> refLineList = configIndicatorRef.GetLinePropertyNodeList();

		LineData ld = null;
		if(refLineList != null)
		{
			for(int i=0; i<refLineList.size(); i++)
			{
				ChartIndicatorLinePropertyNode refLineNode = refLineList.get(i);
				
				ld = new LineData();
				ld.m_bLineShow = refLineNode.GetLineFlag();
				ld.m_nLineColor = refLineNode.GetLineColor();
				ld.m_nLineWidth = refLineNode.GetLineWidth();
				
				m_lineDataList.add(ld);
			}
		}
		
		m_lineInfoList.clear();
		// ld ends as the last node's LineData, so the legend takes the last line's colour; with a
		// null or empty list, no legend entry is made.
		if(ld != null)
		{
			SeriesLineInfo lineInfo = new SeriesLineInfo();
			lineInfo.lineColor = ld.m_nLineColor;
			lineInfo.lineName = "신용잔고율";
			lineInfo.lineVal = "";
			lineInfo.BuildInfoStringRect(m_textPaint);
			m_lineInfoList.add(lineInfo);			
		}
	}
	
	//----------------------------------------------------------------
	// 계산 데이터 구하기
	// reset : 세팅값이 변경되어서 새로 추가한 경우 (데이터 교체나 delta치 업데이트시는 false)
	//----------------------------------------------------------------	
	public void CalculateData(boolean resetDataFlag)
	{
	}	
}
