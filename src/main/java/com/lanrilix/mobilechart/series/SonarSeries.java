/*
 * Computes an oscillator from a selectable price series together with a moving-average signal line
 * of it, stored in the first and second entries of m_lineDataList. ImportSettingData must run
 * first to set the three periods, the average kind, the price source, the line styles, the two
 * legend entries and a zero reference line. CalculateData either recomputes both arrays over all
 * bars or, when the bar count has not changed, computes only the newest value of each line. The
 * m_buffer and m_signalBuffer arrays are created in the full pass and reused by the single-bar
 * updates.
 */
package com.lanrilix.mobilechart.series;

import android.content.Context;

import com.lanrilix.dschartmodule.DSChartIndicator;
import com.lanrilix.mobilechart.area.Series;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicator;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorComboNode;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorLinePropertyNode;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorNode;

import java.util.ArrayList;

public class SonarSeries extends Series {
    public SonarSeries(Context context) {
        super(context);
    }

    /**
     * Holds the last m_nTerm1 + 1 prices for the single-bar update.
     */
    protected double[] m_dataBuffer;
    /**
     * Holds the last m_nSignal + 1 oscillator values, which the moving average reads.
     */
    protected double[] m_dataBufferInd;
    protected double[] m_buffer;
    protected double[] m_signalBuffer;
    protected double[] m_tempIndBuffer;
    protected double[] m_tempSignalBuffer;

