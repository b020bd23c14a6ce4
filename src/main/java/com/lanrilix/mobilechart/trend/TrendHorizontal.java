/*
 * Draws a horizontal line through one anchor point, extended to the left and right edges of the
 * plot area, with an optional price label. CheckTouch picks either the anchor or the line for a
 * touch and may shift the anchor's x, which the next Draw then uses.
 */
package com.lanrilix.mobilechart.trend;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.lanrilix.gdata.GlobalDeviceData;
import com.lanrilix.mobilechart.painter.BrushBuilder;

public class TrendHorizontal extends TrendBasePoint
{
	float[] tempExtPoint = new float[2];

	public TOUCH_AREA CheckTouch(RectF area) {
		if( area.contains(m_point.x, m_point.y) ) {
			return TOUCH_AREA.END;
		}

		// RectF.contains counts the left edge as inside, so for a non-empty touch rectangle this
		// holds whenever the line's y lies within its top-to-bottom span.
		if( area.contains(area.left, m_point.y) ) {
			// The anchor follows the finger horizontally unless it is pinned to a price stick on a
			// price indicator.
			if( !m_setting.autoPriceStick || !m_setting.isPriceIndicator ) {
				m_point.x = area.centerX();
			}
			return TOUCH_AREA.BODY;
		}

		return TOUCH_AREA.NONE;
	}

	public void Draw(Canvas canvas, RectF area)
	{
		DrawTool drawTool = DrawTool.GetInstance();
		Paint brush = DrawTool.GetInstance().GetBrush();
		
		int color = drawTool.GetColor(m_setting.lineColor);
		brush.setColor(color);
		brush.setStrokeWidth(BrushBuilder.GetLineDrawWidth(m_setting.lineWidth));

		// 시작
		Line2d.IntersectExtends(area.left, area.top, area.left, area.bottom, Float.MIN_VALUE, m_point.y, m_point.x, m_point.y, tempExtPoint);
		canvas.drawLine(m_point.x, m_point.y, tempExtPoint[0], tempExtPoint[1], brush);

		// 끝
		Line2d.IntersectExtends(area.right, area.top, area.right, area.bottom, Float.MIN_VALUE, m_point.y, m_point.x, m_point.y, tempExtPoint);
		canvas.drawLine(m_point.x, m_point.y, tempExtPoint[0], tempExtPoint[1], brush);
		
		if( m_setting.showValue || m_editing || mode == TOUCH_AREA.BODY ) {
			brush.setColor(color);
			brush.setTextSize(GlobalDeviceData.getScaled2(8));
			brush.setTextAlign(Paint.Align.LEFT);

			double value = (double)m_setting.endValue;
			// When the line is stuck to a price, the label shows the price of the chosen stick
			// type at endDateIndex instead of the stored endValue.
			if( m_setting.autoPriceStick && m_setting.isPriceIndicator ) {
				value = (float)m_refArea.m_refChartDataManager.GetIndexPriceValue(endDateIndex, m_setting.priceStickType);
			}
			String msg = m_refArea.m_refChartDataManager.GetFormattedPriceValue(value, m_setting.isPriceIndicator);
			canvas.drawText(msg, m_refArea.GetScrollPosX() + GlobalDeviceData.getScaled2(3), (int)(m_point.y + drawTool.GetSelectedRectHalf() + GlobalDeviceData.getScaled2(3)), brush);
		}

		DrawEditControl(canvas, area);
	}
}
