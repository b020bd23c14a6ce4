/*
 * Draws a legend of colored line names for each series of its parent chart area, across the top of
 * that area. onDraw resets the shared cursor fields (drawPosX, drawPosY, m_lineCount) and the
 * right-hand limit, then hands each series to one of two layout methods depending on the chart
 * template type. Those methods read and advance the same cursor, so the legend flows from one
 * series into the next. SetChartArea must be called before anything is drawn.
 */
package com.lanrilix.mobilechart.area;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.lanrilix.chart.Chart;
import com.lanrilix.mobilechart.ChartExportAdapter;
import com.lanrilix.mobilechart.series.GridLabelSeries;
import com.lanrilix.mobilechart.series.SeriesLineInfo;

import java.util.ArrayList;

/**
 * 각 Series의 Line정보를 표시한다.
 * */
public class SeriesGuideArea extends View
{
    /**
     * Margins in density-independent units; the constructor scales them into the pixel fields
     * below.
     */
    protected final int GUIDE_TEXT_INNER_MARGIN = 3;
    protected final int GUIDE_TEXT_LEFT_MARGIN = 14;
    protected final int GUIDE_TEXT_TOP_MARGIN = 10;

    protected int guideLeftMargin, guideTopMargin, guideInnerMargin;

    protected int drawPosX = GUIDE_TEXT_LEFT_MARGIN;
    protected int drawPosXInit = 0;
    protected int m_lineCount = 1;
    protected int drawPosY = GUIDE_TEXT_TOP_MARGIN;
    protected int drawPosLimitX = 0;

    final String BULLET_STRING = "\u00b7";  //중간에 들어가는 ‘.’
    /**
     * Width reserved at the right edge for the Y-axis labels, so legend text stops before reaching
     * them.
     */
    protected int m_labelWidth;

    protected ChartArea m_parentChartArea = null;

    public SeriesGuideArea(Context context)
    {
        super(context);
        float density = ChartExportAdapter.GetDeviceDensity();
        // Casting truncates: at density 1.5 the left margin becomes 21, the top margin 15 and the
        // inner gap 4 pixels (from 4.5).
        guideInnerMargin = (int)(GUIDE_TEXT_INNER_MARGIN * density);
        guideLeftMargin = (int)(GUIDE_TEXT_LEFT_MARGIN * density);
        guideTopMargin = (int)(GUIDE_TEXT_TOP_MARGIN * density);
        drawPosX = guideLeftMargin;
        drawPosY = guideTopMargin;
        m_labelWidth = (int)((float)GridLabelSeries.AXIS_LABELY_WIDTH*density) + 10;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        if(m_parentChartArea == null)
            return;

        ArrayList<Series> arySeries = m_parentChartArea.GetSeriesList();
        if(arySeries == null || arySeries.size()  == 0)
            return;

        m_lineCount = 1;
        // Offsetting by the scroll position keeps the legend at the visible left edge while the
        // area is scrolled.
        drawPosXInit = m_parentChartArea.GetScrollPosX() + (int)guideLeftMargin;
        drawPosX = drawPosXInit;
        drawPosY = guideTopMargin;
        /** 추가서열도 LabelX영역까지만 출력되도록 제한 */
        drawPosLimitX = (int)m_parentChartArea.GetScrollPosX() + (int)m_parentChartArea.GetTotalBounds().getWidth() - (int)m_labelWidth;

        for(int i = 0; i < arySeries.size(); i++)
        {
            Series series = arySeries.get(i);

            // The template check is made for each series, but since it reads area-wide state every
            // series in one pass gets the same layout.
            if(m_parentChartArea.m_refChartDataManager.m_chartTmpType == Chart.ChartTemplateType.CHART_INVESTOR_LINE_CURRENT )
            {
                CheckSeriesAndDrawLineInfo_Investor(series, canvas);
            }
            else
            {
                CheckSeriesAndDrawLineInfo(series, canvas);
            }
        }
    }

