/*
 * Draws the line between two touch points, solid horizontal lines at each endpoint's y, and dashed
 * horizontal lines at up to four nonzero rates between them, optionally with rate and price
 * labels. Draw computes the horizontal span and the y of each rate level and stores them in
 * fields. CheckTouch reads those fields, so hit tests reflect the most recent Draw. Each price
 * label turns a y position back into a price through the chart area and its data manager.
 */
package com.lanrilix.mobilechart.trend;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.lanrilix.gdata.GlobalDeviceData;
import com.lanrilix.mobilechart.painter.BrushBuilder;

public class TrendFivoRetracement extends TrendBaseLine{
    /**
     * Horizontal span of every level line, set in Draw and reused by CheckTouch.
     */
    float m_leftX, m_rightX;
    /**
     * Y of each rate level from the last Draw. A rate of 0 keeps the old value and is skipped both
     * in drawing and in hit tests.
     */
    float m_rate1Y, m_rate2Y, m_rate3Y, m_rate4Y;

    public TrendFivoRetracement(){
        super();
        m_rate1Y = m_rate2Y = m_rate3Y = m_rate4Y = 0;
    }

    @Override
    public TOUCH_AREA CheckTouch(RectF area) {
        // Tests run in this order: start handle, end handle, the line itself, the two endpoint
        // levels, then each nonzero rate level. The first hit decides the result.
        if(area.contains(m_line.strX, m_line.strY)) {
            return TOUCH_AREA.START;
        }
        if(area.contains(m_line.endX, m_line.endY)) {
            return TOUCH_AREA.END;
        }
        if(Line2d.Intersect(area, m_line.strX, m_line.strY, m_line.endX, m_line.endY)) return TOUCH_AREA.BODY;

        //가로선 체크
        if(Line2d.Intersect(area, m_leftX, m_line.strY, m_rightX, m_line.strY)) return TOUCH_AREA.BODY;
        if(Line2d.Intersect(area, m_leftX, m_line.endY, m_rightX, m_line.endY)) return TOUCH_AREA.BODY;

        if(m_setting.rate1 != 0) if(Line2d.Intersect(area, m_leftX, m_rate1Y, m_rightX, m_rate1Y)) return TOUCH_AREA.BODY;

        if(m_setting.rate2 != 0) if(Line2d.Intersect(area, m_leftX, m_rate2Y, m_rightX, m_rate2Y)) return TOUCH_AREA.BODY;

        if(m_setting.rate3 != 0) if(Line2d.Intersect(area, m_leftX, m_rate3Y, m_rightX, m_rate3Y)) return TOUCH_AREA.BODY;

        if(m_setting.rate4 != 0) if(Line2d.Intersect(area, m_leftX, m_rate4Y, m_rightX, m_rate4Y)) return TOUCH_AREA.BODY;


        return TOUCH_AREA.NONE;
    }

