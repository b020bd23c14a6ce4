/*
 * Computes one or more moving-average lines over a price series for chart display.
 * ImportSettingData turns an indicator setting into PriceMAData entries. For each entry that is
 * shown and has a positive term, it also adds one legend entry and one LineData. CalculateData can
 * drop cached arrays, then calls BuildBaseData, which fills each LineData in full or recomputes
 * only its last point. GetDataFromIndex reads results back by line position, so ImportSettingData
 * must run first.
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

public class PriceMASeries extends Series {

    /**
     * One entry per index node, in node order; m_lineDataList holds entries only for the shown
     * ones, so positions in the two lists differ when some are skipped.
     */
    protected ArrayList<PriceMAData> m_dataList;
    /**
     * Single-slot output shared by every line in the last-bar path; each result is copied out
     * right after getMA, before the next line reuses it.
     */
    protected double[] m_indBuffer;

    public PriceMASeries(Context context) {
        super(context);
    }

    public void ImportSettingData(ChartIndicator note)
    {
        m_dataList = new ArrayList<PriceMASeries.PriceMAData>();

        if (note == null) {
            return;
        }

        ArrayList<ChartIndicatorNode> list = note.GetIndexNodeList();
        ArrayList<ChartIndicatorComboNode> comblist = note.GetComboNodeList();
        ArrayList<ChartIndicatorLinePropertyNode> linelist = note.GetLinePropertyNodeList();

        String selString;
        int selIndex;
        // Separate counters let method and price-field combos interleave: nMaMethod1,
        // nPriceField1, nMaMethod2 fill entries 0, 0 and 1; a combo whose suffix is out of
        // sequence is ignored.
        int cmbIdx1 = 1;
        int cmbIdx2 = 1;

        if(list!=null) {
            for (int i = 0; i < list.size(); i++){
                ChartIndicatorNode node = list.get(i);
                // The node value is truncated to an int term; a term of zero or less keeps the
                // entry but suppresses its line.
                int val = (int)node.GetCurrentVal();
                PriceMAData data = new PriceMAData();
                data.m_nTerm = val;
                m_dataList.add(data);
            }

            if (comblist != null) {

                for (int i = 0; i < comblist.size(); i++) {
                    ChartIndicatorComboNode node = comblist.get(i);
                    selString = node.GetName();

                    if(selString.equals("nMaMethod" + cmbIdx1)) {
                        selIndex = Integer.valueOf(node.GetSelectedComboValue());
                        m_dataList.get(cmbIdx1-1).m_maKind = ChartIndicator.GetMaMethod(selIndex);
                        cmbIdx1++;
                    }
                    else if (selString.equals("nPriceField" + cmbIdx2)) {
                        selIndex = Integer.valueOf(node.GetSelectedComboValue());
                        m_dataList.get(cmbIdx2-1).m_priceType = ChartIndicator.GetPriceBase(selIndex);
                        cmbIdx2++;
                    }
                }
            }
        }

        if (linelist != null) {
            for (int i = 0; i < linelist.size(); i++) {
                ChartIndicatorLinePropertyNode node = linelist.get(i);

                // Line properties are matched to entries by position, so the i-th property node
                // styles the i-th index node's average.
                m_dataList.get(i).m_bLineShow = node.GetLineFlag();
                m_dataList.get(i).m_nLineColor = node.GetLineColor();
                m_dataList.get(i).m_nLineWidth = node.GetLineWidth();
            }
        }


        m_lineInfoList.clear();

        for (int i = 0; i < m_dataList.size(); i++) {
            PriceMAData data = m_dataList.get(i);

            // This filter must match the one in BuildBaseData, whose offset counter relies on
            // LineData being added only for these entries.
            if (data.m_nTerm <= 0 || !data.m_bLineShow)
                continue;

            SeriesLineInfo info = new SeriesLineInfo();

            info.lineColor = data.m_nLineColor;
            info.lineName = String.valueOf(data.m_nTerm) + "MA";
            info.lineVal = String.valueOf(data.m_nTerm);
            info.BuildInfoStringRect(m_textPaint);

            m_lineInfoList.add(info);

            LineData ldata = new LineData();

            ldata.m_nLineColor = data.m_nLineColor;
            ldata.m_nLineWidth = data.m_nLineWidth;
            ldata.m_bLineShow = true;

            m_lineDataList.add(ldata);
        }
    }

    protected void BuildBaseData() {

        int maxsize = m_refChartDataManager.GetChartDataSize();

        if (maxsize <= 0 ) {
            return;
        }

        // Position in m_lineDataList, advanced only for entries that pass the import filter,
        // keeping each entry paired with its LineData.
        int offset = 0;

        for (int i = 0; i < m_dataList.size(); i++) {
            PriceMAData data = m_dataList.get(i);

            if (!data.m_bLineShow || data.m_nTerm <= 0)
                continue;

            LineData ldata = m_lineDataList.get(offset);

            // With no more bars than the term the line is left untouched, but offset still
            // advances.
            if (maxsize > data.m_nTerm) {
                // A missing array or changed bar count forces a full pass over every bar;
                // otherwise only the last bar is recalculated.
                if (ldata.m_dataArray == null || maxsize != ldata.m_dataArray.length){

                    ldata.m_dataArray = new double[maxsize];

                    if (data.m_buffer == null) {
                        data.m_buffer = new double[data.m_nTerm + 10];
                    }

                    double[] pvalues = m_refChartDataManager.GetChartArray(data.m_priceType);

                    DSChartIndicator.getMA(data.m_maKind, pvalues, ldata.m_dataArray, data.m_buffer, data.m_nTerm, maxsize, 0, 0);
                }
                else {

                    if (data.m_dataBuffer == null) {
                        data.m_dataBuffer = new double[data.m_nTerm + 1];
                    }

                    if (m_indBuffer == null) {
                        m_indBuffer = new double[1];
                    }

                    // Fetches the last term+1 prices: with 100 bars and a term of 5, startidx is
                    // 94 and count 6, covering indexes 94 to 99, and only index 99 is computed.
                    int startidx = maxsize - data.m_nTerm - 1;
                    int count    = data.m_nTerm + 1;

                    m_refChartDataManager.GetChartArray(data.m_priceType, startidx, count, data.m_dataBuffer);
                    DSChartIndicator.getMA(data.m_maKind, data.m_dataBuffer, m_indBuffer, data.m_buffer, data.m_nTerm, maxsize, (maxsize-1), 1);

                    ldata.m_dataArray[maxsize-1] = m_indBuffer[0];
                }
            }

            offset++;
        }
    }

    public void CalculateData(boolean bReset) {

        // Dropping buffers and output arrays makes BuildBaseData take its full-pass branch for
        // every line.
        if (bReset) {
            for (int i = 0; i < m_dataList.size(); i++) {
                PriceMAData data = m_dataList.get(i);

                data.m_buffer = null;
                data.m_dataBuffer = null;
            }

            for (int i = 0; i < m_lineDataList.size(); i++) {
                LineData data = m_lineDataList.get(i);
                data.m_dataArray = null;
            }
        }

        BuildBaseData();
    }

    public double GetDataFromIndex(int index, int lidx, boolean bEndIndex) {

        // DBL_MAX is returned when lidx has no line, the line is not computed yet, or index is
        // past the end without bEndIndex.
        double val = DSChartIndicator.DBL_MAX;

        if (lidx < m_lineDataList.size()) {
            LineData data = m_lineDataList.get(lidx);

            if (data.m_dataArray == null) {
                return val;
            }

            if (data.m_dataArray.length > index) {
                val = data.m_dataArray[index];
            }
            else if (bEndIndex) {
                val = data.m_dataArray[data.m_dataArray.length-1];
            }
        }

        return val;
    }

    public boolean IsPriceMA() {
        return true;
    }

    public class PriceMAData {
        public PriceMAData() {
            // Close prices and kind 'S' stay in effect when no matching combo node exists.
            m_priceType = ChartDataType.CLOSE;
            m_maKind   = 'S';
        }

        public boolean m_bLineShow;
        public int     m_nTerm;
        public ChartDataType m_priceType;
        public char    m_maKind;

        public int     m_nLineColor;
        public int     m_nLineWidth;

        /**
         * m_dataBuffer holds the last term+1 prices for the last-bar path; m_buffer is getMA's
         * work area, sized term+10 on the full pass and reused afterwards.
         */
        public double[] m_dataBuffer;
        public double[] m_buffer;
    }
}
