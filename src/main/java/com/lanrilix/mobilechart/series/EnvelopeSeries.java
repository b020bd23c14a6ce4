/*
 * Computes an envelope: a moving average of a chosen price series with an upper and a lower band,
 * through DSChartIndicator.getENVELOPE. ImportSettingData reads the period, multiplier,
 * moving-average method and price base from the settings and builds three legend entries.
 * CalculateData fills the upper, middle and lower line arrays. A full pass allocates m_buffer,
 * which later last-bar passes reuse, so the full pass must come first.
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

public class EnvelopeSeries extends Series {

    /**
     * Work buffer for getENVELOPE. It is sized nTerm1+10 on each full pass and reused by the
     * last-bar recalculation.
     */
    protected double[] m_buffer;
    /**
     * Holds the last nTerm1+1 prices for the last-bar recalculation. It is nulled with the arrays
     * on reset, so its length follows the current period.
     */
    protected double[] m_dataBuffer;

    /**
     * One-element outputs for the last bar: upper, lower and middle, in the order getENVELOPE
     * writes them.
     */
    protected double[] m_tempIndBuffer1;
    protected double[] m_tempIndBuffer2;
    protected double[] m_tempIndBuffer3;

    public EnvelopeSeries(Context context) {
        super(context);
    }

    @Override
    public void ImportSettingData(ChartIndicator chartIndicator) {

        if(chartIndicator == null)
            return;

        ArrayList<ChartIndicatorNode> indexNodeList = chartIndicator.GetIndexNodeList();
        ArrayList<ChartIndicatorLinePropertyNode> linePropertyNodeList = chartIndicator.GetLinePropertyNodeList();
        ArrayList<ChartIndicatorComboNode> comboNodeList = chartIndicator.GetComboNodeList();

        if(indexNodeList != null)
        {
            String label;
            double value;
            ChartIndicatorNode indexNode;
            // "nTimePeriod" is truncated to an int period, while "dMult" keeps its fractional
            // value. Other names are ignored.
            for(int i=0; i<indexNodeList.size(); i++)
            {
                indexNode = indexNodeList.get(i);
                label = indexNode.GetName(); value = indexNode.GetCurrentVal();

                if(label != null)
                {
                    if(label.equals("nTimePeriod"))
                    {
                        m_indicatorConfig.m_nTerm1 = (int)value;
                    }
                    else if(label.equals("dMult"))
                    {
                        m_indicatorConfig.m_dTerm2 = value;
                    }
                }
            }

            // Combo nodes are read only when index nodes exist. Each selected value must parse as
            // an int, or Integer.parseInt throws NumberFormatException. A "Calculation" combo sets
            // the moving-average method, and any other combo sets the price base.
            if(comboNodeList != null)
            {
                String comboVal;
                ChartIndicatorComboNode comboNode;
                for(int i=0; i<comboNodeList.size(); i++)
                {
                    comboNode = comboNodeList.get(i);
                    comboVal = comboNode.GetSelectedComboValue();
                    int nVal = Integer.parseInt(comboVal);

                    if(comboNode.GetLabel().equals("Calculation"))
                    {
                        m_indicatorConfig.m_maKind = ChartIndicator.GetMaMethod(nVal);
                    }
                    else
                    {
                        m_indicatorConfig.m_priceType = ChartIndicator.GetPriceBase(nVal);
                    }
                }
            }
        }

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
        SeriesLineInfo lineInfo;
        LineData lineData;

        lineInfo = new SeriesLineInfo();
        lineInfo.lineName = "Env. U_"+String.valueOf(m_indicatorConfig.m_nTerm1)+","+String.valueOf(m_indicatorConfig.m_dTerm2);
        lineInfo.lineVal = String.valueOf(m_indicatorConfig.m_nTerm1)+","+String.valueOf(m_indicatorConfig.m_dTerm2);
        lineData = m_lineDataList.get(0);
        lineInfo.lineColor = lineData.m_nLineColor;
        lineInfo.BuildInfoStringRect(m_textPaint);
        m_lineInfoList.add(lineInfo);

        lineInfo= new SeriesLineInfo();
        lineInfo.lineName = "Env. M";
        lineInfo.lineVal = "";
        lineData = m_lineDataList.get(1);
        lineInfo.lineColor = lineData.m_nLineColor;
        lineInfo.BuildInfoStringRect(m_textPaint);
        m_lineInfoList.add(lineInfo);

        lineInfo = new SeriesLineInfo();
        lineInfo.lineName = "Env. L";
        lineInfo.lineVal = "";
        lineData = m_lineDataList.get(2);
        lineInfo.lineColor = lineData.m_nLineColor;
        lineInfo.BuildInfoStringRect(m_textPaint);
        m_lineInfoList.add(lineInfo);
    }

    @Override
    public void CalculateData(boolean bReset) {

        if(bReset)
        {
            m_lineDataList.get(0).m_dataArray = null;
            m_lineDataList.get(1).m_dataArray = null;
            m_lineDataList.get(2).m_dataArray = null;

            m_dataBuffer = null;
        }

        int dataSize = m_refChartDataManager.GetChartDataSize();
        if(dataSize <= 0)
            return;

        // Bands are computed only when the period is positive and there are more bars than the
        // period, so period 20 needs at least 21 bars.
        if(dataSize > m_indicatorConfig.m_nTerm1 && m_indicatorConfig.m_nTerm1 > 0)
        {
            // A new or changed bar count forces a full pass over the whole price array. Otherwise
            // only the last bar is recomputed.
            if(m_lineDataList.get(0).m_dataArray == null || dataSize != m_lineDataList.get(0).m_dataArray.length)
            {
                m_lineDataList.get(0).m_dataArray = new double[dataSize];
                m_lineDataList.get(1).m_dataArray = new double[dataSize];
                m_lineDataList.get(2).m_dataArray = new double[dataSize];

                m_buffer = new double[m_indicatorConfig.m_nTerm1 + 10];
                double[] dataArray = m_refChartDataManager.GetChartArray(m_indicatorConfig.m_priceType);

                // The call's output order is upper, lower, middle, which maps to line indexes 0, 2
                // and 1.
                DSChartIndicator.getENVELOPE(m_indicatorConfig.m_maKind,
                        dataArray,
                        m_lineDataList.get(0).m_dataArray,  // upper
                        m_lineDataList.get(2).m_dataArray,  // lower
                        m_lineDataList.get(1).m_dataArray,  // ma
                        m_buffer,
                        m_indicatorConfig.m_nTerm1,
                        m_indicatorConfig.m_dTerm2,
                        dataSize,
                        0,
                        0);

            }
            else
            {
                if(m_dataBuffer == null)
                {
                    m_dataBuffer = new double[m_indicatorConfig.m_nTerm1+1];
                }
                if(m_tempIndBuffer1 == null)
                {
                    m_tempIndBuffer1 = new double[1];
                    m_tempIndBuffer2 = new double[1];
                    m_tempIndBuffer3 = new double[1];
                }

                // The window covers the last nTerm1+1 bars, so period 20 with 100 bars reads
                // indexes 79 to 99. Because dataSize exceeds nTerm1, start is never negative.
                int start = dataSize - m_indicatorConfig.m_nTerm1 - 1;
                int size = m_indicatorConfig.m_nTerm1 + 1;

                m_refChartDataManager.GetChartArray(m_indicatorConfig.m_priceType, start, size, m_dataBuffer);

                // The arguments dataSize-1 and 1 select only the last bar, and m_buffer from the
                // full pass is reused.
                DSChartIndicator.getENVELOPE(m_indicatorConfig.m_maKind, m_dataBuffer, m_tempIndBuffer1, m_tempIndBuffer2, m_tempIndBuffer3, m_buffer, m_indicatorConfig.m_nTerm1, m_indicatorConfig.m_dTerm2, dataSize, dataSize-1, 1);

                m_lineDataList.get(0).m_dataArray[dataSize-1] = m_tempIndBuffer1[0];
                m_lineDataList.get(2).m_dataArray[dataSize-1] = m_tempIndBuffer2[0];
                m_lineDataList.get(1).m_dataArray[dataSize-1] = m_tempIndBuffer3[0];
            }
        }
    }
}
