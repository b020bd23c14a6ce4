/*
 * Shows the foreign ownership ratio as one line whose data comes directly from the chart data
 * manager's FOREIGNRATE array. ImportSettingData sets up the line styles and legend, and
 * CalculateData refreshes the array reference.
 */
package com.lanrilix.mobilechart.series;

import android.content.Context;

import com.lanrilix.mobilechart.area.Series;
import com.lanrilix.mobilechart.common.ChartDataType;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicator;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorLinePropertyNode;

import java.util.ArrayList;

public class ForeignRateSeries extends Series {
    public ForeignRateSeries(Context context) {
        super(context);
    }

    @Override
    public void ImportSettingData(ChartIndicator chartIndicator) {

        ArrayList<ChartIndicatorLinePropertyNode> linePropertyNodeList = chartIndicator.GetLinePropertyNodeList();

        LineData lineData = null;
        if(linePropertyNodeList != null)
        {
            ChartIndicatorLinePropertyNode linePropertyNode = null;
            for(int i=0; i<linePropertyNodeList.size(); i++)
            {
                linePropertyNode =  linePropertyNodeList.get(i);
                lineData = new LineData();
                lineData.m_bLineShow = linePropertyNode.GetLineFlag();
                lineData.m_nLineColor = linePropertyNode.GetLineColor();
                lineData.m_nLineWidth = linePropertyNode.GetLineWidth();
                m_lineDataList.add(lineData);
            }
        }

        m_lineInfoList.clear();

        // lineData holds the last node built, so the legend uses the last line property node's
        // color. With no nodes, no entry is added.
        if(lineData != null)
        {
            SeriesLineInfo info = new SeriesLineInfo();
            info.lineColor = lineData.m_nLineColor;
            info.lineName = "외국인보유비율";
            info.lineVal = "";
            info.BuildInfoStringRect(m_textPaint);
            m_lineInfoList.add(info);
        }


    }

    @Override
    public void CalculateData(boolean bReset) {
        m_lineDataList.get(0).m_dataArray = m_refChartDataManager.GetChartArray(ChartDataType.FOREIGNRATE);
    }
}
