/*
 * Draws the overlay for one chart area's series region: the area's trend objects, the horizontal
 * value grid with its Y-axis labels, the date and time labels along the bottom, and colored
 * callouts at the right edge for the last visible close, volume or first sub-indicator value.
 * drawSeries is the single entry point and runs these steps in a fixed order, so later callouts
 * paint over the grid and the borders. The steps share the series' fields: brushes and callout
 * geometry built in the constructor, text sizes that DrawHorizontalGrid and
 * DrawVerticalGridTodayCurrent2 may shrink in place, and the y-grid start, step and count that
 * UpdateHorizontalGridInfo fills before each grid pass. EnableValueLabel, EnableDateLabel and
 * EnableYClosePrice switch which parts appear.
 */
package com.lanrilix.mobilechart.series;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.lanrilix.chart.Chart;
import com.lanrilix.dschartmodule.DSChartIndicator;
import com.lanrilix.gdata.GlobalStaticData;
import com.lanrilix.mobilechart.area.Series;
import com.lanrilix.mobilechart.common.ChartColors;
import com.lanrilix.mobilechart.common.ChartDataType;
import com.lanrilix.mobilechart.common.ChartDateType;
import com.lanrilix.mobilechart.setting.indicator.ChartIndicator;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class TrendAndLabelSeries extends Series {

    /**
     * Label height in dp for the value axis; half of it, scaled by density, is the minimum
     * vertical spacing DrawHorizontalGrid keeps between stacked value labels.
     */
    public static final int AXIS_LABEL_HEIGHT = 14;
    /**
     * Added to the text size to get the callout box height, which leaves a few pixels of padding
     * around the text.
     */
    public static final int AXIS_LABEL_LEFT_GAP = 4;
    public static final int AXIS_LABEL_HEIGHT_GAP = 3;
    /**
     * Horizontal spacing kept between neighboring date labels, in raw pixels because it is never
     * scaled by density.
     */
    private final int AXIS_LABEL_WIDTH_GAP = 20;

    /**
     * Result of comparing a bar's value with the previous bar's value; it picks the callout
     * background: HIGH uses the up color, LOW the down color, and SAME the neutral color.
     */
    private enum PRICE_COMPARE {
        SAME, HIGH, LOW
    }

    ;

    /**
     * Only its color is set, in DrawTrend; the trend group draws the trend objects itself.
     */
    Paint m_trendBrush = new Paint();
    /**
     * Gates all three right-edge callouts: close, volume and sub-indicator.
     */
    private boolean m_isDrawYClosePriceLabel = false;

    /**
     * When false, DrawHorizontalGrid still computes the grid but draws no value text.
     */
    private boolean m_hasValueLabel = false;
    /**
     * Cleared inside drawSeries for two templates, so it stays off until EnableDateLabel(true) is
     * called again.
     */
    private boolean m_hasDateLabel = false;

    private Paint m_vGridLineBrush;
    private Paint m_hGridLineBrush;
    private Paint m_dateBrush;
    private Paint m_textBrush;
    private Paint m_dateBGBrush;
    private Paint m_dateStrokeBrush;
    private Paint m_areaBrush;
    private Paint m_minMaxAreaBrush;
    private Paint m_closeTextBrush;

    private Path m_path;

    private int m_nTextSize;


    /**
     * Horizontal depth of the triangular pointer on the left side of each callout.
     */
    private float m_vWidth; //수직너비
    private float m_rcWidth; //가격박스 너비
    private float m_rcHeight; //가격박스 높이
    private float m_rcHalfHeight; //가격박스 높이의 반
    private float m_pHeight; //수직길이
    private float m_pHalf;  //수직길이의 반

    /**
     * Font metrics of m_closeTextBrush; the descent is added to a box's center y to set the text
     * baseline. DrawHorizontalGrid refreshes both after it shrinks the text size.
     */
    private float m_ascent;
    private float m_descent;



    // y grid information
    private double _yGridValueStart;
    /**
     * Distance in value units between successive horizontal grid lines, going downward from
     * _yGridValueStart.
     */
    private double _yGridValueStep;
    /**
     * Kept as a double, so halving it in UpdateHorizontalGridInfo can leave a fraction; the draw
     * loop's k < count test then rounds it up.
     */
    private double _yGridCount;

    /**
     * Builds every brush once. m_nTextSize is first 11 dp for the date brush, then overwritten
     * with 9.5 dp, which the value-label brush, the callout text and the callout box height all
     * use.
     */
    public TrendAndLabelSeries(Context context) {
        super(context);

        m_vGridLineBrush = new Paint(Paint.ANTI_ALIAS_FLAG);
        m_vGridLineBrush.setColor(ChartColors.AXISX_COLOR);

        m_dateBrush = new Paint(Paint.ANTI_ALIAS_FLAG);
        m_dateBrush.setColor(ChartColors.AXISX_FONT_COLOR);
        m_nTextSize = (int)(11 * m_density);

        m_dateBrush.setTextSize(m_nTextSize);
        m_dateBrush.setTypeface(GlobalStaticData.getInstance().getTypefaceLanrilix(context));

        m_textBrush = new Paint(Paint.ANTI_ALIAS_FLAG);
        m_textBrush.setColor(ChartColors.AXISY_FONT_COLOR);
        m_textBrush.setTypeface(GlobalStaticData.getInstance().getTypefaceLanrilix(context));
        // From here on m_nTextSize holds the 9.5 dp size; the date brush keeps the 11 dp size it
        // was given above.
        m_nTextSize = (int)(9.5 * m_density);
        m_textBrush.setTextSize(m_nTextSize);

        m_dateBGBrush = new Paint();
        m_dateStrokeBrush = new Paint();
        m_dateBGBrush.setColor(ChartColors.CHART_HGRID_COLOR);
        m_dateStrokeBrush.setColor(ChartColors.CHART_HGRID_COLOR);

        m_areaBrush = new Paint(Paint.ANTI_ALIAS_FLAG);
        m_areaBrush.setColor(ChartColors.CHART_HGRID_COLOR);
        m_areaBrush.setStyle(Paint.Style.STROKE);

        m_minMaxAreaBrush = new Paint();
        m_minMaxAreaBrush.setColor(ChartColors.CHART_HGRID_COLOR);

        m_hGridLineBrush = new Paint();
        m_hGridLineBrush.setColor(ChartColors.AXISY_COLOR);


        m_closeTextBrush = new Paint(Paint.ANTI_ALIAS_FLAG);
        m_closeTextBrush.setTypeface(GlobalStaticData.getInstance().getTypefaceLanrilix(context));
        m_closeTextBrush.setStrokeWidth(0);
        m_closeTextBrush.setStyle(Paint.Style.FILL);
        m_closeTextBrush.setColor(ChartColors.AXISX_FONT_COLOR);
        m_closeTextBrush.setTextSize(m_nTextSize);

        // Ascent and descent are read after the typeface and size are set, so they match the text
        // that the callouts draw.
        m_ascent = m_closeTextBrush.ascent();
        m_descent = m_closeTextBrush.descent();

        m_vWidth = 4 * m_density;

        // Box width is the Y-axis label column width in pixels minus the pointer depth, so the
        // pointer plus the box exactly fill the column from GetLabelXDrawPosX.
        m_rcWidth = GridLabelSeries.AXIS_LABELY_WIDTH * m_density - m_vWidth;
        // For example, at density 2 the text is 19 px, so the box is 23 px tall and half of it is
        // 11.5 px.
        m_rcHeight = m_nTextSize + AXIS_LABEL_LEFT_GAP;
        m_rcHalfHeight = m_rcHeight / 2;

        m_path = new Path();
    }

    /**
     * Computes nothing; the series has no data of its own and reads everything from the data
     * manager at draw time.
     */
    @Override
    public void CalculateData(boolean bFlushStack) {
    }

    /**
     * Draws in layers: trend, then the value grid, the outer borders, the date labels, and finally
     * the callouts on top. The close callout needs a candle series and the volume callout a volume
     * series; the sub-indicator callout appears only when the area has neither.
     */
    @Override
    protected void drawSeries(Canvas canvas, int nFromIndex,
                              int nToIndex, double fBarWidth, double fBarGap) {

        //trend line draw
        DrawTrend(canvas, nFromIndex, nToIndex, fBarWidth, fBarGap);

        // horizontal grid draw
        switch (m_refChartDataManager.m_chartTmpType) {
            // These two templates skip the value grid and its column fill, and also switch date
            // labels off.
            case CHART_INVESTOR_LINE_CURRENT: m_hasDateLabel = false; break;
            case CHART_CURRENT_AREA: m_hasDateLabel = false; break;
            default: DrawHorizontalGrid(canvas); break;
        }

        // Drawn after the grid's column fill so the separator line is not painted over.
        DrawSeriesAreaRect(canvas);

        // The template picks the date-label layout: the two today-area templates have dedicated
        // versions, and every other template uses the general one.
        if (m_hasDateLabel) {
            if (m_refChartDataManager.m_chartTmpType == Chart.ChartTemplateType.CHART_TODAY_AREA_CURRENT) {
                DrawVerticalGridTodayCurrent(canvas, nFromIndex, nToIndex, fBarWidth, fBarGap);
            } else if (m_refChartDataManager.m_chartTmpType == Chart.ChartTemplateType.CHART_TODAY_AREA_CURRENT2) {
                DrawVerticalGridTodayCurrent2(canvas, nFromIndex, nToIndex, fBarWidth, fBarGap);
            } else {
                DrawVerticalGrid(canvas, nFromIndex, nToIndex, fBarWidth, fBarGap);
            }
        }

        DrawClosePriceLabel(canvas, nToIndex);

        DrawVolumeLabel(canvas, nToIndex);

        DrawSubIndicatorLabel(canvas,nToIndex);

    }

    /**
     * Draws a callout for the volume of the last visible bar at its y-position. Its color reflects
     * whether volume rose or fell against the previous bar.
     */
    protected void DrawVolumeLabel(Canvas canvas, int nToIndex) {

        if (!m_isDrawYClosePriceLabel)
            return;

        if(!m_parentChartArea.m_hasVolumeSeries)
            return;

        Chart.ChartTemplateType ctt = m_refChartDataManager.m_chartTmpType;
        ctt = m_refChartDataManager.m_chartTmpType;
        switch (ctt) {
            case CHART_CURRENT_AREA:
                return;
            default: break;
        }

        int nChartSize = m_refChartDataManager.GetChartDataSize();

        // Clamps to the last stored bar when the visible range extends past the data.
        if (nToIndex >= nChartSize) nToIndex = nChartSize - 1;

        ArrayList<Double> itemList = m_refChartDataManager.GetDataList(ChartDataType.VOLUME, 0);

        //Price Compare type 판단.
        PRICE_COMPARE priceType = PRICE_COMPARE.SAME;
        // On the first bar preClose stays 0, so any positive volume there counts as HIGH.
        double preClose = 0;
        double closeValue = itemList.get(nToIndex);
        int itemIndex = nToIndex - 1;
        if (itemIndex >= 0) {
            preClose = itemList.get(itemIndex);
        }
        if (closeValue > preClose) {
            priceType = PRICE_COMPARE.HIGH;
        } else if (closeValue < preClose) {
            priceType = PRICE_COMPARE.LOW;
        }

        int opBackgroundColor = ChartColors.BOHAB_COLOR;
        int textColor = ChartColors.AXISX_FONT_COLOR;
        switch (priceType) {
            case HIGH:
                opBackgroundColor = ChartColors.UP_COLOR;
                break;
            case LOW:
                opBackgroundColor = ChartColors.DOWN_COLOR;
                break;
            default:
                break;
        }

        // The volume is converted with this area's value scale, so the callout sits beside the
        // volume bar's top.
        float priceY = (float)priceToPosY(closeValue);
        float posX = GetLabelXDrawPosX();
        priceY = CheckPosY(priceY, m_rcHalfHeight);

        float top = priceY - m_rcHalfHeight;
        float bottom = priceY + m_rcHalfHeight;

        m_closeTextBrush.setColor(opBackgroundColor);

        // Closed triangle from the box's left edge to a tip at (posX, priceY); the rectangle below
        // extends the same fill across the column.
        m_path.reset();
        m_path.moveTo(posX + m_vWidth, top);
        m_path.lineTo(posX, priceY);
        m_path.lineTo(posX + m_vWidth, bottom);
        m_path.lineTo(posX + m_vWidth, top);

        canvas.drawPath(m_path, m_closeTextBrush); //Fill Vertical
        canvas.drawRect(posX + m_vWidth, top, posX + m_vWidth + m_rcWidth, bottom, m_closeTextBrush); //Fill Rectangle

        m_closeTextBrush.setColor(textColor);
        // Volumes above 1,000,000 are shown in thousands with a K suffix: 2,500,000 becomes
        // "2,500K", while 999,999 stays "999,999". Both cases are cast to int before formatting.
        canvas.drawText((closeValue > 1000000) ? String.format("%,d", (int)(closeValue/1000)) + "K" : //백만이상은 K로 표기
                (String.format("%,d", (int)closeValue)),
                posX + m_vWidth,
                priceY + m_descent,
                m_closeTextBrush);
    }

    /**
     * Walks the area's series list in order and draws one callout, for the first series that has a
     * value at the last visible bar. The callout uses that series' own line color and decimal
     * setting.
     */
    protected void DrawSubIndicatorLabel(Canvas canvas,int nToIndex) {

        if (!m_isDrawYClosePriceLabel)
            return;

        if(m_parentChartArea.m_hasVolumeSeries || m_parentChartArea.m_hasCandleSeries)
            return;

        Chart.ChartTemplateType ctt = m_refChartDataManager.m_chartTmpType;
        ctt = m_refChartDataManager.m_chartTmpType;
        switch (ctt) {
            case CHART_CURRENT_AREA:
                return;
            default: break;
        }

        int nChartSize = m_refChartDataManager.GetChartDataSize();

        if (nToIndex >= nChartSize) nToIndex = nChartSize - 1;

        // True only when the right-most visible bar is the newest one; this is passed on to each
        // series' value lookup.
        boolean isCurrentData = nToIndex == nChartSize - 1 ? true : false;

        double closeValue = 0;

        float posX = GetLabelXDrawPosX();

        String closeString;

        int labelColor = 0;
        int backgroundColor = ChartColors.BOHAB_COLOR;
        int textColor = ChartColors.AXISY_FONT_COLOR;

        ArrayList<Series> seriesList = m_parentChartArea.GetSeriesList();

        for (int i = 0;i<seriesList.size();i++) {

            Series tempSeries = seriesList.get(i);

            closeValue = tempSeries.GetDataFromIndex(nToIndex,0,isCurrentData);

            // DBL_MAX marks that a series has no value at this index, so the loop moves on to the
            // next series.
            if(closeValue != DSChartIndicator.DBL_MAX) {
                float priceY = (float)priceToPosY(closeValue);
                priceY = CheckPosY(priceY, m_rcHalfHeight);

                // Integer series get K or M style abbreviations, and series with decimals get two
                // decimals; see GetFormattedString.
                closeString = GetFormattedString(closeValue,tempSeries.GetDecimalPoint());

                labelColor = tempSeries.GetLineColor(0);

                m_closeTextBrush.setColor(labelColor);

                float top = priceY - m_rcHalfHeight;
                float bottom = priceY + m_rcHalfHeight;

                m_path.reset();
                m_path.moveTo(posX + m_vWidth, top);
                m_path.lineTo(posX, priceY);
                m_path.lineTo(posX + m_vWidth, bottom);
                m_path.lineTo(posX + m_vWidth, top);

                canvas.drawPath(m_path, m_closeTextBrush); //Fill Vertical
                canvas.drawRect(posX + m_vWidth, top, posX + m_vWidth + m_rcWidth, bottom, m_closeTextBrush); //Fill Rectangle

                m_closeTextBrush.setColor(textColor);
                canvas.drawText(closeString,
                        posX + m_vWidth,
                        priceY + m_descent,
                        m_closeTextBrush);

                // Stops after the first series with a value, so at most one sub-indicator callout
                // is drawn.
                break;
            }

        }

    }

    /**
     * Sets the trend color, then hands the visible range and bar geometry to the parent area's
     * trend group, which does the drawing.
     */
    protected void DrawTrend(Canvas canvas, int nFromIndex, int nToIndex, double fBarWidth, double fBarGap) {
        m_trendBrush.setColor(ChartColors.CHART_TREND_COLOR);

        m_parentChartArea.m_trendGroup.OnDraw(canvas, nFromIndex, nToIndex, fBarWidth, fBarGap);

    }

    /**
     * Outlines the whole area with the stroke brush, then draws a 1 px wide rectangle at the left
     * edge of the Y-label column as the separator between plot and labels.
     */
    private void DrawSeriesAreaRect(Canvas canvas) {
        canvas.drawRect(0, 0, (float) m_refChartAreaAdapter.GetTotalWidth(), (float) m_totalBounds.getHeight(), m_areaBrush);

        //Y 축 영역 경계선
        float posX = GetLabelXDrawRectPosX();
        canvas.drawRect(posX, 0, posX + 1, (float) m_totalBounds.getHeight(), m_areaBrush);

    }

    /**
     * Fills the Y-label column, then computes the grid from the current min and max. It draws
     * value labels from the top down, skipping any that would crowd the previous one or spill
     * below the data area.
     */
    private void DrawHorizontalGrid(Canvas canvas) {
        double y;

        canvas.drawRect(GetLabelXDrawRectPosX(), 0, _posX + m_totalBounds.getWidth(), (float) m_totalBounds.getHeight(), m_minMaxAreaBrush);

        // Sentinel extremes mean no range has been computed yet, so only the column fill is shown.
        if (_maxValue == -Long.MAX_VALUE || _minValue == DSChartIndicator.DBL_MAX)
            return;

        UpdateHorizontalGridInfo();

        double value;
        long k, lastTxtPos;
        int strOffset;
        strOffset = (int) (AXIS_LABEL_HEIGHT * m_density / 2);

        lastTxtPos = strOffset;
        // Large maxima are scaled down by powers of ten until below 10,000,000. For example,
        // 123,456,789 becomes 1,234,567.89 with divide 100; labels then show value/100, and a
        // "*100" marker is drawn at the bottom.
        double n = m_parentChartArea.m_maxDataVal, top = m_parentChartArea.GetDataAreaBounds().getHeight();
        int divide = 1;
        while(n>=10000000) {
            n = n/10;
            divide*=10;
        }

        // When the scaled maximum still has seven integer digits, the text shrinks to 8.5 dp. The
        // smaller size stays on both brushes, and in the ascent and descent fields, for later
        // frames.
        if(n>=1000000) {
            m_nTextSize = (int)(8.5*m_density);
            m_textBrush.setTextSize(m_nTextSize);
            m_closeTextBrush.setTextSize(m_nTextSize);
            m_ascent = m_closeTextBrush.ascent();
            m_descent = m_closeTextBrush.descent();
        }

        strOffset = (int) (AXIS_LABEL_HEIGHT * m_density / 2);

        // Values step down from the start. A label is drawn only when its y is at or below the
        // previous label's y plus strOffset, and its lower half fits above the data area bottom.
        for (k = 0; k < _yGridCount; k++) {
            value = _yGridValueStart - k * _yGridValueStep;

            y = priceToPosY(value);

            if (m_hasValueLabel && k >= 0 && lastTxtPos <= y && y + strOffset <= top) {
                canvas.drawText(addComma(value  / divide, 0), GetLabelXDrawPosX() + m_vWidth, (float) y + m_descent, m_textBrush);
                lastTxtPos = (int) y + strOffset;
            }
        }

        // Shows the scaling factor as "*N" at the bottom of the label column, only when labels
        // were divided.
        if(divide>1) canvas.drawText("*"+Integer.toString(divide), GetLabelXDrawPosX(), m_parentChartArea.GetDataAreaBounds().getHeight(), m_textBrush);
    }

    /**
     * Compares the close at barIndex with the previous close. It returns SAME when either index is
     * out of range, including on the first bar.
     */
    private PRICE_COMPARE CheckClosePriceType(int barIndex) {
        PRICE_COMPARE priceType = PRICE_COMPARE.SAME;

        int itemIndex = barIndex - 1;

        double preClose = 0;
        double closeValue = 0;

        ArrayList<Double> itemList = m_refChartDataManager.GetDataList(ChartDataType.CLOSE, 0);

        if (barIndex < 0)
            return priceType;
        else if (barIndex >= itemList.size())
            return priceType;

        if (itemIndex < 0)
            return priceType;
        else if (itemIndex >= itemList.size())
            return priceType;

        if (itemIndex >= 0) {
            closeValue = itemList.get(barIndex);
            preClose = itemList.get(itemIndex);
        }

        if (closeValue > preClose) {
            priceType = PRICE_COMPARE.HIGH;
        } else if (closeValue < preClose) {
            priceType = PRICE_COMPARE.LOW;
        }
        return priceType;

    }

    /**
     * Percent change of dValue against dClose, rounded to a fixed number of decimals. dBalance is
     * 10,000 for two or fewer item decimals, or 100 times 10 to the power of the decimal count
     * otherwise.
     */
    protected double GetDiffPer(double dValue, double dClose) {
        double temp;

        double dBalance = 100;

        if (m_refChartDataManager.m_itemFloat > 2) { // 소수점자릿수
            dBalance = Math.pow(10, m_refChartDataManager.m_itemFloat);
            dBalance *= 100;
        } else
            dBalance *= 100;


        // Truncates both prices to the units of dBalance before comparing, so digits finer than
        // that scale do not affect the result.
        dValue = (long) (dValue * dBalance);
        dClose = (long) (dClose * dBalance);

        dClose = dClose / dBalance;		// 전일 대비 가격의 기준은 dBalance입니다
        dValue = dValue / dBalance;

        dValue = (dValue - dClose);		// 전일 대비

        // Adding or subtracting 0.5 before the int cast rounds half away from zero. For example,
        // dValue 105 and dClose 100 with dBalance 10,000 give 500.5, which becomes 500, and then
        // 500/100 = 5.0 percent.
        if (dValue > 0) {
            temp = (dValue / dClose) * dBalance + 0.5;
            temp = (int) temp;
        } else {
            temp = (dValue / dClose) * dBalance - 0.5;
            temp = (int) temp;
        }

        return temp / (dBalance / 100D);
    }

    /**
     * Draws a two-line callout with the close and its percent change against the previous close.
     * The background color comes from priceType.
     */
    private void DrawClosePriceLabelAsType(int barIndex, PRICE_COMPARE priceType, Canvas canvas) {
        int itemIndex = barIndex - 1;


        ArrayList<Double> itemList = m_refChartDataManager.GetDataList(ChartDataType.CLOSE, 0);

        int opBackgroundColor = ChartColors.BOHAB_COLOR;
        int textColor = ChartColors.AXISY_FONT_COLOR;
        switch (priceType) {
            case HIGH:
                opBackgroundColor = ChartColors.UP_COLOR;
                break;
            case LOW:
                opBackgroundColor = ChartColors.DOWN_COLOR;
                break;
            default:
                break;
        }

        if (barIndex < 0)
            return;
        else if (barIndex >= itemList.size())
            return;

        double closeValue = itemList.get(barIndex);
        double diffValue = 0;
        // On the first bar there is no previous close, so the change stays 0 and shows as "0.00%".
        if (itemIndex >= 0) {
            double preClose = itemList.get(itemIndex);
            double changeValue = closeValue - preClose;
            int tempIndex;
            // Rounds the rate to hundredths of a percent. For example, a close of 10,500 against
            // 10,000 gives 0.05 * 10000 + 0.5 = 500.5, then 500, then 5.00, shown as "5.00%".
            if (changeValue > 0)
                tempIndex = (int) (changeValue / preClose * 10000 + .5);
            else
                tempIndex = (int) (changeValue / preClose * 10000 - .5);

            diffValue = (double) tempIndex / 100.0;
        }

        float posY = (float) priceToPosY(closeValue);
        float posX = GetLabelXDrawPosX();

        m_closeTextBrush.setColor(opBackgroundColor);

        //Vertical setting
        float top = posY - 1 * m_nTextSize - m_nTextSize/2;
        float bottom = posY + 1 * m_nTextSize + m_nTextSize/2;

        m_path.reset();
        m_path.moveTo(posX + m_vWidth, top);
        // The pointer tip sits at the box's vertical middle, which is posY itself.
        m_path.lineTo(posX, (float)(top+bottom)/2);
        m_path.lineTo(posX + m_vWidth, bottom);
        m_path.lineTo(posX + m_vWidth, top);

        canvas.drawPath(m_path, m_closeTextBrush);
        canvas.drawRect(posX + m_vWidth, top, posX + m_vWidth + m_rcWidth, bottom, m_closeTextBrush);

        m_closeTextBrush.setColor(textColor);
        // The close baseline sits half a text height above the center and the percent line one
        // text height below it, so the two lines stack inside the box.
        canvas.drawText(addComma(closeValue, 0), posX + m_vWidth, posY-m_nTextSize / 2, m_closeTextBrush);
        canvas.drawText(new String(String.format("%.2f%%", (float) diffValue)), posX + m_vWidth, posY+m_nTextSize, m_closeTextBrush);

    }

    /**
     * Draws the close callout for the last visible bar, only on candle areas and outside the
     * current-area template. The index is clamped to the newest bar first.
     */
    private void DrawClosePriceLabel(Canvas canvas, int nToIndex) {
        if (!m_isDrawYClosePriceLabel)
            return;

        if (!m_parentChartArea.m_hasCandleSeries)
            return;

        Chart.ChartTemplateType ctt = m_refChartDataManager.m_chartTmpType;
        ctt = m_refChartDataManager.m_chartTmpType;
        switch (ctt) {
            case CHART_CURRENT_AREA:
                return;
            default: break;
        }

        int nChartSize = m_refChartDataManager.GetChartDataSize();

        if (nToIndex >= nChartSize) {
            nToIndex = nChartSize - 1;
        }

        PRICE_COMPARE priceType = CheckClosePriceType(nToIndex);

        DrawClosePriceLabelAsType(nToIndex, priceType, canvas);
    }

    /**
     * Decides whether bar cur starts a new label period. Dates are packed as year*10000 +
     * month*100 + day and times as hh*10000 + mm*100 + ss, so dividing by 100 or 10000 isolates
     * year-month or year.
     */
    private boolean IsDateLineChanged(double preDate, double preTime, double curDate, double curTime) {
        boolean bChange = false;
        switch (m_refChartAreaAdapter.GetChartDateType()) {
            // DAY marks month changes, WEEK marks changes into months 1, 4, 7 or 10, and MONTH
            // marks year changes.
            case DAY:
                if ((int) preDate / 100 != (int) curDate / 100)
                    return true;
                break;
            case WEEK:
                if ((int) preDate / 100 != (int) curDate / 100) {
                    int mon = (int) (curDate / 100) % 100;
                    if (mon == 1 || mon == 4 || mon == 7 || mon == 10)
                        return true;
                }
                break;
            case MONTH:
                if ((int) preDate / 10000 != (int) curDate / 10000)
                    return true;
                break;
            case YEAR:
                // YEAR does not compare with preDate, so every bar whose year is a multiple of ten
                // returns true.
                int yearInterver = (int) curDate / 10000;
                if (yearInterver % 10 == 0)
                    return true;
                break;
            // TICK and SECOND mark a change of date, or of hour within the same date.
            case TICK:
                if(preDate != curDate)
                    return true;
                else if ((int)preTime/10000 != (int)curTime/10000)
                    return true;
                break;
            case SECOND:
                if(preDate != curDate)
                    return true;
                else if ((int)preTime/10000 != (int)curTime/10000)
                    return true;
                break;
            default:
                // Other types, such as minute charts, always mark date changes. With a cycle of 10
                // or less they also mark hours: on a 10-minute chart, 09:50 to 10:00 is false,
                // 10:00 to 10:10 is true, and 09:55 to 10:05 is true because the hour changed off
                // the hour.
                if ((int) preDate != (int) curDate)
                    return true;
                int cycle = m_refChartAreaAdapter.GetChartDateCycle();
                int preHour = (int)preTime/10000;
                int preMin = (int)(preTime/100)%100;
                int hour = (int)curTime/10000;
                int min = (int)(curTime/100)%100;
                if (cycle <= 10 && (preHour == hour && preMin == 0 || preHour != hour && min != 0))
                    return true;
                break;
        }

        return bChange;
    }

    /**
     * Draws the bottom axis labels. The first visible bar always gets a full label at the left
     * edge. Day-like types then place centered labels at period changes as long as they clear the
     * previous label. Minute and tick types collect candidates first and draw them from right to
     * left.
     */
    private void DrawVerticalGrid(Canvas canvas, int nFromIndex, int nToIndex, double fBarWidth, double fBarGap) {
        int preSkipPos = _posX;
        int y;

        ArrayList<Double> dateList = m_refChartDataManager.GetDataList(ChartDataType.DATE, 0);
        ArrayList<Double> timeList = m_refChartDataManager.GetDataList(ChartDataType.TIME, 0);
        double preDate, preTime, date, time;

        // No bar at the first visible index means no labels and no background strip.
        if (dateList.size() <= nFromIndex) {
            return;
        }

        DrawDateLabelBG(canvas);

        int size = dateList.size();

        // Text baseline sits 3 dp above the bottom of the area.
        y = m_totalBounds.getHeight() - (int) (3 * m_density);

        // Pixel pitch of one bar slot; bar i's left edge is _posX + (i - nFromIndex) * dPosEw.
        double dPosEw = fBarWidth + fBarGap;
        double dHalfBarGap = fBarGap / 2.;
        int realDate = (int)(m_refChartDataManager.GetCurrentRPDate());

        //최초 표시일자를 구한다.
        date = dateList.get(nFromIndex);
        time = timeList.get(nFromIndex);
        String strDate = MakePrintDateLabel(date, time, true, true);
        float strWidth = m_dateBrush.measureText(strDate, 0, strDate.length());

        // In the current-area minute template, labels start in a fixed literal color; the
        // right-to-left pass below may switch it per label.
        if( m_refChartAreaAdapter.GetChartDateType() == ChartDateType.MINUTE &&
                m_refChartDataManager.m_chartTmpType == Chart.ChartTemplateType.CHART_CURRENT_AREA) {
            m_dateBrush.setColor(0xff999999);
        }

        canvas.drawText(strDate, _posX, (float)y, m_dateBrush);

        // Right edge of the first label plus the gap; any later label must start beyond this.
        int nPreReamainPos = preSkipPos + (int) (strWidth + AXIS_LABEL_WIDTH_GAP);

        if (m_refChartAreaAdapter.GetChartDateType() != ChartDateType.MINUTE
                && m_refChartAreaAdapter.GetChartDateType() != ChartDateType.TICK) {
            for (int i = nFromIndex + 1; i <= nToIndex && i < size; i++) {
                preDate = dateList.get(i - 1);
                date = dateList.get(i);
                if (IsDateLineChanged(preDate, 0.0, date, 0.0)) {
                    // The label is centered on the gap before bar i, which is the boundary between
                    // periods.
                    double gridPos = _posX + (i - nFromIndex) * dPosEw;
                    float centerPos = (float) (gridPos - dHalfBarGap);
                    if (nPreReamainPos < gridPos) {
                        // 날짜 라벨에는 첫 봉의 시간을 사용한다.
                        String strLabel = MakePrintDateLabel(date, time, false, false);
                        float labelWidth = m_dateBrush.measureText(strLabel, 0, strLabel.length());
                        double labelPos = centerPos - labelWidth / 2.0;
                        if (nPreReamainPos < labelPos) {
                            canvas.drawText(strLabel, (float) labelPos, (float)y, m_dateBrush);
                            // The next free position is measured from the grid position, not from
                            // the label's left edge.
                            nPreReamainPos = (int) (gridPos + labelWidth + AXIS_LABEL_WIDTH_GAP);
                        }
                    }
                }
            }
        } else {
            // Parallel lists holding each candidate label's start x, end x and text.
            ArrayList<Double> pList = new ArrayList<Double>();
            ArrayList<Double> dList = new ArrayList<Double>();
            ArrayList<String> sList = new ArrayList<String>();
            // Shifting left by half the width of two digits centers an hour label on the bar
            // boundary.
            float halfTime = m_dateBrush.measureText("00", 0, 2) / 2;
            double firstLabelEnd = nPreReamainPos;
            double lastLabelEnd = firstLabelEnd;
            int first = 0;

            for (int i = nFromIndex + 1; i <= nToIndex && i < size; i++) {
                preDate = dateList.get(i - 1);
                date = dateList.get(i);
                preTime = timeList.get(i-1);
                time = timeList.get(i);

                // Date-change labels are always kept as candidates. Hour labels are kept only if
                // they start past the previous kept label's end plus the gap.
                boolean isDateChanged = preDate != date;

                if (IsDateLineChanged(preDate, preTime, date, time)) {
                    String strTime = MakePrintDateLabel(date, time, isDateChanged, false);
                    strWidth = m_dateBrush.measureText(strTime, 0, strTime.length());
                    double labelPos = (float) (_posX + (i - nFromIndex) * dPosEw - dHalfBarGap) - halfTime;

                    if (isDateChanged) {
                        pList.add(labelPos);
                        dList.add(labelPos + strWidth);
                        sList.add(strTime);
                        lastLabelEnd = labelPos + strWidth + AXIS_LABEL_WIDTH_GAP;
                        // Records which candidate marks the start of the current trading date, so
                        // later labels can be colored from it onward.
                        if(realDate == (int)(date)) first = sList.size()-1;

                    } else if (lastLabelEnd < labelPos) {
                        pList.add(labelPos);
                        dList.add(labelPos + strWidth);
                        sList.add(strTime);
                        lastLabelEnd = labelPos + strWidth + AXIS_LABEL_WIDTH_GAP;
                    }
                }
            }
            // Right limit is the right edge of the last visible bar's slot; labels must end before
            // it.
            double nToPos = _posX + dPosEw * (nToIndex - nFromIndex) + dHalfBarGap;
            int length = sList.size();
            // Drawing right to left lets the newest labels win. Each drawn label pulls the limit
            // left to its start minus the gap.
            for (int i = (length - 1); i > -1; i--) {
                double labelPos = pList.get(i);
                // A label must also start after the first label's reserved end, so it never
                // overlaps the left-edge label.
                if (nToPos > dList.get(i) && labelPos > firstLabelEnd) {

                    if(m_refChartDataManager.m_chartTmpType == Chart.ChartTemplateType.CHART_CURRENT_AREA) {
                        // In the current-area template, labels from the current-date marker
                        // rightward use the axis font color and earlier ones the literal color. A
                        // marker index of 0 is treated as not found.
                        if(first<=i && first!=0) m_dateBrush.setColor(ChartColors.AXISX_FONT_COLOR);
                        else m_dateBrush.setColor(0xff999999);
                    }
                    canvas.drawText(sList.get(i), (float) labelPos, (float)y, m_dateBrush);

                    nToPos = labelPos - AXIS_LABEL_WIDTH_GAP;
                }
            }
        }
    }


    /**
     * Date labels for the first today-area template. It first pins a "month.day hour" label at the
     * first visible bar of the current trading date, clamped to the left edge. Other labels are
     * then drawn only where they fall clear of that label's reserved span.
     */
    private void DrawVerticalGridTodayCurrent(Canvas canvas, int nFromIndex, int nToIndex, double fBarWidth, double fBarGap) {
        double preSkipPos = _posX;
        int y;

        ArrayList<Double> dateList = m_refChartDataManager.GetDataList(ChartDataType.DATE, 0);
        ArrayList<Double> timeList = m_refChartDataManager.GetDataList(ChartDataType.TIME, 0);

        if (dateList.size() <= nFromIndex) {
            return;
        }

        DrawDateLabelBG(canvas);

        int size = dateList.size();

        y = m_totalBounds.getHeight() - (int) (3 * m_density);

        double realDatePos = _posX;
        double dPosEw = fBarWidth + fBarGap;
        double dHalfBarGap = fBarGap / 2.;
        float halfTime = m_dateBrush.measureText("00", 0, 2) / 2;

        int realDate = (int)(m_refChartDataManager.GetCurrentRPDate());
        double realDateStartPos = 0.0;
        double realDateEndPos = 0.0;
        boolean findDate = false;
        for(int i = nFromIndex;i<=nToIndex && i < size;i++) {
            if(realDate==(int)(dateList.get(i).doubleValue())) {
                double time = timeList.get(i);
                // realDate % 10000 leaves month*100 + day, which is split into month and day.
                int type = realDate%10000;
                int mon = type/100;
                int dta = type%100;
                String realDateStr = String.format("%d.%d %02d",mon,dta,(int)(time/10000));
                float rrWidth = m_dateBrush.measureText(realDateStr, 0, realDateStr.length());
                realDatePos = _posX + (i-nFromIndex)*dPosEw;
                double ll = (float)(realDatePos - dHalfBarGap) - halfTime;
                // This field receives the label width plus the gap, and it is what the right-side
                // test below compares against.
                realDateEndPos = (double) rrWidth + AXIS_LABEL_WIDTH_GAP;
                if(ll<_posX) ll = _posX;
                canvas.drawText(realDateStr, (float)ll, y, m_dateBrush);
                ll -= AXIS_LABEL_WIDTH_GAP;
                realDateStartPos = ll < _posX ? _posX : ll;
                findDate = true;
                break;
            }
        }

        String datestr = MakePrintDateLabel(dateList.get(nFromIndex), timeList.get(nFromIndex), true, true);
        float strWidth = m_dateBrush.measureText(datestr, 0, datestr.length());

        if (findDate) {
            // The full first label is drawn only if it fits before the reserved span of the
            // current-date label.
            if (realDateStartPos > strWidth + (double) _posX) {
                canvas.drawText(datestr, _posX, y, m_dateBrush);
                preSkipPos += (int) (strWidth + AXIS_LABEL_WIDTH_GAP);
            }
        } else {
            // Without a current-date bar, realDatePos is still _posX, so the first label goes at
            // the left edge as usual.
            canvas.drawText(datestr, (float) realDatePos, y, m_dateBrush);
            preSkipPos += (int) (strWidth + AXIS_LABEL_WIDTH_GAP);
        }

        double preDate, date;
        double preTime, curTime;
        ArrayList<Double> endLabelPos = new ArrayList<Double>();
        ArrayList<Double> startLabelPos = new ArrayList<Double>();
        ArrayList<String> labelString = new ArrayList<String>();
        double labelEndPos = preSkipPos;

        for (int i = nFromIndex + 1; i <= nToIndex && i < size; i++) {
            preDate = dateList.get(i - 1);
            date = dateList.get(i);
            preTime = timeList.get(i-1);
            curTime = timeList.get(i);

            boolean isDateChanged = preDate != date;

            // Boundaries that change into the current date are skipped because that label is
            // already drawn.
            if (IsDateLineChanged(preDate, preTime, date, curTime) && (realDate != date || !isDateChanged)) {
                datestr = MakePrintDateLabel(date, curTime, isDateChanged, false);
                strWidth = m_dateBrush.measureText(datestr, 0, datestr.length());
                double labelPos = (float) (_posX + (i - nFromIndex) * dPosEw - dHalfBarGap) - halfTime;

                if (isDateChanged) {
                    startLabelPos.add(labelPos);
                    labelEndPos = labelPos + strWidth;
                    endLabelPos.add(labelEndPos);
                    labelString.add(datestr);
                } else if (labelEndPos < labelPos) {
                    startLabelPos.add(labelPos);
                    labelEndPos = labelPos + strWidth;
                    endLabelPos.add(labelEndPos);
                    labelString.add(datestr);
                }
            }
        }

        int size2 = labelString.size();

        double nToPos = _posX + dPosEw * (nToIndex - nFromIndex) + dHalfBarGap;

        for (int i = (size2 - 1); i > -1; i--) {
            double labelStartPos = startLabelPos.get(i);
            double labelEnd = endLabelPos.get(i);
            // A label is kept only if it lies entirely left of the reserved start or entirely
            // right of the stored end value.
            boolean isLeftOfRealDate = labelStartPos < realDateStartPos && labelEnd < realDateStartPos;
            boolean isRightOfRealDate = labelStartPos > realDateEndPos && labelEnd > realDateEndPos;
            if ((isLeftOfRealDate || isRightOfRealDate) && nToPos > labelEnd && labelStartPos > preSkipPos) {
                canvas.drawText(labelString.get(i), (float) (labelStartPos), y, m_dateBrush);
                nToPos = labelStartPos - AXIS_LABEL_WIDTH_GAP;
            }
        }
    }

    /**
     * Hour-only labels at 8.5 dp for the second today-area template. There is one candidate per
     * bar, and they are drawn right to left so that none overlap and none repeat the text just
     * drawn.
     */
    private void DrawVerticalGridTodayCurrent2(Canvas canvas, int nFromIndex, int nToIndex, double fBarWidth, double fBarGap) {
        double preSkipPos = _posX;
        int y;

        ArrayList<Double> dateList = m_refChartDataManager.GetDataList(ChartDataType.DATE, 0);
        ArrayList<Double> timeList = m_refChartDataManager.GetDataList(ChartDataType.TIME, 0);

        if (dateList.size() < nFromIndex) {
            return;
        }

        DrawDateLabelBG(canvas);
        // The smaller size stays on the date brush and in m_nTextSize after this call.
        m_nTextSize = (int) (8.5 * m_density);
        m_dateBrush.setTextSize(m_nTextSize);

        int size = dateList.size();

        y = m_totalBounds.getHeight() - (int) (3 * m_density);

        double dPosEw = fBarWidth + fBarGap;
        double dHalfBarGap = fBarGap / 2.;
        float halfTime = m_dateBrush.measureText("00", 0, 2) / 2;

        ArrayList<Double> endLabelPos = new ArrayList<Double>();
        ArrayList<Double> startLabelPos = new ArrayList<Double>();
        ArrayList<String> labelString = new ArrayList<String>();

        for (int i = nFromIndex + 1; i <= nToIndex && i < size; i++) {
            double dCurTime = timeList.get(i);

            // The hour is padded to two characters with a space, so single-digit hours keep the
            // same width.
            String datestr = String.format("%2d", (int)(dCurTime / 10000));
            float strWidth = m_dateBrush.measureText(datestr, 0, datestr.length());
            double labelPos = (float) (_posX + (i - nFromIndex) * dPosEw - dHalfBarGap) - halfTime;

            startLabelPos.add(labelPos);
            endLabelPos.add(labelPos + strWidth);
            labelString.add(datestr);
        }

        int size2 = labelString.size();

        double nToPos = _posX + dPosEw * (nToIndex - nFromIndex) + dHalfBarGap;
        String preString = "";

        for (int i = (size2 - 1); i > -1; i--) {
            double labelPos = startLabelPos.get(i);
            // Skipping text equal to the last drawn label means a run of bars in one hour is
            // labeled once, at its right-most bar that fits.
            if (nToPos > endLabelPos.get(i) && labelPos > preSkipPos && !preString.equals(labelString.get(i))) {
                canvas.drawText(labelString.get(i), (float) (labelPos), y, m_dateBrush);
                preString = labelString.get(i);
                nToPos = labelPos - AXIS_LABEL_WIDTH_GAP;
            }
        }
    }

    /**
     * Builds an axis label from packed date and time values with day before month. Intraday types
     * give "dd/mm hh:mm" for the first label, "dd/mm" at a new date and "hh" otherwise. DAY gives
     * "dd/mm/yyyy" first, then "dd/mm". WEEK gives "mm", or "mm/yyyy" when it is the first label
     * or January. MONTH gives "mm/yyyy" first, then "yyyy".
     */
    private String MakePrintDateLabel(double date, double time, boolean isNewDate, boolean isFirstTime) {
        String string = "";
        // The cast binds to date before the division, so the year, month and day come from integer
        // arithmetic on the truncated value.
        int tempYear = (int) date / 10000;
        int tempMonth = (int) date % 10000 / 100;
        int year = tempYear;
        int mon = tempMonth;

        int tempday = (int) date % 100;
        int day = tempday;

        switch (m_refChartAreaAdapter.GetChartDateType()) {
            case MINUTE:
                if (isNewDate) {
                    string = isFirstTime ? String.format("%02d/%02d %02d:%02d", day, mon, (int) time / 10000, (int) time / 100 % 100)
                            : String.format("%02d/%02d", day, mon);
                } else
                    string = String.format("%02d", (int) time / 10000);
                break;
            case DAY:
                string = isFirstTime ? String.format("%02d/%02d/%d", day, mon, year) : String.format("%02d/%02d", day, mon);
                break;
            case WEEK:
                string = (!isFirstTime && mon != 1) ? String.format("%02d", mon) : String.format("%02d/%d", mon, year);
                break;
            case MONTH:
                string = isFirstTime ? String.format("%02d/%d", mon, year) : String.valueOf(year);
                break;
            case YEAR:
                string = String.valueOf(year);
                break;
            case TICK:
                if(isNewDate) {
                    string = isFirstTime ? String.format("%02d/%02d %02d:%02d", day, mon, (int)time / 10000, (int)time / 100 % 100)
                            : String.format("%02d/%02d", day, mon);
                } else {
                    string = String.format("%02d", (int)time / 10000);
                }
                break;
            case SECOND:
                if(isNewDate) {
                    string = isFirstTime ? String.format("%02d/%02d %02d:%02d", day, mon, (int)time / 10000, (int)time / 100 % 100)
                            : String.format("%02d/%02d", day, mon);
                } else {
                    string = String.format("%02d", (int)time / 10000);
                }
                break;
            default:
                string = isFirstTime ? String.format("%02d/%02d/%d", day, mon, year) : String.format("%02d/%02d", day, mon);
                break;
        }
        return string;
    }

    /**
     * Paints a 13 dp strip along the bottom behind the date labels. It draws the stroke brush
     * rectangle first, then the fill one pixel higher, both in the same grid color.
     */
    private void DrawDateLabelBG(Canvas canvas) {
        final float left = _posX;
        final float top = m_totalBounds.getHeight() - 13 * m_density;
        final float right = _posX + m_totalBounds.getWidth();
        final float bottom = m_totalBounds.getHeight();

        canvas.drawRect(left, top, right, bottom, m_dateStrokeBrush);
        canvas.drawRect(left, top - 1, right, bottom - 1, m_dateBGBrush);
    }

    /**
     * Switches the value text on the horizontal grid; it takes effect on the next draw.
     */
    public void EnableValueLabel(boolean v) {
        m_hasValueLabel = v;
    }

    public void EnableDateLabel(boolean b) {
        m_hasDateLabel = b;
    }

    /**
     * Left edge of the Y-label column plus one pixel, so text and pointers start just right of the
     * 1 px separator.
     */
    private float GetLabelXDrawPosX() {
        float posx = (float) _posX + (float) m_totalBounds.getWidth() - GridLabelSeries.AXIS_LABELY_WIDTH * m_density;

        posx += 1;

        return posx;
    }

    /**
     * Left edge of the Y-label column, used for the separator line and the column fill.
     */
    private float GetLabelXDrawRectPosX() {
        return (float) _posX + (float) m_totalBounds.getWidth() - GridLabelSeries.AXIS_LABELY_WIDTH * m_density;
    }

    /**
     * Picks a grid step of 1 or 5 times a power of ten from range/5. It counts grid values in
     * (min, max], doubles the step while more than six remain, and starts at max rounded down to a
     * multiple of the step.
     */
    private void UpdateHorizontalGridInfo() {
        double range = _maxValue - _minValue;
        // A zero range or sentinel extremes leave the previous grid values in place.
        if (range == 0 || _maxValue == DSChartIndicator.DBL_MIN || _minValue == DSChartIndicator.DBL_MAX)
            return;

        _yGridCount = 0;

        double num = range / 5;
        long mul = 1;

        // For example, a range of 0.3 gives num 0.06, which scales to 0.6 with mul 10 and then to
        // 6 with mul 100. Since 6 is at least 5, the step is 5/100 = 0.05.
        if (num < 1) {
            while (num < 1) {
                num *= 10;
                mul = mul * 10;
            }

            if (num < 5) {
                num = ((double) 1) / ((double) mul);
            } else {
                num = (double) 5 / (double) mul;
            }

            // This small-range branch does not floor posStart, unlike the long cast in the
            // large-range branch.
            double posStart = (_maxValue / num + 1) * num;

            int i;
            // Capped at 100 candidate positions; positions above max are skipped and the loop ends
            // at the first position at or below min.
            for (i = 0; i < 100; i++) {
                double pos = posStart - i * num;
                if (pos > _maxValue)
                    continue;
                if (pos <= _minValue)
                    break;
                _yGridCount++;
            }

            while (_yGridCount > 6) {
                num *= 2;
                _yGridCount /= 2;
            }

            // The remainder against the step rounds the maximum down to a grid multiple, which
            // becomes the top grid value.
            double dFlt = _maxValue % num;
            _yGridValueStart = _maxValue - dFlt;
            _yGridValueStep = num;
        } else {
            // For example, max 1200 and min 1000 give num 40, which becomes 4 with mul 10, so the
            // step is 10. Twenty values fall in (1000, 1200]. Doubling twice gives step 40 with
            // count 5, and the start is 1200.
            while (num / 10 >= 1) {
                num = num / 10;
                mul = mul * 10;
            }

            if (num >= 5)
                num = 5 * mul;
            else
                num = mul;

            double posStart = (long) (_maxValue / num + 1) * num;

            int i;
            for (i = 0; i < 100; i++) {
                double pos = posStart - i * num;
                if (pos > _maxValue)
                    continue;
                if (pos <= _minValue)
                    break;
                _yGridCount++;
            }

            while (_yGridCount > 6) {
                num *= 2;
                _yGridCount /= 2;
            }

            double value = (_maxValue % num);
            _yGridValueStart = _maxValue - value;
            _yGridValueStep = num;
        }
    }


    /**
     * With decimals, the value is truncated to two places and printed with %.2f, so 3.14159 gives
     * "3.14". Integers are divided by 1000 while at least 1,000,000 and suffixed by the number of
     * divisions: 2,500,000 gives "2,500K" and 2,500,000,000 gives "2,500M".
     */
    private String GetFormattedString(double value, int nDecimalPoint) {
        String pstr = null;

        if (nDecimalPoint != 0) {
            String str = String.format("%.2f", ((long) (value  * 100)) / 100.);
            pstr = new String(str);
        } else {
            int len = 0;

            // Only values of at least 1,000,000 are scaled, so negative values are never
            // abbreviated.
            if (value >= 1000000) {
                while (value >= 1000000) {
                    value = value / 1000;
                    len++;
                }
            }

            // The pattern only adds grouping separators every three digits, and the long cast
            // drops any fraction.
            DecimalFormat decFormat = new DecimalFormat("###,###,###,###,###,###");
            pstr = decFormat.format((long) value);

            switch (len) {
                case 1:		// thousand
                    pstr += "K";
                    break;
                case 2:		// million
                    pstr += "M";
                    break;
                case 3:		// billion
                    pstr += "KM";
                    break;
                case 4:		// trillion
                    pstr += "MM";
                    break;
            }
        }

        return pstr;
    }

    /**
     * Enables all right-edge callouts; each one still checks its own series and template
     * conditions.
     */
    public void EnableYClosePrice(boolean b) {
        m_isDrawYClosePriceLabel = b;
    }

    /**
     * Takes no settings; indicator settings do not change this overlay.
     */
    @Override
    public void ImportSettingData(ChartIndicator indi) {
    }
}
