/*
 * Computes one indicator line from closing prices and keeps it in the first entry of
 * m_lineDataList. ImportSettingData must run first: it sets the period in
 * m_indicatorConfig.m_nTerm1, adds the line styles, builds the legend entry and adds reference
 * lines at 80 and 20. CalculateData then fills the whole array, or rewrites only its last slot
 * when the bar count has not changed since the previous full pass. The m_buffer array is carried
 * from the full pass into later single-bar updates.
 */
package com.lanrilix.mobilechart.series;

import android.content.Context;

import com.lanrilix.dschartmodule.DSChartIndicator;
import com.lanrilix.mobilechart.area.Series;
import com.lanrilix.mobilechart.common.ChartDataType;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicator;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorLinePropertyNode;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorNode;

import java.util.ArrayList;

public class SimriSeries extends Series  {
    public SimriSeries(Context context) {
        super(context);
    }

    /**
     * Two-element window that receives the last two closing prices for the single-bar update.
     */
    protected double[] m_dataBuffer;
    /**
     * Work buffer created in the full pass and passed again to every later single-bar call, so its
     * contents carry over between calls.
     */
    protected double[] m_buffer;
    protected double[] m_tempIndBuffer;

    public void ImportSettingData(ChartIndicator chartIndicator) {
        if(chartIndicator == null)
            return;

        ArrayList<ChartIndicatorNode> indicatorNodes = chartIndicator.GetIndexNodeList();
        ArrayList<ChartIndicatorLinePropertyNode> linePropertyNodes = chartIndicator.GetLinePropertyNodeList();

        if(indicatorNodes != null) {
            for(int i = 0; i < indicatorNodes.size(); i++) {
                ChartIndicatorNode node = indicatorNodes.get(i);
                String name = node.GetName();
                double val = node.GetCurrentVal();

                if(name != null) {
                    if(name.equals("nTimePeriod")) {
                        // The cast truncates, so a stored value of 12.7 becomes a period of 12.
                        m_indicatorConfig.m_nTerm1 = (int)val;
                    }
                }
            }
        }

        // 그래프 색깔 , 굵기 처리한다.
        if(linePropertyNodes != null) {
            for(int i = 0; i <linePropertyNodes.size(); i++) {
                ChartIndicatorLinePropertyNode node = linePropertyNodes.get(i);

                LineData lineData = new LineData();
                lineData.m_bLineShow = node.GetLineFlag();
                lineData.m_nLineColor = node.GetLineColor();
                lineData.m_nLineWidth = node.GetLineWidth();
                m_lineDataList.add(lineData);
            }
        }

        // 각 라인별 표시 정보를 만든다.
        m_lineInfoList.clear();
        SeriesLineInfo psychologicalLineInfo = new SeriesLineInfo();
        // Needs at least one entry in m_lineDataList by this point, or get(0) throws.
        psychologicalLineInfo.lineColor = m_lineDataList.get(0).m_nLineColor;
        psychologicalLineInfo.lineName = "Psychological_" + String.valueOf(m_indicatorConfig.m_nTerm1);
        psychologicalLineInfo.lineVal = String.valueOf(m_indicatorConfig.m_nTerm1);
        psychologicalLineInfo.BuildInfoStringRect(m_textPaint);
        m_lineInfoList.add(psychologicalLineInfo);

        // 기준선을 추가해준다.
        m_standLineList.add(80);
        m_standLineList.add(20);
    }

    public void CalculateData(boolean bAppned) {

        // true 이면 배열을 삭제해서 전체 데이터를 다시 계산한다
        if(bAppned == true) {
            // Clearing the array makes the size check below take the full-recalculation branch.
            m_lineDataList.get(0).m_dataArray = null;
        }

        int nSize = m_refChartDataManager.GetChartDataSize();
        if(nSize <= 0) return;
        // The data must exceed the period by more than one bar: with a period of 12, at least 14
        // bars are needed, and fewer leave the existing values untouched.
        if (nSize <= m_indicatorConfig.m_nTerm1 + 1 || m_indicatorConfig.m_nTerm1 <= 0)
            return;

        // A full pass runs on the first call, after a reset, or when the bar count changed,
        // because the output array must match nSize exactly.
        if( m_lineDataList.get(0).m_dataArray == null || (nSize != m_lineDataList.get(0).m_dataArray.length) ) {
            m_lineDataList.get(0).m_dataArray = new double[nSize];
            // Sized from the period, for example 15 slots for a period of 12, and kept for later
            // single-bar updates.
            m_buffer = new double[m_indicatorConfig.m_nTerm1+3];

            DSChartIndicator.getPSYCHOLOGY(m_refChartDataManager.GetChartArray(ChartDataType.CLOSE)
                    , m_lineDataList.get(0).m_dataArray
                    , m_buffer
                    , m_indicatorConfig.m_nTerm1
                    , nSize, 0,0);
        }
        else {
            if ( m_dataBuffer == null ) {
                m_dataBuffer = new double[2];
            }

            if ( m_tempIndBuffer == null ) {
                m_tempIndBuffer = new double[1];
            }

            // Starts at the second-to-last bar: with 100 bars the window covers indexes 98 and 99.
            int nDataIndex = nSize - 2;

            m_refChartDataManager.GetChartArray(ChartDataType.CLOSE, nDataIndex, 2, m_dataBuffer);

            DSChartIndicator.getPSYCHOLOGY(m_dataBuffer,
                    m_tempIndBuffer,
                    m_buffer,
                    m_indicatorConfig.m_nTerm1,
                    nSize, nSize - 1, 1);

            double val = m_tempIndBuffer[0];

            // Only the newest bar is overwritten; every earlier value stays as the full pass left
            // it.
            m_lineDataList.get(0).m_dataArray[nSize - 1] = val;
        }
    }
}
