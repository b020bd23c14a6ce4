/*
 * Draws one series either with the base class's line drawing or, when the method kind is 2, as
 * bars measured from zero with separate colors for positive and negative values. ImportSettingData
 * reads the method kind from the first combo node and takes the second line property node as the
 * down color only. It also builds a legend whose suffix depends on m_refChartDataManager.m_bMoney.
 * CalculateData only discards the cached array on a data change, and drawing uses whatever array
 * the first line entry holds at that time.
 */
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

public class PersonBuySeries extends Series
{
    public PersonBuySeries(Context context)
    {
        super(context);

        m_bZerobase = false;
        m_bDrawVolume = false;
    }

    @Override
    public void ImportSettingData(ChartIndicator indicator)
    {
        if (indicator == null)
            return;

        ArrayList<ChartIndicatorComboNode> comboList = indicator.GetComboNodeList();
        ArrayList<ChartIndicatorLinePropertyNode> lineList = indicator.GetLinePropertyNodeList();

        if ( (comboList != null) && (comboList.size() > 0) )
        {
            ChartIndicatorComboNode node = comboList.get(0);
            String seltext = node.GetSelectedComboValue();

            // Only the first combo node is read; text that is not an integer throws
            // NumberFormatException.
            int methodKind = Integer.parseInt(seltext);
            m_indicatorConfig.m_methodKind = methodKind;
        }

        if (lineList != null)
        {
            for (int i = 0; i < lineList.size(); ++i)
            {
                ChartIndicatorLinePropertyNode node = lineList.get(i);
                // Node 1 supplies only m_downColor, so nodes 0 and 2 become line entries 0 and 1.
                if (i == 1)
                {
                    m_downColor = node.GetLineColor();
                }
                else
                {
                    Series.LineData line = new Series.LineData();
                    line.m_bLineShow = node.GetLineFlag();
                    line.m_nLineColor = node.GetLineColor();
                    line.m_nLineWidth = node.GetLineWidth();

                    m_lineDataList.add(line);
                }
            }
        }

        m_lineInfoList.clear();

        // The suffix is fixed when settings are imported, so a later change to m_bMoney reaches
        // the legend only after import runs again.
        String textPrefix = (m_refChartDataManager.m_bMoney) ? "_금액(백만)" : "_수량";

        // A hidden first line gets no legend entry, which leaves m_lineInfoList empty.
        if (m_lineDataList.get(0).m_bLineShow)
        {
            SeriesLineInfo info = new SeriesLineInfo();
            info.lineColor = m_lineDataList.get(0).m_nLineColor;
            info.lineName = "개인" + textPrefix;
            info.lineVal = "";
            info.BuildInfoStringRect(m_textPaint);
            m_lineInfoList.add(info);
        }
    }

    @Override
    public void CalculateData(boolean bDataChanged)
    {
        if (bDataChanged)
        {
            LogLanrilix.d("chart", "PersonBuySeries... 데이터변경됨");
            // With the array cleared, drawSeries returns early until an array is set again.
            m_lineDataList.get(0).m_dataArray = null;
        }

        int nDataSize = m_refChartDataManager.GetChartDataSize();
        if (nDataSize <= 0)
            return;

        if (m_lineDataList.get(0).m_dataArray != null)
        {
            int nMarketSize = m_lineDataList.get(0).m_dataArray.length;
        }
    }

    @Override
    protected void drawSeries(Canvas canvas, int startIdx, int endIdx, double fWidth, double fSpacing)
    {
        if ((m_lineDataList == null) || (m_lineDataList.size() == 0))
            return;

        if ((m_lineDataList.get(0).m_dataArray == null) || (m_lineDataList.get(0).m_dataArray.length == 0))
            return;

        // Method kind 2 draws bars; any other kind falls back to the base line drawing.
        if (m_indicatorConfig.m_methodKind == 2)
        {
            ArrayList<RectF> upRectList = new ArrayList<>();
            ArrayList<RectF> downRectList = new ArrayList<>();

            int nDataSize = m_lineDataList.get(0).m_dataArray.length;
            double fVal = 0.0d;

            // Stops at the data length even if endIdx runs past it, and skips DBL_MAX slots, which
            // hold no value.
            for (int i = startIdx; i <= endIdx; ++i)
            {
                if (i >= nDataSize)
                    break;

                fVal = m_lineDataList.get(0).m_dataArray[i];
                if (fVal == DSChartIndicator.DBL_MAX)
                    continue;

                // Example: startIdx 10, i 12, width 6 and spacing 2 place the bar at _posX + 16.
                float posX = (float)(_posX + (i - startIdx) * (fWidth + fSpacing));
                float posY = (float)priceToPosY(fVal);
                // Each bar spans from the value's y position to the y of zero, so negative values
                // extend below the zero line.
                RectF rect = new RectF(posX, posY, posX + (float)fWidth, (float)priceToPosY(0.0d));

                // Zero counts as up and gets the line color; negative values use m_downColor.
                if (fVal >= 0.0d)
                    upRectList.add(rect);
                else
                    downRectList.add(rect);
            }

            ChartPainter.DrawRectList(canvas, upRectList, m_lineDataList.get(0).m_nLineColor, true);
            ChartPainter.DrawRectList(canvas, downRectList, m_downColor, true);

            Paint pen = BrushBuilder.GetLineBrush(1, m_standLineColor);
            // The zero line runs from _posX to the right edge of the last bar: endIdx - startIdx
            // steps plus one bar width reach it.
            canvas.drawLine((float)_posX, (int)priceToPosY(0.0d), (int)(_posX + fWidth + (endIdx - startIdx) * (fWidth + fSpacing)), (int)priceToPosY(0.0d), pen);
        }
        else
        {
            super.drawSeries(canvas, startIdx, endIdx, fWidth, fSpacing);
        }
    }
}