    /**
     * Series에서 Display가능한 모든 Line정보를 추출해서 그려준다.
     * @param series Line정보를 얻을 series
     * @param canvas 그릴 도구
     * */
    protected void CheckSeriesAndDrawLineInfo(Series series, Canvas canvas)
    {
        if(series == null)
            return;

        ArrayList<SeriesLineInfo> aryInfos = series.GetSeriesLineInfoList();
        if(aryInfos == null || aryInfos.size() == 0)
            return;

        // The series' own text paint is used, so the color set below (and in the investor layout
        // also the text size) changes that paint itself.
        Paint drawPaint = series.GetTextPaint();
        for(int nID = 0; nID < aryInfos.size(); nID++)
        {
            // A black bullet precedes only the first line name of each series, marking where that
            // series' group begins.
            if(nID == 0)
            {
                drawPaint.setColor(Color.BLACK);
                canvas.drawText(BULLET_STRING, drawPosX, drawPosY, drawPaint);
                drawPosX += (int)drawPaint.measureText(BULLET_STRING);
            }

            SeriesLineInfo lineInfo = aryInfos.get(nID);
            String displayName = lineInfo.lineName;
            int textWidth = (int)drawPaint.measureText(displayName);
            drawPaint.setColor(lineInfo.lineColor);

            int drawEndLineX = drawPosX + textWidth;

            // 영역을 넘으면 한 번만 다음 줄로 넘긴다
            if(drawPosLimitX < drawEndLineX)
            {
                // Wrapping happens at most once per pass: the first overflow moves the cursor to
                // the start of a second row one text height plus 4 pixels lower; later overflows
                // stay on that row. Example: limit 300, cursor 280, width 40 gives an end of 320,
                // so on row one the name moves down; on row two it is simply not drawn.
                if(m_lineCount == 1)
                {
                    ++m_lineCount;

                    drawPosX = drawPosXInit;
                    drawEndLineX = drawPosX + textWidth;
                    drawPosY += drawPaint.getTextSize() + 4.0f;
                }
            }

            if(drawPosLimitX >= drawEndLineX)
                canvas.drawText(displayName, drawPosX, drawPosY, drawPaint);

            // The cursor advances even when the name was skipped, so every following name also
            // lands past the limit and is skipped too.
            drawPosX = drawEndLineX + guideInnerMargin;
        }

    }

    /**
     * Series에서 Display가능한 모든 Line정보를 추출해서 그려준다.
     * @param series Line정보를 얻을 series
     * @param canvas 그릴 도구
     * */
    protected void CheckSeriesAndDrawLineInfo_Investor(Series series, Canvas canvas)
    {
        if(series == null)
            return;

        ArrayList<SeriesLineInfo> aryInfos = series.GetSeriesLineInfoList();
        if(aryInfos == null || aryInfos.size() == 0)
            return;

        Paint drawPaint = series.GetTextPaint();
        // Text size is fixed at 9 dp for this layout, whatever size the paint had before.
        drawPaint.setTextSize(ChartExportAdapter.ConvertDPToPX(9));

        int nID = 0;
        // Rows restart from the top for each series, so each series' names begin on the first row
        // and names of different series share rows.
        drawPosY  = (int)0;
        for(nID = 0; nID < aryInfos.size() ; nID++)
        {
            int startDrawPosX = drawPosX;
            SeriesLineInfo lineInfo = aryInfos.get(nID);
            String displayName = lineInfo.lineName;
            int textWidth = (int)drawPaint.measureText(displayName);
            drawPaint.setColor(lineInfo.lineColor);

            // Every name starts 15 pixels left of the scrolled left margin, one name per row, each
            // row one text height plus 4 pixels below the previous.
            drawPosX = drawPosXInit - 15;
            int drawEndLineX = drawPosX + textWidth;
            drawPosY += drawPaint.getTextSize()+4.0f;

            /** Line info그리기 */
            if(drawPosLimitX >= drawEndLineX)
                canvas.drawText(displayName, drawPosX, drawPosY, drawPaint);
        }

        /** 기간 텍스트는 고정값으로 그린다. */
        String displayName = "3Months";
        drawPaint.measureText(displayName);
        drawPaint.setColor(0xff4e4e4e);

        // The period label sits six row heights below the last name and is drawn without the
        // right-limit check.
        drawPosX = drawPosXInit - 15;
        int drawEndLineX = drawPosX;
        drawPosY  += (drawPaint.getTextSize()+4.0f) * 6.0f;

        /** 기간만 그리기.*/
        canvas.drawText(displayName, drawPosX, drawPosY, drawPaint);
    }

    /**
     * Until this is called, onDraw returns at once and nothing is drawn.
     */
    public void SetChartArea(ChartArea area)
    {
        m_parentChartArea = area;
    }
}
