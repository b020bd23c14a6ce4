package com.lanrilix.mobilechart.series;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.lanrilix.dschartmodule.DSChartIndicator;
import com.lanrilix.mobilechart.area.Series;
import com.lanrilix.mobilechart.painter.BrushBuilder;
import com.lanrilix.mobilechart.painter.ChartPainter;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicator;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorComboNode;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicatorLinePropertyNode;
import com.lanrilix.util.LogLanrilix;

import java.util.ArrayList;

public class ForeignBuySeries extends Series {
    public ForeignBuySeries(Context context) {
        super(context);

        // Turns off two inherited flags: zero base and volume drawing.
        m_bZerobase = false;
        m_bDrawVolume = false;
    }

    @Override
    public void ImportSettingData(ChartIndicator chartIndicator) {

        if(chartIndicator == null)
            return;

        ArrayList<ChartIndicatorComboNode> comboNodeList = chartIndicator.GetComboNodeList();
        ArrayList<ChartIndicatorLinePropertyNode> linePropertyNodeList = chartIndicator.GetLinePropertyNodeList();

        if(comboNodeList != null && comboNodeList.size()>0)
        {
            ChartIndicatorComboNode comboNode = comboNodeList.get(0);
            // Only the first combo node is read, and its selected value must parse as an int.
            int comboVal = Integer.parseInt(comboNode.GetSelectedComboValue());
            m_indicatorConfig.m_methodKind = comboVal;
        }

        if(linePropertyNodeList != null)
        {
            LineData lineData;
            ChartIndicatorLinePropertyNode linePropertyNode;
            for(int i=0; i<linePropertyNodeList.size(); i++)
            {
                linePropertyNode = linePropertyNodeList.get(i);
                if(i == 1)
                {
                    m_downColor = linePropertyNode.GetLineColor();
                }
                else
                {
                    lineData = new LineData();
                    lineData.m_bLineShow = linePropertyNode.GetLineFlag();
                    lineData.m_nLineColor = linePropertyNode.GetLineColor();
                    lineData.m_nLineWidth = linePropertyNode.GetLineWidth();
                    m_lineDataList.add(lineData);
                }
            }
        }

        m_lineInfoList.clear();

        LineData lineData;
        SeriesLineInfo info;

        String lineName = "";
        // The legend suffix shows amounts in millions when the data manager holds money values,
        // and quantities otherwise.
        if(m_refChartDataManager.m_bMoney)
            lineName = "_금액(백만)";
        else
            lineName = "_수량";

        if(m_lineDataList.get(0).m_bLineShow)
        {
            info = new SeriesLineInfo();
            lineData = m_lineDataList.get(0);
            info.lineColor = lineData.m_nLineColor;
            info.lineName = "외국인"+lineName;
            info.lineVal="";
            info.BuildInfoStringRect(m_textPaint);
            m_lineInfoList.add(info);
        }
    }

    @Override
    public void CalculateData(boolean bReset) {

        if(bReset)
        {
            LogLanrilix.d("chart", "ForeignBuySeries... 데이터변경됨");
            m_lineDataList.get(0).m_dataArray = null;
        }

        int dataSize = m_refChartDataManager.GetChartDataSize();

        if(dataSize <= 0)
            return;

        if(m_lineDataList.get(0).m_dataArray != null)
        {
            int oldLength = m_lineDataList.get(0).m_dataArray.length;
        }
    }

    @Override
    protected void drawSeries(Canvas canvas, int startIndex, int endIndex, double interval, double gap) {

        if(m_lineDataList == null || m_lineDataList.size() == 0 || m_lineDataList.get(0).m_dataArray == null || m_lineDataList.get(0).m_dataArray.length == 0)
            return;

        if(m_indicatorConfig.m_methodKind == 2)
        {
            ArrayList<RectF> plusList = new ArrayList<RectF>();
            ArrayList<RectF> minusList = new ArrayList<RectF>();
            double val;
            double sx, sy, ey;
            int size = m_lineDataList.get(0).m_dataArray.length;
            RectF r;
            // An index past the array end stops the loop, and DBL_MAX entries are skipped as
            // having no value. Each bar spans from the value's y to the zero line's y. With
            // startIndex 10, i 12, interval 6 and gap 2, sx = _posX + 16.
            for(int i=startIndex; i<=endIndex; i++)
            {
                if(i >= size)
                    break;;

                val = m_lineDataList.get(0).m_dataArray[i];
                if(val == DSChartIndicator.DBL_MAX)
                    continue;

                sx = _posX + (i-startIndex)*(interval+gap);
                sy = priceToPosY(val);
                ey = priceToPosY(0.0);

                r = new RectF((float)sx, (float)sy, (float)sx+(float)interval, (float)ey);

                if(val >= 0.0)
                {
                    plusList.add(r);
                }
                else
                {
                    minusList.add(r);
                }
            }
            ChartPainter.DrawRectList(canvas, plusList, m_lineDataList.get(0).m_nLineColor, true);
            ChartPainter.DrawRectList(canvas, minusList, m_downColor, true);

            Paint linePaint = BrushBuilder.GetLineBrush(1, m_standLineColor);
            // The zero line ends at the right edge of the last bar. With endIndex-startIndex 9,
            // interval 6 and gap 2 it ends at _posX + 6 + 72.
            canvas.drawLine(_posX, (int)priceToPosY(0.0), (int)(_posX + interval + (interval+gap)*(endIndex-startIndex)), (int)priceToPosY(0.0), linePaint);
        }
        else
        {
            super.drawSeries(canvas, startIndex, endIndex, interval, gap);
        }
    }

}
