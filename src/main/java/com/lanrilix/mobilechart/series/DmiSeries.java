/*
 * Computes the directional movement lines (+DI, -DI, ADX and ADXR) from high, low and close prices
 * through DSChartIndicator. ImportSettingData reads the three periods and four line styles from
 * the indicator settings and builds the legend entries. CalculateData then fills the four line
 * arrays. When the bar count matches the existing arrays, only the last bar is recomputed, and
 * that pass reuses the m_buffer1 and m_buffer2 work state left by the last full pass, so a full
 * pass must come first. ADX and ADXR each run only when there are enough bars for the periods
 * before them.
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

public class DmiSeries extends Series {

    /**
     * Work buffers for getDMI (six values) and getADX (two values). They are allocated on each
     * full pass and passed again on last-bar passes, so they carry state between calls.
     */
    protected double[] m_buffer1;
    protected double[] m_buffer2;
    /**
     * Two-bar windows of high, low and close prices, used for the last-bar recalculation.
     */
    protected double[] m_dataBuffer1;
    protected double[] m_dataBuffer2;
    protected double[]m_dataBuffer3;
    /**
     * Holds the last nTerm3+1 ADX values passed to getADXR on last-bar passes. It is nulled on
     * reset so that it is reallocated at the current period length.
     */
    protected double[]m_indBuffer;

    /**
     * One-element outputs for the last bar: +DI, -DI, ADX and ADXR, in that order.
     */
    protected double[]m_tempIndBuffer1;
    protected double[]m_tempIndBuffer2;
    protected double[]m_tempIndBuffer3;
    protected double[]m_tempIndBuffer4;


    public DmiSeries(Context context) {
        super(context);
    }


    @Override
    public void ImportSettingData(ChartIndicator chartIndicator) {

        if(chartIndicator == null)
            return;

        ArrayList<ChartIndicatorNode> indexNodeList = chartIndicator.GetIndexNodeList();
        ArrayList<ChartIndicatorLinePropertyNode> linePropertyNodeList = chartIndicator.GetLinePropertyNodeList();

        if(indexNodeList != null)
        {
            String label;
            double value;
            ChartIndicatorNode indexNode;

            // Each index node is matched by name and unknown names are ignored. The value is
            // truncated to int, so 14.7 becomes period 14.
            for(int i=0; i<indexNodeList.size(); i++)
            {
                indexNode = indexNodeList.get(i);
                label = indexNode.GetName();
                value = indexNode.GetCurrentVal();

                if(label != null)
                {
                    if(label.equals("nDI"))
                        m_indicatorConfig.m_nTerm1 = (int)value;
                    else if(label.equals("nADX"))
                        m_indicatorConfig.m_nTerm2 = (int)value;
                    else if(label.equals("nADXR"))
                        m_indicatorConfig.m_nTerm3 = (int)value;
                }
            }

        }

        // One LineData is added per line property node, in node order. Indexes 0 to 3 are read
        // below as +DI, -DI, ADX and ADXR, so fewer than four nodes makes get() throw
        // IndexOutOfBoundsException.
        if(linePropertyNodeList != null)
        {
            LineData lineData;
            ChartIndicatorLinePropertyNode linePropertyNode;
            for(int i=0; i<linePropertyNodeList.size(); i++)
            {
                linePropertyNode = linePropertyNodeList.get(i);
                lineData = new LineData();
                lineData.m_bLineShow = linePropertyNode.GetLineFlag();
                lineData.m_nLineColor = linePropertyNode.GetLineColor();
                lineData.m_nLineWidth = linePropertyNode.GetLineWidth();
                m_lineDataList.add(lineData);
            }
        }

        m_lineInfoList.clear();
        LineData lineData;

        // With periods 14, 14 and 9 the legend names are "+DI_14", "-DI", "ADX_14" and "ADXR_9".
        // The -DI entry carries the +DI period in its value but not in its name.
        SeriesLineInfo info = new SeriesLineInfo();
        lineData = m_lineDataList.get(0);
        info.lineColor = lineData.m_nLineColor;
        info.lineName = "+DI_"+String.valueOf(m_indicatorConfig.m_nTerm1);
        info.lineVal = String.valueOf(m_indicatorConfig.m_nTerm1);
        info.BuildInfoStringRect(m_textPaint);
        m_lineInfoList.add(info);

        info = new SeriesLineInfo();
        lineData = m_lineDataList.get(1);
        info.lineColor = lineData.m_nLineColor;
        info.lineName = "-DI";
        info.lineVal = String.valueOf(m_indicatorConfig.m_nTerm1);
        info.BuildInfoStringRect(m_textPaint);
        m_lineInfoList.add(info);

        info = new SeriesLineInfo();
        lineData = m_lineDataList.get(2);
        info.lineColor = lineData.m_nLineColor;
        info.lineName = "ADX_"+String.valueOf(m_indicatorConfig.m_nTerm2);
        info.lineVal = String.valueOf(m_indicatorConfig.m_nTerm2);
        info.BuildInfoStringRect(m_textPaint);
        m_lineInfoList.add(info);

        info = new SeriesLineInfo();
        lineData = m_lineDataList.get(3);
        info.lineColor = lineData.m_nLineColor;
        info.lineName = "ADXR_"+String.valueOf(m_indicatorConfig.m_nTerm3);
        info.lineVal = String.valueOf(m_indicatorConfig.m_nTerm3);
        info.BuildInfoStringRect(m_textPaint);
        m_lineInfoList.add(info);

        // Adds 20 to the inherited standard-line list.
        m_standLineList.add(20);
    }

    @Override
    public void CalculateData(boolean bReset) {

        // Clearing the arrays makes the size check below fail, which forces a full recomputation
        // and reallocates m_indBuffer at the current ADXR period.
        if(bReset)
        {
            m_lineDataList.get(0).m_dataArray = null;
            m_lineDataList.get(1).m_dataArray = null;
            m_lineDataList.get(2).m_dataArray = null;
            m_lineDataList.get(3).m_dataArray = null;
            m_indBuffer = null;
        }

        int dataSize = m_refChartDataManager.GetChartDataSize();
        if(dataSize <= 0)
            return;

        // DMI needs more than nTerm1+1 bars, so nTerm1 14 needs at least 16 bars. With fewer bars
        // or a non-positive period the arrays are left untouched.
        if(dataSize > m_indicatorConfig.m_nTerm1+1 && m_indicatorConfig.m_nTerm1 > 0)
        {
            // A full pass runs when there are no arrays yet or the bar count has changed, for
            // example when a bar was appended. Otherwise only the last bar is refreshed.
            if(m_lineDataList.get(0).m_dataArray == null || dataSize != m_lineDataList.get(0).m_dataArray.length)
            {
                m_lineDataList.get(0).m_dataArray = new double[dataSize];
                m_lineDataList.get(1).m_dataArray = new double[dataSize];
                m_lineDataList.get(2).m_dataArray = new double[dataSize];
                m_lineDataList.get(3).m_dataArray = new double[dataSize];

                m_buffer1 = new double[6];
                m_buffer2 = new double[2];

                double[] highArray = m_refChartDataManager.GetChartArray(ChartDataType.HIGH);
                double[] lowArray = m_refChartDataManager.GetChartArray(ChartDataType.LOW);
                double[] closeArray = m_refChartDataManager.GetChartArray(ChartDataType.CLOSE);

                DSChartIndicator.getDMI(highArray, lowArray, closeArray, m_lineDataList.get(0).m_dataArray, m_lineDataList.get(1).m_dataArray, m_buffer1, m_indicatorConfig.m_nTerm1, dataSize, 0, 0);

                // With periods 14, 14 and 9, ADX needs more than 28 bars and ADXR more than 36
                // (14+14+9-1).
                if(m_indicatorConfig.m_nTerm2 > 0 && dataSize > m_indicatorConfig.m_nTerm1 + m_indicatorConfig.m_nTerm2)
                {
                    DSChartIndicator.getADX(m_lineDataList.get(0).m_dataArray, m_lineDataList.get(1).m_dataArray, m_lineDataList.get(2).m_dataArray, m_buffer2, m_indicatorConfig.m_nTerm2, dataSize, 0, 0);

                    if(m_indicatorConfig.m_nTerm3 > 0 && dataSize > m_indicatorConfig.m_nTerm1 + m_indicatorConfig.m_nTerm2 + m_indicatorConfig.m_nTerm3-1)
                    {
                        DSChartIndicator.getADXR(m_lineDataList.get(2).m_dataArray, m_lineDataList.get(3).m_dataArray, m_indicatorConfig.m_nTerm3, dataSize, 0, 0);
                    }
                }
            }
            else
            {
                if (m_dataBuffer1 == null) {
                    m_dataBuffer1 = new double[2];
                    m_dataBuffer2 = new double[2];
                    m_dataBuffer3 = new double[2];
                }

                if (m_tempIndBuffer1 == null) {
                    m_tempIndBuffer1 = new double[1];
                    m_tempIndBuffer2 = new double[1];
                    m_tempIndBuffer3 = new double[1];
                    m_tempIndBuffer4 = new double[1];
                }

                if (m_indBuffer == null) {
                    m_indBuffer = new double[m_indicatorConfig.m_nTerm3 + 1];
                }

                // The last bar's DMI depends on the previous bar, so the two latest bars are
                // copied. The call passes dataSize-1 and 1, and m_buffer1 from the full pass
                // supplies the running state.
                int start = dataSize-2;
                m_refChartDataManager.GetChartArray(ChartDataType.HIGH, start, 2,
                        m_dataBuffer1);
                m_refChartDataManager.GetChartArray(ChartDataType.LOW, start, 2,
                        m_dataBuffer2);
                m_refChartDataManager.GetChartArray(ChartDataType.CLOSE, start, 2,
                        m_dataBuffer3);

                DSChartIndicator.getDMI(m_dataBuffer1, m_dataBuffer2, m_dataBuffer3, m_tempIndBuffer1,
                        m_tempIndBuffer2, m_buffer1, m_indicatorConfig.m_nTerm1, dataSize, dataSize - 1, 1);

                m_lineDataList.get(0).m_dataArray[dataSize-1] = m_tempIndBuffer1[0];
                m_lineDataList.get(1).m_dataArray[dataSize-1] = m_tempIndBuffer2[0];

                // These are the same bar thresholds as the full pass. ADX for the last bar is
                // built from the one-element +DI and -DI results and the state in m_buffer2.
                if (m_indicatorConfig.m_nTerm2 > 0 && dataSize > m_indicatorConfig.m_nTerm1 + m_indicatorConfig.m_nTerm2) {
                    DSChartIndicator.getADX(m_tempIndBuffer1, m_tempIndBuffer2, m_tempIndBuffer3, m_buffer2, m_indicatorConfig.m_nTerm2, dataSize, dataSize - 1, 1);
                    m_lineDataList.get(2).m_dataArray[dataSize - 1] = m_tempIndBuffer3[0];

                    // Copies the nTerm3+1 ADX values ending at the last bar into m_indBuffer. With
                    // nTerm3 9 and 100 bars, indexes 90 to 99 fill its ten slots.
                    int destPos = 0;
                    for (int i = dataSize - 1 - m_indicatorConfig.m_nTerm3; i < dataSize; i++) {
                        m_indBuffer[destPos++] = m_lineDataList.get(2).m_dataArray[i];
                    }

                    if (m_indicatorConfig.m_nTerm3 > 0 && dataSize > m_indicatorConfig.m_nTerm1 + m_indicatorConfig.m_nTerm2 + m_indicatorConfig.m_nTerm3 - 1) {
                        DSChartIndicator.getADXR(m_indBuffer, m_tempIndBuffer4, m_indicatorConfig.m_nTerm3, dataSize, dataSize - 1, 1);
                        m_lineDataList.get(3).m_dataArray[dataSize - 1] = m_tempIndBuffer4[0];
                    }
                }
            }
        }
    }
}
