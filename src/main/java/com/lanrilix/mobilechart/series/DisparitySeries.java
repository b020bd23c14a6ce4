/*
 * Computes up to four disparity lines, each comparing a chosen price series with its moving
 * average over its own period, and stores them in the first four entries of m_lineDataList.
 * ImportSettingData fills the periods, the average method and the price type in m_indicatorConfig,
 * builds the four legend entries and adds a reference level of 100. CalculateData then fills the
 * line arrays through DSChartIndicator.getDISPARITY, skipping any line whose period is zero or
 * less. When the bar count matches the existing first line, it recomputes only the last value of
 * each line from a window of the latest period + 1 prices.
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

public class DisparitySeries extends Series {
    /**
     * Per-line work buffers for getDISPARITY. The full pass allocates each with period + 10 slots,
     * and last-bar updates pass them again.
     */
    protected double[] m_buffer1;
    protected double[] m_buffer2;
    protected double[] m_buffer3;
    protected double[] m_buffer4;

    /**
     * Per-line windows that hold the latest period + 1 prices for the last-bar update. They are
     * allocated on first use and dropped when bClear is set.
     */
    protected double[] m_dataBuffer1;
    protected double[] m_dataBuffer2;
    protected double[] m_dataBuffer3;
    protected double[] m_dataBuffer4;

    /**
     * One-slot outputs that receive each line's recomputed last value.
     */
    protected double[] m_tempIndBuffer1;
    protected double[] m_tempIndBuffer2;
    protected double[] m_tempIndBuffer3;
    protected double[] m_tempIndBuffer4;

    public DisparitySeries(Context context) { super(context); }

    public void ImportSettingData(ChartIndicator setting) {
        if(setting == null) return;

        ArrayList<ChartIndicatorNode> indexNodeList = setting.GetIndexNodeList();
        ArrayList<ChartIndicatorLinePropertyNode> lineNodeList = setting.GetLinePropertyNodeList();
        ArrayList<ChartIndicatorComboNode> ComboNodeList = setting.GetComboNodeList();

        if(indexNodeList != null) {
            for (int i = 0; i < indexNodeList.size(); i++) {
                ChartIndicatorNode node = indexNodeList.get(i);
                String name = node.GetName();
                double value = node.GetCurrentVal();

                // Names are matched exactly, so nTimePeriod1 to nTimePeriod4 map to the four
                // periods, and any other name leaves every term unchanged.
                if(name != null) {
                    if(name.equals("nTimePeriod1")) {
                        m_indicatorConfig.m_nTerm1 = (int) value;
                    } else if(name.equals("nTimePeriod2")) {
                        m_indicatorConfig.m_nTerm2 = (int) value;
                    } else if(name.equals("nTimePeriod3")) {
                        m_indicatorConfig.m_nTerm3 = (int) value;
                    } else if(name.equals("nTimePeriod4")) {
                        m_indicatorConfig.m_nTerm4 = (int) value;
                    }
                }
            }

            if(ComboNodeList != null) {
                for (int i = 0; i < ComboNodeList.size(); i++) {
                    ChartIndicatorComboNode node = ComboNodeList.get(i);
                    String value = node.GetSelectedComboValue();
                    int data = Integer.parseInt(value);

                    // The combo labelled "Calculation" selects the moving-average method, and
                    // every other combo is read as the price type. A non-numeric selection makes
                    // parseInt throw NumberFormatException.
                    if(node.GetLabel().equals("Calculation")){
                        m_indicatorConfig.m_maKind = ChartIndicator.GetMaMethod(data);
                    } else {
                        m_indicatorConfig.m_priceType = ChartIndicator.GetPriceBase(data);
                    }
                }
            }
        }

        if(lineNodeList != null) {
            for (int i = 0; i < lineNodeList.size(); i++) {
                ChartIndicatorLinePropertyNode node = lineNodeList.get(i);
                LineData lineData = new LineData();
                lineData.m_bLineShow = node.GetLineFlag();
                lineData.m_nLineColor = node.GetLineColor();
                lineData.m_nLineWidth = node.GetLineWidth();

                m_lineDataList.add(lineData);
            }
        }

        // The legend is rebuilt from scratch so repeated imports don't stack entries. It reads
        // entries 0 to 3 of m_lineDataList, so at least four line property nodes must have been
        // added.
        m_lineInfoList.clear();

        SeriesLineInfo seriesLineInfo1 = new SeriesLineInfo();
        seriesLineInfo1.lineColor = m_lineDataList.get(0).m_nLineColor;
        seriesLineInfo1.lineName = "Disparity1_" + String.valueOf(m_indicatorConfig.m_nTerm1);
        seriesLineInfo1.lineVal = String.valueOf(m_indicatorConfig.m_nTerm1);
        seriesLineInfo1.BuildInfoStringRect(m_textPaint);

        m_lineInfoList.add(seriesLineInfo1);

        SeriesLineInfo seriesLineInfo2 = new SeriesLineInfo();
        seriesLineInfo2.lineColor = m_lineDataList.get(1).m_nLineColor;
        seriesLineInfo2.lineName = "Disparity2_" + String.valueOf(m_indicatorConfig.m_nTerm2);
        seriesLineInfo2.lineVal = String.valueOf(m_indicatorConfig.m_nTerm2);
        seriesLineInfo2.BuildInfoStringRect(m_textPaint);

        m_lineInfoList.add(seriesLineInfo2);

        SeriesLineInfo seriesLineInfo3 = new SeriesLineInfo();
        seriesLineInfo3.lineColor = m_lineDataList.get(2).m_nLineColor;
        seriesLineInfo3.lineName = "Disparity3_" + String.valueOf(m_indicatorConfig.m_nTerm3);
        seriesLineInfo3.lineVal = String.valueOf(m_indicatorConfig.m_nTerm3);
        seriesLineInfo3.BuildInfoStringRect(m_textPaint);

        m_lineInfoList.add(seriesLineInfo3);

        SeriesLineInfo seriesLineInfo4 = new SeriesLineInfo();
        seriesLineInfo4.lineColor = m_lineDataList.get(3).m_nLineColor;
        seriesLineInfo4.lineName = "Disparity4_" + String.valueOf(m_indicatorConfig.m_nTerm4);
        seriesLineInfo4.lineVal = String.valueOf(m_indicatorConfig.m_nTerm4);
        seriesLineInfo4.BuildInfoStringRect(m_textPaint);

        m_lineInfoList.add(seriesLineInfo4);

        // Adds 100 as a fixed reference level shared by the four lines. This list is appended to
        // on each import.
        m_standLineList.add(100);
    }

    public void CalculateData(boolean bClear) {
        // Clearing the line arrays forces the full pass below, because the incremental branch
        // needs a non-null first array.
        if(bClear) {
            m_lineDataList.get(0).m_dataArray = null;
            m_lineDataList.get(1).m_dataArray = null;
            m_lineDataList.get(2).m_dataArray = null;
            m_lineDataList.get(3).m_dataArray = null;

            m_dataBuffer1 = null;
            m_dataBuffer2 = null;
            m_dataBuffer3 = null;
            m_dataBuffer4 = null;
        }

        int nDataSize = m_refChartDataManager.GetChartDataSize();
        if(nDataSize <= 0) return;

        // Only the first line's array length decides the path. A length equal to the bar count
        // means the latest bar changed in place, so each line is refreshed at lastDataIndex alone.
        if(m_lineDataList.get(0).m_dataArray != null && nDataSize == m_lineDataList.get(0).m_dataArray.length) {
            int lastDataIndex = nDataSize - 1;

            // Each line is refreshed only if its period is positive, so a disabled line keeps
            // whatever array it already had.
            if(m_indicatorConfig.m_nTerm1 > 0) {
                if(m_dataBuffer1 == null) {
                    m_dataBuffer1 = new double[m_indicatorConfig.m_nTerm1 + 1];
                }

                if(m_tempIndBuffer1 == null) {
                    m_tempIndBuffer1 = new double[1];
                }

                // Gives the start of the window of period + 1 prices that ends at the last bar.
                // With 50 bars and a period of 20 this is 29, which fetches indices 29 to 49 into
                // the 21-slot buffer.
                int dataIndex = nDataSize - m_indicatorConfig.m_nTerm1 - 1;

                // Fewer bars than period + 1 give a negative start, for example -6 for 15 bars and
                // a period of 20. In that case the last value stays as the full pass computed it.
                if(dataIndex >= 0) {
                    m_refChartDataManager.GetChartArray(
                            m_indicatorConfig.m_priceType,
                            dataIndex,
                            m_indicatorConfig.m_nTerm1 + 1,
                            m_dataBuffer1
                    );

                    // Works on the short window with the buffer from the full pass and writes a
                    // single result into m_tempIndBuffer1.
                    DSChartIndicator.getDISPARITY(
                            m_indicatorConfig.m_maKind,
                            m_dataBuffer1, m_tempIndBuffer1, m_buffer1, m_indicatorConfig.m_nTerm1, nDataSize, lastDataIndex, 1
                    );

                    // Only the last slot of the line array changes; earlier values stay from the
                    // full pass.
                    m_lineDataList.get(0).m_dataArray[lastDataIndex] = m_tempIndBuffer1[0];
                }
            }

            if(m_indicatorConfig.m_nTerm2 > 0) {
                if(m_dataBuffer2 == null) {
                    m_dataBuffer2 = new double[m_indicatorConfig.m_nTerm2 + 1];
                }

                if(m_tempIndBuffer2 == null) {
                    m_tempIndBuffer2 = new double[1];
                }

                // Same window rule as the first line, using the second period and its own buffers,
                // so the lines never share scratch space.
                int dataIndex = nDataSize - m_indicatorConfig.m_nTerm2 - 1;

                if(dataIndex >= 0) {
                    m_refChartDataManager.GetChartArray(
                            m_indicatorConfig.m_priceType,
                            dataIndex,
                            m_indicatorConfig.m_nTerm2 + 1,
                            m_dataBuffer2
                    );

                    DSChartIndicator.getDISPARITY(
                            m_indicatorConfig.m_maKind,
                            m_dataBuffer2, m_tempIndBuffer2, m_buffer2, m_indicatorConfig.m_nTerm2, nDataSize, lastDataIndex, 1
                    );

                    m_lineDataList.get(1).m_dataArray[lastDataIndex] = m_tempIndBuffer2[0];

                }
            }

            if(m_indicatorConfig.m_nTerm3 > 0) {
                if(m_dataBuffer3 == null) {
                    m_dataBuffer3 = new double[m_indicatorConfig.m_nTerm3 + 1];
                }

                if(m_tempIndBuffer3 == null) {
                    m_tempIndBuffer3 = new double[1];
                }

                // Third line: with a period of 5 and 50 bars the window starts at 44 and holds 6
                // prices.
                int dataIndex = nDataSize - m_indicatorConfig.m_nTerm3 - 1;

                if(dataIndex >= 0) {
                    m_refChartDataManager.GetChartArray(
                            m_indicatorConfig.m_priceType,
                            dataIndex,
                            m_indicatorConfig.m_nTerm3 + 1,
                            m_dataBuffer3
                    );

                    DSChartIndicator.getDISPARITY(
                            m_indicatorConfig.m_maKind,
                            m_dataBuffer3, m_tempIndBuffer3, m_buffer3, m_indicatorConfig.m_nTerm3, nDataSize, lastDataIndex, 1
                    );

                    m_lineDataList.get(2).m_dataArray[lastDataIndex] = m_tempIndBuffer3[0];
                }
            }

            if(m_indicatorConfig.m_nTerm4 > 0) {
                if(m_dataBuffer4 == null) {
                    m_dataBuffer4 = new double[m_indicatorConfig.m_nTerm4 + 1];
                }

                if(m_tempIndBuffer4 == null) {
                    m_tempIndBuffer4 = new double[1];
                }

                // Fourth line, stored in entry 3 of m_lineDataList.
                int dataIndex = nDataSize - m_indicatorConfig.m_nTerm4 - 1;

                if(dataIndex >= 0) {
                    m_refChartDataManager.GetChartArray(
                            m_indicatorConfig.m_priceType,
                            dataIndex,
                            m_indicatorConfig.m_nTerm4 + 1,
                            m_dataBuffer4
                    );

                    DSChartIndicator.getDISPARITY(
                            m_indicatorConfig.m_maKind,
                            m_dataBuffer4, m_tempIndBuffer4, m_buffer4, m_indicatorConfig.m_nTerm4, nDataSize, lastDataIndex, 1
                    );

                    m_lineDataList.get(3).m_dataArray[lastDataIndex] = m_tempIndBuffer4[0];
                }
            }
        } else {
            // The full price series is fetched once and shared by all four lines.
            double[] chartDataArray = m_refChartDataManager.GetChartArray(m_indicatorConfig.m_priceType);

            if(m_indicatorConfig.m_nTerm1 > 0) {
                // Each enabled line gets a fresh array sized to the bar count and a new work
                // buffer, replacing any earlier state.
                m_lineDataList.get(0).m_dataArray = new double[nDataSize];
                m_buffer1 = new double[m_indicatorConfig.m_nTerm1 + 10];

                DSChartIndicator.getDISPARITY(
                        m_indicatorConfig.m_maKind,
                        chartDataArray, m_lineDataList.get(0).m_dataArray, m_buffer1, m_indicatorConfig.m_nTerm1, nDataSize, 0, 0
                );
            }

            if(m_indicatorConfig.m_nTerm2 > 0) {
                m_lineDataList.get(1).m_dataArray = new double[nDataSize];
                // The work buffer is sized from this line's period, so changing a period takes
                // effect only through a full pass.
                m_buffer2 = new double[m_indicatorConfig.m_nTerm2 + 10];

                DSChartIndicator.getDISPARITY(
                        m_indicatorConfig.m_maKind,
                        chartDataArray, m_lineDataList.get(1).m_dataArray, m_buffer2, m_indicatorConfig.m_nTerm2, nDataSize, 0, 0
                );
            }

            if(m_indicatorConfig.m_nTerm3 > 0) {
                m_lineDataList.get(2).m_dataArray = new double[nDataSize];
                m_buffer3 = new double[m_indicatorConfig.m_nTerm3 + 10];

                DSChartIndicator.getDISPARITY(
                        m_indicatorConfig.m_maKind,
                        chartDataArray, m_lineDataList.get(2).m_dataArray, m_buffer3, m_indicatorConfig.m_nTerm3, nDataSize, 0, 0
                );
            }

            // The fourth line is computed independently, so its result does not depend on whether
            // the first three periods are enabled.
            if(m_indicatorConfig.m_nTerm4 > 0) {
                m_lineDataList.get(3).m_dataArray = new double[nDataSize];
                m_buffer4 = new double[m_indicatorConfig.m_nTerm4 + 10];

                DSChartIndicator.getDISPARITY(
                        m_indicatorConfig.m_maKind,
                        chartDataArray, m_lineDataList.get(3).m_dataArray, m_buffer4, m_indicatorConfig.m_nTerm4, nDataSize, 0, 0
                );
            }
        }
    }
}
