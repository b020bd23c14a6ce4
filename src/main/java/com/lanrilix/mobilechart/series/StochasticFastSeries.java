/*
 * Computes a fast stochastic line from high, low and close prices, plus a simple moving average of
 * it as the second line. ImportSettingData must run first to read the two periods, add the line
 * styles, build the two legend entries and add reference lines at 80 and 20. CalculateData either
 * recomputes both arrays across all bars, or reuses buffers from that pass to update only the
 * newest value of each line. The three price windows and the signal window are allocated as a
 * group and cleared as a group.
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

public class StochasticFastSeries extends Series  {
    public StochasticFastSeries(Context context) {
        super(context);
    }

    /**
     * High, low and close windows of m_nTerm1 + 1 values each, in that order, for the single-bar
     * update.
     */
    protected double[] m_dataBuffer1;
    protected double[] m_dataBuffer2;
    protected double[] m_dataBuffer3;
    protected double[] m_buffer1;
    protected double[] m_buffer2;
    protected double[] m_buffer3;
    /**
     * Window of the last m_nSignal + 1 values of the first line, which the signal average reads.
     */
    protected double[] m_indDataBuffer;
    protected double[] m_signalBuffer;
    protected double[] m_tempIndBuffer;
    protected double[] m_tempSignalBuffer;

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
                        // Only these two names are used; nodes with any other name are ignored.
                        m_indicatorConfig.m_nTerm1 = (int)val;
                    }
                    else if(name.equals("nFastD")) {
                        m_indicatorConfig.m_nSignal = (int)val;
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
        SeriesLineInfo slowDLineInfo = new SeriesLineInfo();
        // Needs at least two line style entries, because both legend entries read their colors
        // from m_lineDataList.
        slowDLineInfo.lineColor = m_lineDataList.get(0).m_nLineColor;
        slowDLineInfo.lineName = "Fast %K_" + String.valueOf(m_indicatorConfig.m_nTerm1);
        slowDLineInfo.lineVal = String.valueOf(m_indicatorConfig.m_nTerm1);
        slowDLineInfo.BuildInfoStringRect(m_textPaint);
        m_lineInfoList.add(slowDLineInfo);

        SeriesLineInfo slowFirstLineInfo = new SeriesLineInfo();
        slowFirstLineInfo.lineColor = m_lineDataList.get(1).m_nLineColor;
        slowFirstLineInfo.lineName = "Fast %D_" + String.valueOf(m_indicatorConfig.m_nSignal);
        slowFirstLineInfo.lineVal = String.valueOf(m_indicatorConfig.m_nSignal);
        slowFirstLineInfo.BuildInfoStringRect(m_textPaint);
        m_lineInfoList.add(slowFirstLineInfo);

        // 기준선을 추가해준다.
        m_standLineList.add(80);
        m_standLineList.add(20);
    }

    public void CalculateData(boolean bAppned) {

        // true 이면 배열을 삭제해서 전체 데이터를 다시 계산한다
        if(bAppned == true) {
            m_lineDataList.get(0).m_dataArray = null;
            m_lineDataList.get(1).m_dataArray = null;

            // Clearing m_dataBuffer1 makes the next single-bar update reallocate all three price
            // windows together with the signal window.
            m_dataBuffer1 = null;
            m_indDataBuffer = null;
        }

        int nSize = m_refChartDataManager.GetChartDataSize();
        if(nSize <= 0) return;
        // Requires at least m_nTerm1 + 1 bars, which keeps nDataIndex below at zero or higher.
        if (nSize <= m_indicatorConfig.m_nTerm1 || m_indicatorConfig.m_nTerm1 <= 0)
            return;

        if( m_lineDataList.get(0).m_dataArray == null || (nSize != m_lineDataList.get(0).m_dataArray.length) ) {
            m_lineDataList.get(0).m_dataArray = new double[nSize];
            m_lineDataList.get(1).m_dataArray = new double[nSize];

            // A fixed four-slot work buffer, created here and reused by each single-bar update.
            m_buffer1 = new double[4];
            m_signalBuffer = new double[m_indicatorConfig.m_nSignal + 10];

            DSChartIndicator.getSTOCHFAST(m_refChartDataManager.GetChartArray(ChartDataType.HIGH)
                    , m_refChartDataManager.GetChartArray(ChartDataType.LOW)
                    , m_refChartDataManager.GetChartArray(ChartDataType.CLOSE)
                    , m_lineDataList.get(0).m_dataArray
                    , m_buffer1
                    , m_indicatorConfig.m_nTerm1
                    , nSize, 0,0);

            // The 'S' kind is fixed here and not taken from the settings. The average reads the
            // first line just written, so it must run after getSTOCHFAST.
            DSChartIndicator.getMA('S'
                    , m_lineDataList.get(0).m_dataArray
                    , m_lineDataList.get(1).m_dataArray
                    , m_signalBuffer
                    , m_indicatorConfig.m_nSignal
                    , nSize , 0,0);
        }
        else {
            if ( m_dataBuffer1 == null ) {
                m_dataBuffer1 = new double[m_indicatorConfig.m_nTerm1+1];
                m_dataBuffer2 = new double[m_indicatorConfig.m_nTerm1+1];
                m_dataBuffer3 = new double[m_indicatorConfig.m_nTerm1+1];
                m_indDataBuffer = new double[m_indicatorConfig.m_nSignal+1];
            }

            if ( m_tempIndBuffer == null ) {
                m_tempIndBuffer = new double[1];
                m_tempSignalBuffer = new double[1];
            }

            // With 50 bars and m_nTerm1 of 5, the three windows cover indexes 44 to 49, six values
            // each.
            int nDataIndex = nSize - m_indicatorConfig.m_nTerm1 -1;
            m_refChartDataManager.GetChartArray(ChartDataType.HIGH,nDataIndex,m_indicatorConfig.m_nTerm1+1,m_dataBuffer1);
            m_refChartDataManager.GetChartArray(ChartDataType.LOW,nDataIndex,m_indicatorConfig.m_nTerm1+1,m_dataBuffer2);
            m_refChartDataManager.GetChartArray(ChartDataType.CLOSE,nDataIndex,m_indicatorConfig.m_nTerm1+1,m_dataBuffer3);

            DSChartIndicator.getSTOCHFAST(m_dataBuffer1
                    , m_dataBuffer2
                    , m_dataBuffer3
                    , m_tempIndBuffer
                    , m_buffer1
                    , m_indicatorConfig.m_nTerm1
                    , nSize, nSize-1, 1);

            double val = m_tempIndBuffer[0];

            m_lineDataList.get(0).m_dataArray[nSize - 1] = val;

            // A window of m_nSignal + 1 values ends at the newest bar. If it starts before the
            // first bar, those slots get DBL_MAX: with 2 bars and a signal of 3, nStart is -2,
            // giving two DBL_MAX entries before indexes 0 and 1.
            int nStart = (nSize - 1) - m_indicatorConfig.m_nSignal;
            int index = 0;
            for(int i = nStart; i < nSize; i++) {
                if(i < 0) {
                    m_indDataBuffer[index++] = DSChartIndicator.DBL_MAX;
                }
                else {
                    m_indDataBuffer[index++] = m_lineDataList.get(0).m_dataArray[i];
                }
            }

            DSChartIndicator.getMA('S'
                    , m_indDataBuffer
                    , m_tempSignalBuffer
                    , m_signalBuffer
                    , m_indicatorConfig.m_nSignal
                    , nSize
                    , nSize -1
                    , 1);

            // Only the last signal value changes; earlier ones stay as the full pass computed
            // them.
            m_lineDataList.get(1).m_dataArray[nSize-1] = m_tempSignalBuffer[0];
        }
    }
}
