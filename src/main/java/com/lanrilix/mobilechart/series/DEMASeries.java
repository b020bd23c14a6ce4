/*
 * Computes a double exponential moving average line over one chosen price series of the chart data
 * and stores it in the first entry of m_lineDataList. ImportSettingData must run before
 * CalculateData, because it sets the period and price type in m_indicatorConfig and creates the
 * line entry that CalculateData fills. CalculateData either recomputes the whole array through
 * DSChartIndicator.getDEMA or, when the bar count is unchanged, recomputes only the last value,
 * reusing m_buffer from the full pass.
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

public class DEMASeries extends Series {
    /**
     * Work buffer handed to getDEMA. The full calculation allocates it and each last-bar update
     * passes it again, so it carries state between the two paths.
     */
    protected double[] m_buffer;

    protected double[] m_dataBuffer;
    protected double[] m_dataBufferInd;

    /**
     * One-slot output that receives the recomputed last value before it is copied into the line
     * array.
     */
    protected double[] m_tempIndBuffer;

    public DEMASeries(Context context) {
        super(context);
    }

    public void ImportSettingData(ChartIndicator setting) {
        if (setting == null) return;

        ArrayList<ChartIndicatorNode> indexNodeList = setting.GetIndexNodeList();
        ArrayList<ChartIndicatorLinePropertyNode> lineNodeList = setting.GetLinePropertyNodeList();
        ArrayList<ChartIndicatorComboNode> ComboNodeList = setting.GetComboNodeList();

        if (indexNodeList != null) {
            for (int i = 0; i < indexNodeList.size(); i++) {
                ChartIndicatorNode node = indexNodeList.get(i);
                String name = node.GetName();
                double value = node.GetCurrentVal();

                // Only the period node is read; any other index node is ignored.
                if (name != null && name.equals("nTimePeriod")) {
                    m_indicatorConfig.m_nTerm1 = (int) value;
                }
            }

            if (ComboNodeList != null) {
                for (int i = 0; i < ComboNodeList.size(); i++) {
                    ChartIndicatorComboNode node = ComboNodeList.get(i);
                    String value = node.GetSelectedComboValue();
                    // Each combo node overwrites the price type, so the last one wins. A
                    // non-numeric selection throws NumberFormatException.
                    int data = Integer.parseInt(value);
                    m_indicatorConfig.m_priceType = ChartIndicator.GetPriceBase(data);
                }
            }
        }

        if (lineNodeList != null) {
            for (int i = 0; i < lineNodeList.size(); i++) {
                ChartIndicatorLinePropertyNode node = lineNodeList.get(i);
                LineData lineData = new LineData();
                lineData.m_bLineShow = node.GetLineFlag();
                lineData.m_nLineColor = node.GetLineColor();
                lineData.m_nLineWidth = node.GetLineWidth();

                m_lineDataList.add(lineData);
            }
        }

        m_lineInfoList.clear();

        SeriesLineInfo seriesLineInfo = new SeriesLineInfo();
        // At least one line property node must have been added, otherwise get(0) throws.
        seriesLineInfo.lineColor = m_lineDataList.get(0).m_nLineColor;
        seriesLineInfo.lineName = "DEMA_" + String.valueOf(m_indicatorConfig.m_nTerm1);
        seriesLineInfo.lineVal = String.valueOf(m_indicatorConfig.m_nTerm1);
        seriesLineInfo.BuildInfoStringRect(m_textPaint);

        m_lineInfoList.add(seriesLineInfo);
    }

    public void CalculateData(boolean bClear) {
        if (bClear) {
            m_lineDataList.get(0).m_dataArray = null;
            m_dataBuffer = null;
        }

        int nDataSize = m_refChartDataManager.GetChartDataSize();
        if (nDataSize <= 0) return;

        // With a period of 10 the line needs at least 20 bars, because 10 * 2 - 1 = 19 bars is
        // rejected. A zero or negative period also returns without touching the data.
        if (nDataSize <= m_indicatorConfig.m_nTerm1 * 2 - 1 || m_indicatorConfig.m_nTerm1 <= 0)
            return;

        // A line array the same length as the data means no bar was added, so only the last value
        // is refreshed instead of reallocating and recomputing every point.
        if (m_lineDataList.get(0).m_dataArray != null && nDataSize == m_lineDataList.get(0).m_dataArray.length) {
            if (m_dataBuffer == null) {
                m_dataBuffer = new double[m_indicatorConfig.m_nTerm1 + 1];
            }

            if (m_tempIndBuffer == null) {
                m_tempIndBuffer = new double[1];
            }

            int lastDataIndex = nDataSize - 1;

            m_refChartDataManager.GetChartArray(
                    m_indicatorConfig.m_priceType, lastDataIndex, 1, m_dataBuffer
            );

            DSChartIndicator.getDEMA(
                    m_dataBuffer, m_tempIndBuffer, m_buffer, m_indicatorConfig.m_nTerm1,
                    nDataSize, lastDataIndex, 1
            );

            m_lineDataList.get(0).m_dataArray[lastDataIndex] = m_tempIndBuffer[0];
        } else {
            // A changed bar count or a cleared array starts over with a fresh array sized to the
            // data and a new work buffer.
            m_lineDataList.get(0).m_dataArray = new double[nDataSize];
            m_buffer = new double[6];

            DSChartIndicator.getDEMA(
                    m_refChartDataManager.GetChartArray(m_indicatorConfig.m_priceType),
                    m_lineDataList.get(0).m_dataArray, m_buffer, m_indicatorConfig.m_nTerm1,
                    nDataSize, 0, 0
            );
        }
    }
}
