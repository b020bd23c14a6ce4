/*
 * Computes on-balance volume from close and volume arrays, plus a moving-average signal line over
 * it, and stores both in the first two entries of m_lineDataList. ImportSettingData must run
 * first: it reads the signal period and MA kind, builds the line styles and sets up the two legend
 * entries. CalculateData recomputes every bar when the cached arrays are missing or the bar count
 * has changed. Otherwise it recomputes only the last bar, reusing m_buffer and m_signalBuffer from
 * the last full pass.
 */
package com.lanrilix.mobilechart.series;

import android.content.Context;

import com.lanrilix.dschartmodule.DSChartIndicator;
import com.lanrilix.mobilechart.area.Series;
import com.lanrilix.mobilechart.common.ChartDataType;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicator;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorComboNode;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorLinePropertyNode;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorNode;

import java.util.ArrayList;

public class ObvSeries extends Series
{
    /**
     * Work state passed to getOBV; the full pass allocates it and the last-bar pass passes it
     * again unchanged, so a full pass must have run first.
     */
    protected double[] m_buffer;
    /**
     * Each receives one close or one volume value on the last-bar pass.
     */
    protected double[] m_dataBuffer1;
    protected double[] m_dataBuffer2;
	/**
	 * Window of the last nSignal + 1 OBV values fed to getMA on the last-bar pass; it is allocated
	 * once, with the period current at that time.
	 */
	protected double[] m_dataBufferInd;
	/**
	 * Work state for getMA, sized nSignal + 10 on each full pass and reused by the last-bar pass.
	 */
	protected double[] m_signalBuffer;
    /**
     * One-slot outputs of the last-bar pass, copied into the last element of each line array.
     */
    protected double[] m_tempIndBuffer;
    protected double[] m_tempSignalBuffer;

    public ObvSeries(Context context)
    {
        super(context);
    }

    @Override
    public void ImportSettingData(ChartIndicator indicator)
    {
    	if (indicator == null)
    		return;

    	ArrayList<ChartIndicatorNode> indexList = indicator.GetIndexNodeList();
    	ArrayList<ChartIndicatorLinePropertyNode> lineList = indicator.GetLinePropertyNodeList();
        ArrayList<ChartIndicatorComboNode> comboList = indicator.GetComboNodeList();

    	if (indexList != null)
    	{
    		for (int i = 0; i < indexList.size(); ++i)
    		{
    			ChartIndicatorNode node = indexList.get(i);
    			String name = node.GetName();
    			double value = node.GetCurrentVal();
    			if (name != null)
    			{
    				if (name.equals("nSignalTime"))
                    {
                        // Truncates the node's double value to an int period, e.g. 9.0 becomes 9.
                        m_indicatorConfig.m_nSignal = (int)value;
                    }
    			}
    		}
            // Each selected combo text must parse as an integer, or Integer.parseInt throws
            // NumberFormatException; with several combo nodes the last one decides the MA kind,
            // and this block runs only when the index list is present.
            if (comboList != null)
            {
                for (int i = 0; i < comboList.size(); ++i)
                {
                    ChartIndicatorComboNode node = comboList.get(i);
                    String seltext = node.GetSelectedComboValue();
                    int method = Integer.parseInt(seltext);
                    m_indicatorConfig.m_maKind = ChartIndicator.GetMaMethod(method);
                }
            }
    	}

    	if (lineList != null)
    	{
    		for (int i = 0; i < lineList.size(); ++i)
    		{
    			ChartIndicatorLinePropertyNode node = lineList.get(i);
    			Series.LineData line = new Series.LineData();
    			line.m_bLineShow = node.GetLineFlag();
    			line.m_nLineColor = node.GetLineColor();
    			line.m_nLineWidth = node.GetLineWidth();

    			// Entries are appended without clearing, and the legend and CalculateData use
    			// entries 0 and 1 (OBV, then signal); with fewer than two line nodes those get
    			// calls throw.
    			m_lineDataList.add(line);
    		}
    	}

    	m_lineInfoList.clear();

    	SeriesLineInfo info = new SeriesLineInfo();
    	info.lineColor = m_lineDataList.get(0).m_nLineColor;
    	info.lineName = "OBV";
    	info.lineVal = "";
    	info.BuildInfoStringRect(m_textPaint);
    	m_lineInfoList.add(info);

        info = new SeriesLineInfo();
        info.lineColor = m_lineDataList.get(1).m_nLineColor;
        // With a period of 9 the label reads Signal_9 and the value field holds 9.
        info.lineName = "Signal_" + String.valueOf(m_indicatorConfig.m_nSignal);
        info.lineVal = String.valueOf(m_indicatorConfig.m_nSignal);
        info.BuildInfoStringRect(m_textPaint);
        m_lineInfoList.add(info);

    	m_standLineList.add(0);
    }

