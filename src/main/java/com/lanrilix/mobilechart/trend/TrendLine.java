/*
 * Draws a straight trend line on the chart, optionally extended to the left and right edges of the
 * drawing area and labelled with its start and end values, and works out which part a touch
 * rectangle hits. Draw stores the edge points of the extensions in m_strExtPoint and
 * m_endExtPoint, and CheckTouch reads them, so hit testing of the extensions uses the points from
 * the last Draw.
 */
package com.lanrilix.mobilechart.trend;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.lanrilix.gdata.GlobalDeviceData;
import com.lanrilix.mobilechart.painter.BrushBuilder;

public class TrendLine extends TrendBaseLine
{
	float[] m_strExtPoint = new float[2];
	float[] m_endExtPoint = new float[2];

	/**
	 * Endpoints are tested before the body, so a rectangle covering the start point returns START
	 * even if it also crosses the line.
	 */
	public TOUCH_AREA CheckTouch(RectF area) {
		if( area.contains(m_line.strX, m_line.strY) ) return TOUCH_AREA.START;
		if( area.contains(m_line.endX, m_line.endY) ) return TOUCH_AREA.END;
		if( Line2d.Intersect(area, m_line.strX, m_line.strY, m_line.endX, m_line.endY) ) return TOUCH_AREA.BODY;

		// If the plain segment is missed, the test is repeated on the segment stretched to the
		// stored extension points, so touching a drawn extension still selects the body.
		float x1 = m_line.strX;
		float y1 = m_line.strY;
		float x2 = m_line.endX;
		float y2 = m_line.endY;
		if( m_setting.extLeft ) {
			x1 = m_strExtPoint[0];
			y1 = m_strExtPoint[1];
		}
		if( m_setting.extRight ) {
			x2 = m_endExtPoint[0];
			y2 = m_endExtPoint[1];
		}
		if( Line2d.Intersect(area, x1, y1, x2, y2) ) return TOUCH_AREA.BODY;

		return TOUCH_AREA.NONE;
	}

	public void Draw(Canvas canvas, RectF area)
	{
		DrawTool drawTool = DrawTool.GetInstance();
		Paint brush = drawTool.GetBrush();
		
		int color = drawTool.GetColor(m_setting.lineColor);
		brush.setColor(color);
		brush.setStrokeWidth(BrushBuilder.GetLineDrawWidth(m_setting.lineWidth));

		canvas.drawLine(m_line.strX, m_line.strY, m_line.endX, m_line.endY, brush);

		if( m_setting.extLeft ) {
			// The extension is drawn only when the extended line meets the area's left edge, which
			// also fills m_strExtPoint.
			if( Line2d.IntersectExtends(area.left, area.top, area.left, area.bottom, m_line, m_strExtPoint) )
				canvas.drawLine(m_line.strX, m_line.strY, m_strExtPoint[0], m_strExtPoint[1], brush);
		}
		
		if( m_setting.extRight ) {
			if( Line2d.IntersectExtends(area.right, area.top, area.right, area.bottom, m_line, m_endExtPoint) )
				canvas.drawLine(m_line.strX, m_line.strY, m_endExtPoint[0], m_endExtPoint[1], brush);
		}

		if( m_setting.showValue || m_editing || mode == TOUCH_AREA.BODY ) {
			double strValue = m_refArea.GetValueByYPos(m_line.strY);
			double endValue = m_refArea.GetValueByYPos(m_line.endY);
			String msg_s = m_refArea.m_refChartDataManager.GetFormattedPriceValue(strValue, m_setting.isPriceIndicator);
			String msg = m_refArea.m_refChartDataManager.GetFormattedPriceValue(endValue, m_setting.isPriceIndicator);
			// The rate is the change relative to the start value, e.g. start 100 and end 110
			// append " (10.00%)" to the end label.
			msg += " ("+String.format("%.2f",((endValue - strValue) / strValue) * (double)100)+"%)";

			// start value
			drawTool.DrawCenterText(canvas, msg_s, 8, color, (int)m_line.strX, (int)(m_line.strY-drawTool.GetSelectedRectHalf() - GlobalDeviceData.getScaled2(3)));

			// end value and rate
			drawTool.DrawCenterText(canvas, msg, 8, color, (int)m_line.endX, (int)(m_line.endY-drawTool.GetSelectedRectHalf() - GlobalDeviceData.getScaled2(3)));
		}

		DrawEditControl(canvas, area);
	}
}