    public void ImportSettingData(ChartIndicator chartIndicator) {
        if(chartIndicator == null)
            return;

        ArrayList<ChartIndicatorNode> indicatorNodes = chartIndicator.GetIndexNodeList();
        ArrayList<ChartIndicatorLinePropertyNode> linePropertyNodes = chartIndicator.GetLinePropertyNodeList();
        ArrayList<ChartIndicatorComboNode> comboNodes = chartIndicator.GetComboNodeList();

        if(indicatorNodes != null) {
            for(int i = 0; i < indicatorNodes.size(); i++) {
                ChartIndicatorNode node = indicatorNodes.get(i);
                String name = node.GetName();
                double val = node.GetCurrentVal();

                if(name != null) {
                    if(name.equals("nTimePeriod")) {
                        m_indicatorConfig.m_nTerm1 = (int)val;
                    }
                    else if(name.equals("nSignalTime")) {
                        m_indicatorConfig.m_nSignal = (int)val;
                    }
                    else {
                        // Any named node other than the two above is taken as the second period,
                        // so the order of nodes decides which value wins when several match.
                        m_indicatorConfig.m_nTerm2 = (int)val;
                    }
                }
            }

            // Combo nodes are read only when the indicator node list is present.
            if(comboNodes != null) {
                for(int i = 0; i < comboNodes.size(); i++) {
                    ChartIndicatorComboNode comboNode = comboNodes.get(i);
                    // The selected value must be an integer string, otherwise parseInt throws
                    // NumberFormatException.
                    int type = Integer.parseInt(comboNode.GetSelectedComboValue());

                    if(comboNode.GetLabel().equals("Calculation")){
                        m_indicatorConfig.m_maKind = ChartIndicator.GetMaMethod(type);
                    }
                    else {
                        // Any combo whose label is not "Calculation" is treated as the
                        // price-source selector.
                        m_indicatorConfig.m_priceType = ChartIndicator.GetPriceBase(type);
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
        SeriesLineInfo sonarLineInfo = new SeriesLineInfo();
        sonarLineInfo.lineColor = m_lineDataList.get(0).m_nLineColor;
        sonarLineInfo.lineName = "SONAR_" + String.valueOf(m_indicatorConfig.m_nTerm1);
        sonarLineInfo.lineVal = String.valueOf(m_indicatorConfig.m_nTerm1);
        sonarLineInfo.BuildInfoStringRect(m_textPaint);
        m_lineInfoList.add(sonarLineInfo);

        SeriesLineInfo signalLineInfo = new SeriesLineInfo();
        // Needs a second line style entry, one for each of the oscillator and signal lines.
        signalLineInfo.lineColor = m_lineDataList.get(1).m_nLineColor;
        signalLineInfo.lineName = "Signal_" + String.valueOf(m_indicatorConfig.m_nSignal);
        signalLineInfo.lineVal = String.valueOf(m_indicatorConfig.m_nSignal);
        signalLineInfo.BuildInfoStringRect(m_textPaint);
        m_lineInfoList.add(signalLineInfo);

        m_standLineList.add(0);
    }

    public void CalculateData(boolean bAppned) {

        // true 이면 배열을 삭제해서 전체 데이터를 다시 계산한다
        if(bAppned == true) {
            m_lineDataList.get(0).m_dataArray = null;
            m_lineDataList.get(1).m_dataArray = null;

            // The window buffers are cleared together with the output arrays, so they are rebuilt
            // at the current period sizes.
            m_dataBuffer = null;
            m_dataBufferInd = null;
        }

        int nSize = m_refChartDataManager.GetChartDataSize();
        if(nSize <= 0) return;
        // Requires at least m_nTerm1 + 2 bars. That also keeps nDataIndex below at 1 or higher.
        if (nSize <= m_indicatorConfig.m_nTerm1 +1 || m_indicatorConfig.m_nTerm1 <= 0)
            return;

        if( m_lineDataList.get(0).m_dataArray == null || (nSize != m_lineDataList.get(0).m_dataArray.length) ) {
            m_lineDataList.get(0).m_dataArray = new double[nSize];
            m_lineDataList.get(1).m_dataArray = new double[nSize];

            // Both work buffers are sized from the current settings and kept for the single-bar
            // updates in later calls.
            m_buffer = new double[m_indicatorConfig.m_nTerm2 + 5];
            m_signalBuffer = new double[m_indicatorConfig.m_nSignal + 10];

            DSChartIndicator.getSONAR(m_refChartDataManager.GetChartArray(m_indicatorConfig.m_priceType)
                    , m_lineDataList.get(0).m_dataArray
                    , m_buffer
                    , m_indicatorConfig.m_methodKind
                    , m_indicatorConfig.m_nTerm1
                    , m_indicatorConfig.m_nTerm2, nSize, 0,0);

            // The signal line is the moving average of the oscillator output just computed, so
            // this call must follow getSONAR.
            DSChartIndicator.getMA(m_indicatorConfig.m_maKind
                    , m_lineDataList.get(0).m_dataArray
                    , m_lineDataList.get(1).m_dataArray
                    , m_signalBuffer
                    , m_indicatorConfig.m_nSignal
                    , nSize , 0,0);
        }
        else {
            // Both window buffers are allocated under one check, because a reset always clears
            // them as a pair.
            if ( m_dataBuffer == null ) {
                m_dataBuffer = new double[m_indicatorConfig.m_nTerm1+1];
                m_dataBufferInd = new double[m_indicatorConfig.m_nSignal+1];
            }

            if ( m_tempIndBuffer == null ) {
                m_tempIndBuffer = new double[1];
                m_tempSignalBuffer = new double[1];
            }

            // With 100 bars and m_nTerm1 of 9, this reads the 10 prices at indexes 90 to 99.
            int nDataIndex = nSize - m_indicatorConfig.m_nTerm1 -1;
            m_refChartDataManager.GetChartArray(m_indicatorConfig.m_priceType,nDataIndex,m_indicatorConfig.m_nTerm1+1,m_dataBuffer);

            DSChartIndicator.getSONAR(m_dataBuffer
                    , m_tempIndBuffer
                    , m_buffer
                    , m_indicatorConfig.m_methodKind
                    , m_indicatorConfig.m_nTerm1
                    , m_indicatorConfig.m_nTerm2, nSize, nSize-1,1);

            double val = m_tempIndBuffer[0];

            m_lineDataList.get(0).m_dataArray[nSize - 1] = val;

            // Builds a window of m_nSignal + 1 values ending at the newest bar: with 100 bars and
            // a signal of 9, indexes 90 to 99.
            int nStart = (nSize - 1) - m_indicatorConfig.m_nSignal;
            int index = 0;
            for(int i = nStart; i < nSize; i++) {
                // Positions before the first bar are filled with DBL_MAX. For example, with 5 bars
                // and a signal of 9, nStart is -5, so five DBL_MAX entries come before indexes 0
                // to 4.
                if(i < 0) {
                    m_dataBufferInd[index++] = DSChartIndicator.DBL_MAX;
                }
                else {
                    m_dataBufferInd[index++] = m_lineDataList.get(0).m_dataArray[i];
                }
            }

            DSChartIndicator.getMA(m_indicatorConfig.m_maKind
                   , m_dataBufferInd
                   , m_tempSignalBuffer
                   , m_signalBuffer
                   , m_indicatorConfig.m_nSignal
                    , nSize
                    , nSize -1
                    , 1);

            // Only the newest signal value is replaced; earlier ones stay from the full pass.
            m_lineDataList.get(1).m_dataArray[nSize-1] = m_tempSignalBuffer[0];
        }
    }
}
