/*
 * Computes a slow stochastic oscillator as two chart lines, slow %K and its %D signal, from high,
 * low and close prices. ImportSettingData must run first. It reads the periods into
 * m_indicatorConfig, appends one LineData per line property node, builds the two legend entries
 * and adds the reference levels 80 and 20. CalculateData then takes one of two paths. It fills
 * both lines in full through DSChartIndicator, which also seeds the m_buffer1..3 and
 * m_signalBuffer state. Or, when the data length is unchanged, it recomputes only the last bar
 * from a short price window and that saved state.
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

public class StochasticSlowSeries extends Series {
    /**
     * Price windows of m_nTerm1 + 1 high, low and close values, plus the last m_nSignal + 1 %K
     * values, used only by the last-bar path.
     */
    protected double[] m_dataBuffer1;
    protected double[] m_dataBuffer2;
    protected double[] m_dataBuffer3;
    protected double[] m_indDataBuffer;

    /**
     * One-element outputs that receive the newly computed %K and %D of the last bar.
     */
    protected double[] m_tempIndBuffer;
    protected double[] m_tempSignalBuffer;

    /**
     * Allocated by the full calculation and passed again on every last-bar call, so the full path
     * must have run before the last-bar path.
     */
    protected double[] m_buffer1;
    protected double[] m_buffer2;
    protected double[] m_buffer3;
    protected double[] m_signalBuffer;

    public StochasticSlowSeries(Context context) {
        super(context);
    }

    public void ImportSettingData(ChartIndicator data) {
        if (data == null) return;

        ArrayList<ChartIndicatorNode> indexNodeList = data.GetIndexNodeList();
        ArrayList<ChartIndicatorLinePropertyNode> linePropertyNodeList = data.GetLinePropertyNodeList();

        if (indexNodeList != null) {
            int cnt = indexNodeList.size();
            for (int i = 0; i < cnt; i++) {
                ChartIndicatorNode node = indexNodeList.get(i);
                String target = node.GetName();
                double tempVal = node.GetCurrentVal();

                if (target != null) {
                    // Values are cast to int, so any fraction is dropped; names that match none of
                    // the three keys are ignored.
                    if (target.equals("nTimePeriod")) {
                        m_indicatorConfig.m_nTerm1 = (int) tempVal;
                    } else if (target.equals("nSlowK")) {
                        m_indicatorConfig.m_nTerm2 = (int) tempVal;
                    } else if (target.equals("nSlowD")) {
                        m_indicatorConfig.m_nSignal = (int) tempVal;
                    }
                }
            }
        }

        if (linePropertyNodeList != null) {
            int cnt = linePropertyNodeList.size();
            for (int i = 0; i < cnt; i++) {
                ChartIndicatorLinePropertyNode node = linePropertyNodeList.get(i);
                LineData lineNode = new LineData();

                lineNode.m_bLineShow = node.GetLineFlag();
                lineNode.m_nLineColor = node.GetLineColor();
                lineNode.m_nLineWidth = node.GetLineWidth();

                m_lineDataList.add(lineNode);
            }
        }

        m_lineInfoList.clear();

        SeriesLineInfo seriesLineinfo1 = new SeriesLineInfo();
        // Needs at least two line property nodes, else get(1) throws; with m_nTerm1 = 14 and
        // m_nTerm2 = 3 the first name is "Slow %K_14,3".
        seriesLineinfo1.lineColor = m_lineDataList.get(0).m_nLineColor;
        seriesLineinfo1.lineName = "Slow %K_" + String.valueOf(m_indicatorConfig.m_nTerm1) + "," + String.valueOf(m_indicatorConfig.m_nTerm2);
        seriesLineinfo1.lineVal = String.valueOf(m_indicatorConfig.m_nTerm1) + "," + String.valueOf(m_indicatorConfig.m_nTerm2);
        seriesLineinfo1.BuildInfoStringRect(m_textPaint);
        m_lineInfoList.add(seriesLineinfo1);

        SeriesLineInfo seriesLineinfo2 = new SeriesLineInfo();
        seriesLineinfo2.lineColor = m_lineDataList.get(1).m_nLineColor;
        seriesLineinfo2.lineName = "Slow %D_" + String.valueOf(m_indicatorConfig.m_nSignal);
        seriesLineinfo2.lineVal = String.valueOf(m_indicatorConfig.m_nSignal);
        seriesLineinfo2.BuildInfoStringRect(m_textPaint);
        m_lineInfoList.add(seriesLineinfo2);

        m_standLineList.add(80);
        m_standLineList.add(20);
    }

    public void CalculateData(boolean bReset) {
        if (bReset) {
            m_lineDataList.get(0).m_dataArray = null;
            m_lineDataList.get(1).m_dataArray = null;

            // Nulling m_dataBuffer1 makes the last-bar path reallocate all four window buffers, so
            // they pick up changed periods.
            m_dataBuffer1 = null;
            m_indDataBuffer = null;
        }

        int nDataSize = m_refChartDataManager.GetChartDataSize();
        if (nDataSize <= 0) return;

        // Requires more bars than m_nTerm1 + m_nTerm2 - 1, e.g. 14 and 3 need at least 17 bars;
        // with fewer, or a zero period, both lines keep their previous arrays.
        if (nDataSize > (m_indicatorConfig.m_nTerm1 + m_indicatorConfig.m_nTerm2 - 1) && m_indicatorConfig.m_nTerm1 > 0 && m_indicatorConfig.m_nTerm2 > 0) {
            if (m_lineDataList.get(0).m_dataArray == null || nDataSize != m_lineDataList.get(0).m_dataArray.length) //초기 계산
            {
                m_lineDataList.get(0).m_dataArray = new double[nDataSize];
                m_lineDataList.get(1).m_dataArray = new double[nDataSize];

                // Sizes follow the periods at the time of this call; the last-bar path reuses
                // these arrays without checking them.
                m_buffer1 = new double[8];
                m_buffer2 = new double[m_indicatorConfig.m_nTerm2 + 1];
                m_buffer3 = new double[m_indicatorConfig.m_nTerm2 + 1];
                m_signalBuffer = new double[m_indicatorConfig.m_nSignal + 10];

                DSChartIndicator.getSTOCHSLOW(m_refChartDataManager.GetChartArray(ChartDataType.HIGH), m_refChartDataManager.GetChartArray(ChartDataType.LOW), m_refChartDataManager.GetChartArray(ChartDataType.CLOSE), m_lineDataList.get(0).m_dataArray, m_buffer1, m_buffer2, m_buffer3, m_indicatorConfig.m_nTerm1, m_indicatorConfig.m_nTerm2, nDataSize, 0, 0);
                DSChartIndicator.getMA('S', m_lineDataList.get(0).m_dataArray, m_lineDataList.get(1).m_dataArray, m_signalBuffer, m_indicatorConfig.m_nSignal, nDataSize, 0, 0);
            } else //이전 계산 값을 사용하여 새로운 데이터만 계산한다. 비용이 적음.
            {
                if (m_dataBuffer1 == null) {
                    m_dataBuffer1 = new double[m_indicatorConfig.m_nTerm1 + 1];
                    m_dataBuffer2 = new double[m_indicatorConfig.m_nTerm1 + 1];
                    m_dataBuffer3 = new double[m_indicatorConfig.m_nTerm1 + 1];
                    m_indDataBuffer = new double[m_indicatorConfig.m_nSignal + 1];
                }

                if (m_tempIndBuffer == null) {
                    m_tempIndBuffer = new double[1];
                    m_tempSignalBuffer = new double[1];
                }

                // Start of the last m_nTerm1 + 1 bars; with 100 bars and m_nTerm1 = 14 it reads
                // bars 85 to 99, and the guard above keeps it at zero or more.
                int nIndex = nDataSize - m_indicatorConfig.m_nTerm1 - 1;
                int nSize = m_indicatorConfig.m_nTerm1 + 1;

                m_refChartDataManager.GetChartArray(ChartDataType.HIGH, nIndex, nSize, m_dataBuffer1);
                m_refChartDataManager.GetChartArray(ChartDataType.LOW, nIndex, nSize, m_dataBuffer2);
                m_refChartDataManager.GetChartArray(ChartDataType.CLOSE, nIndex, nSize, m_dataBuffer3);

                // Unlike the full call's trailing 0, 0, this call passes nDataSize - 1 and 1
                // together with the saved m_buffer1..3 state.
                DSChartIndicator.getSTOCHSLOW(m_dataBuffer1, m_dataBuffer2, m_dataBuffer3, m_tempIndBuffer, m_buffer1, m_buffer2, m_buffer3, m_indicatorConfig.m_nTerm1, m_indicatorConfig.m_nTerm2, nDataSize, nDataSize - 1, 1);

                m_lineDataList.get(0).m_dataArray[nDataSize - 1] = m_tempIndBuffer[0];

                // Copies the last m_nSignal + 1 %K values, which fills m_indDataBuffer exactly;
                // with 100 bars and m_nSignal = 3 it takes bars 96 to 99, and slots before bar 0
                // get DBL_MAX.
                int nPos = nDataSize - 1 - m_indicatorConfig.m_nSignal;
                int nPos2 = 0;
                while (nPos < nDataSize) {
                    m_indDataBuffer[nPos2++] = (nPos < 0) ? DSChartIndicator.DBL_MAX : m_lineDataList.get(0).m_dataArray[nPos];
                    nPos++;
                }

                DSChartIndicator.getMA('S', m_indDataBuffer, m_tempSignalBuffer, m_signalBuffer, m_indicatorConfig.m_nSignal, nDataSize, nDataSize - 1, 1);
                m_lineDataList.get(1).m_dataArray[nDataSize - 1] = m_tempSignalBuffer[0];
            }
        }
    }
}