    @Override
    public void Draw(Canvas canvas, RectF area) {
        DrawTool dt = DrawTool.GetInstance();
        Paint brush = dt.GetBrush();
        int color = dt.GetColor(m_setting.lineColor);
        brush.setColor(color);
        brush.setStrokeWidth(BrushBuilder.GetLineDrawWidth(m_setting.lineWidth));

        float leftY, rightY;
        // The endpoint with the smaller x supplies leftY. That puts the "1.00" level at the left
        // point's y and the "0.00" level at the right point's y.
        if(m_line.strX <= m_line.endX){
            m_leftX = m_line.strX;
            leftY = m_line.strY;
            m_rightX = m_line.endX;
            rightY = m_line.endY;
        }
        else {
            m_leftX = m_line.endX;
            leftY = m_line.endY;
            m_rightX = m_line.strX;
            rightY = m_line.strY;
        }

        // Extension stretches the levels across the visible data area. The left end moves to the
        // scroll position, and the right end to the scroll position plus the data area's width.
        if(m_setting.extLeft) m_leftX = m_refArea.GetScrollPosX();
        if(m_setting.extRight) m_rightX = m_refArea.GetScrollPosX() + m_refArea.GetDataAreaBounds().getWidth();

        canvas.drawLine(m_line.strX, m_line.strY, m_line.endX, m_line.endY, brush);
        canvas.drawLine(m_leftX, leftY, m_rightX, leftY, brush);
        canvas.drawLine(m_leftX, rightY, m_rightX, rightY, brush);

        // After the sign flip, middleY equals leftY - rightY, so a level sits at rightY + (leftY -
        // rightY)*rate. With leftY 100, rightY 300 and rate 0.25, the level is at 250, a quarter
        // of the way from the right point's level toward the left point's.
        double middleY = Math.abs(leftY - rightY);
        if(leftY <= rightY) middleY = -middleY;

        // Only the rate levels are dashed. The effect is removed after them, so the labels and
        // edit controls use the plain brush.
        brush.setPathEffect(DrawTool.GetInstance().GetDashEffect());
        if(m_setting.rate1 != 0) {
            m_rate1Y = (float) (rightY + middleY * m_setting.rate1);
            canvas.drawLine(m_leftX, m_rate1Y, m_rightX, m_rate1Y, brush);
        }

        if(m_setting.rate2 != 0) {
            m_rate2Y = (float) (rightY + middleY * m_setting.rate2);
            canvas.drawLine(m_leftX, m_rate2Y, m_rightX, m_rate2Y, brush);
        }

        if(m_setting.rate3 != 0) {
            m_rate3Y = (float) (rightY + middleY * m_setting.rate3);
            canvas.drawLine(m_leftX, m_rate3Y, m_rightX, m_rate3Y, brush);
        }

        if(m_setting.rate4 != 0) {
            m_rate4Y = (float) (rightY + middleY * m_setting.rate4);
            canvas.drawLine(m_leftX, m_rate4Y, m_rightX, m_rate4Y, brush);
        }

        brush.setPathEffect(null);

        // Labels appear when value display is on, while editing, or while the body is being
        // touched.
        if(m_setting.showValue || m_editing || mode == TOUCH_AREA.BODY){
            // Without extension, the label x is the span end truncated to an int, minus a scaled 3
            // and half the selection handle. With extension, the labels sit exactly on the span
            // ends.
            float leftOffset = (int)m_leftX - GlobalDeviceData.getScaled2(3) - DrawTool.GetInstance().GetSelectedRectHalf();
            float rightOffset = (int)m_rightX - GlobalDeviceData.getScaled2(3) - DrawTool.GetInstance().GetSelectedRectHalf();
            if(m_setting.extLeft) leftOffset = m_leftX;
            if(m_setting.extRight) rightOffset = m_rightX;

            // Each level shows its rate left-aligned at the left offset and its price
            // right-aligned at the right offset. The price comes from converting the level's y
            // back into a value.
            dt.DrawText(canvas, "0.00", 8, color, leftOffset, rightY, Paint.Align.LEFT);
            double priceItem = m_refArea.GetValueByYPos(rightY);
            String rightVal = m_refArea.m_refChartDataManager.GetFormattedPriceValue(priceItem, m_setting.isPriceIndicator);
            dt.DrawText(canvas, rightVal, 8, color, rightOffset, rightY, Paint.Align.RIGHT);

            dt.DrawText(canvas, "1.00", 8, color, leftOffset, leftY, Paint.Align.LEFT);
            priceItem = m_refArea.GetValueByYPos(leftY);
            String leftVal = m_refArea.m_refChartDataManager.GetFormattedPriceValue(priceItem, m_setting.isPriceIndicator);
            dt.DrawText(canvas, leftVal, 8, color, rightOffset, leftY, Paint.Align.RIGHT);

            if(m_setting.rate1 != 0){
                // Rates are printed with two decimals, so a rate of 0.5 shows as 0.50.
                dt.DrawText(canvas, String.format("%.2f", m_setting.rate1).toString(), 8, color, leftOffset, m_rate1Y, Paint.Align.LEFT);
                priceItem = m_refArea.GetValueByYPos(m_rate1Y);
                String rate1Val = m_refArea.m_refChartDataManager.GetFormattedPriceValue(priceItem, m_setting.isPriceIndicator);
                dt.DrawText(canvas, rate1Val, 8, color, rightOffset, m_rate1Y, Paint.Align.RIGHT);
            }
            if(m_setting.rate2 != 0){
                dt.DrawText(canvas, String.format("%.2f", m_setting.rate2).toString(), 8, color, leftOffset, m_rate2Y, Paint.Align.LEFT);
                priceItem = m_refArea.GetValueByYPos(m_rate2Y);
                String rate2Val = m_refArea.m_refChartDataManager.GetFormattedPriceValue(priceItem, m_setting.isPriceIndicator);
                dt.DrawText(canvas, rate2Val, 8, color, rightOffset, m_rate2Y, Paint.Align.RIGHT);
            }
            if(m_setting.rate3 != 0){
                dt.DrawText(canvas, String.format("%.2f", m_setting.rate3).toString(), 8, color, leftOffset, m_rate3Y, Paint.Align.LEFT);
                priceItem = m_refArea.GetValueByYPos(m_rate3Y);
                String rate3Val = m_refArea.m_refChartDataManager.GetFormattedPriceValue(priceItem, m_setting.isPriceIndicator);
                dt.DrawText(canvas, rate3Val, 8, color, rightOffset, m_rate3Y, Paint.Align.RIGHT);
            }
            if(m_setting.rate4 != 0){
                dt.DrawText(canvas, String.format("%.2f", m_setting.rate4).toString(), 8, color, leftOffset, m_rate4Y, Paint.Align.LEFT);
                priceItem = m_refArea.GetValueByYPos(m_rate4Y);
                String rate4Val = m_refArea.m_refChartDataManager.GetFormattedPriceValue(priceItem, m_setting.isPriceIndicator);
                dt.DrawText(canvas, rate4Val, 8, color, rightOffset, m_rate4Y, Paint.Align.RIGHT);
            }
        }
        DrawEditControl(canvas, area);
    }
}