    @Override
    public void CalculateData(boolean bDataChanged)
    {
        // Dropping both cached arrays makes the null test below force a full recompute instead of
        // a last-bar update.
        if (bDataChanged)
        {
            m_lineDataList.get(0).m_dataArray = null;
            m_lineDataList.get(1).m_dataArray = null;
        }

        int nDataSize = m_refChartDataManager.GetChartDataSize();
        if (nDataSize <= 0)
            return;

        // With two bars or fewer nothing is computed, and any existing arrays are left as they
        // are.
        if (nDataSize > 2)
        {
            // A missing array or a changed bar count takes the full path; an equal count means
            // only the last bar's values are refreshed.
            if ((m_lineDataList.get(0).m_dataArray == null) || (nDataSize != m_lineDataList.get(0).m_dataArray.length))
            {
                m_lineDataList.get(0).m_dataArray = new double[nDataSize];
                m_lineDataList.get(1).m_dataArray = new double[nDataSize];

                m_buffer = new double[2];
                m_signalBuffer = new double[m_indicatorConfig.m_nSignal + 10];

                DSChartIndicator.getOBV(
                        m_refChartDataManager.GetChartArray(ChartDataType.CLOSE),
                        m_refChartDataManager.GetChartArray(ChartDataType.VOLUME),
                        m_lineDataList.get(0).m_dataArray,
                        m_buffer,
                        nDataSize,
                        0,
                        0);

                // The signal needs more bars than its period; otherwise every signal slot gets
                // DBL_MAX, the empty-value marker.
                if (m_indicatorConfig.m_nSignal < nDataSize)
                {
                    DSChartIndicator.getMA(
                            m_indicatorConfig.m_maKind,
                            m_lineDataList.get(0).m_dataArray,
                            m_lineDataList.get(1).m_dataArray,
                            m_signalBuffer,
                            m_indicatorConfig.m_nSignal,
                            nDataSize,
                            0,
                            0);
                }
                else
                {
                    for (int i = 0; i < nDataSize; ++i)
                    {
                        m_lineDataList.get(1).m_dataArray[i] = DSChartIndicator.DBL_MAX;
                    }
                }
            }
            else
            {
                if (m_dataBuffer1 == null)
                {
                    m_dataBuffer1 = new double[2];
                    m_dataBuffer2 = new double[2];
                }

				if (m_dataBufferInd == null)
					m_dataBufferInd = new double[m_indicatorConfig.m_nSignal + 1];

				if (m_tempIndBuffer == null)
                {
                    m_tempIndBuffer = new double[1];
                    m_tempSignalBuffer = new double[1];
                }

                //최종 지표 데이터 계산
                int nSubStartIdx = nDataSize - 2;
                m_refChartDataManager.GetChartArray(ChartDataType.CLOSE, nSubStartIdx, 1, m_dataBuffer1);
                m_refChartDataManager.GetChartArray(ChartDataType.VOLUME, nSubStartIdx, 1, m_dataBuffer2);

                // Uses the m_buffer filled by the last full pass and asks for a single value at
                // index nDataSize - 1, written to m_tempIndBuffer[0].
                DSChartIndicator.getOBV(
                        m_dataBuffer1,
                        m_dataBuffer2,
                        m_tempIndBuffer,
                        m_buffer,
                        nDataSize,
                        nDataSize - 1,
                        1);

                m_lineDataList.get(0).m_dataArray[nDataSize - 1] = m_tempIndBuffer[0];

                // Example: 100 bars and a period of 9 give 90, so indices 90 to 99 (ten values)
                // fill the nSignal + 1 slot window; a period at or above the last index makes this
                // negative.
                int nIndDataStartIdx = nDataSize - 1 - m_indicatorConfig.m_nSignal;
                if (nIndDataStartIdx >= 0)
                {
                    for (int i = 0, nIndex = nIndDataStartIdx; nIndex < nDataSize; ++i, ++nIndex)
                    {
                        m_dataBufferInd[i] = (nIndex < 0) ?
                                DSChartIndicator.DBL_MAX : m_lineDataList.get(0).m_dataArray[nIndex];
                    }

                    // Computes only the newest signal value from the window, reusing
                    // m_signalBuffer from the full pass.
                    DSChartIndicator.getMA(
                            m_indicatorConfig.m_maKind,
                            m_dataBufferInd,
                            m_tempSignalBuffer,
                            m_signalBuffer,
                            m_indicatorConfig.m_nSignal,
                            nDataSize,
                            nDataSize - 1,
                            1);

                    m_lineDataList.get(1).m_dataArray[nDataSize - 1] = m_tempSignalBuffer[0];
                }
                else
                {
                    // Too few bars for the period, so the newest signal slot is marked empty with
                    // DBL_MAX.
                    m_lineDataList.get(1).m_dataArray[nDataSize - 1] = DSChartIndicator.DBL_MAX;
                }
            }
        }
    }
}
