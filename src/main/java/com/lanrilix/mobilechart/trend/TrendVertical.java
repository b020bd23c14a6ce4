/*
 * Draws a vertical trend line at the stored point's x and reports which part of it a touch
 * rectangle hits. Draw runs the line from the point up to the top edge and down to the bottom edge
 * of the data area. It adds a date/time label when needed, then the edit control. CheckTouch can
 * move m_point.y to the touch centre, and Draw then uses that y as the start of both segments.
 */
package com.lanrilix.mobilechart.trend;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.lanrilix.gdata.GlobalDeviceData;
import com.lanrilix.mobilechart.painter.BrushBuilder;

//세로선
public class TrendVertical extends TrendBasePoint {

	@Override
	public TOUCH_AREA CheckTouch(RectF rcObjArea) {
		// A hit on the point itself counts as END and takes priority over a body hit.
		if (rcObjArea.contains(m_point.x, m_point.y)) {
			return TOUCH_AREA.END;
		}
		// Testing at rcObjArea.top makes only the rectangle's horizontal span matter, so a touch
		// anywhere along the line's column counts as BODY.
		if (rcObjArea.contains(m_point.x, rcObjArea.top)) {
			//확장시에는 그릴 위치만 체크한다.
			m_point.y = rcObjArea.centerY();
			return TOUCH_AREA.BODY;
		}
		return TOUCH_AREA.NONE;
	}

	/**
	 * Scratch output for Line2d.IntersectExtends, reused on every Draw instead of allocating a new
	 * array.
	 */
	float[] tempExtPoint = new float[2];
	@Override
	public void Draw(Canvas canvas, RectF rectDataArea) {

		DrawTool drawTool = DrawTool.GetInstance();
		Paint paint = drawTool.GetBrush();

		int color = drawTool.GetColor(m_setting.lineColor);
		paint.setColor(color);

		paint.setStrokeWidth(BrushBuilder.GetLineDrawWidth(m_setting.lineWidth));
		// The second segment runs from the point toward y = -Float.MAX_VALUE and is paired with
		// the top edge, giving the upper end of the upward half of the line.
		Line2d.IntersectExtends(rectDataArea.left, rectDataArea.top, rectDataArea.right, rectDataArea.top, m_point.x, -Float.MAX_VALUE, m_point.x, m_point.y, tempExtPoint);
		canvas.drawLine(m_point.x, m_point.y, tempExtPoint[0], tempExtPoint[1], paint);
		Line2d.IntersectExtends(rectDataArea.left, rectDataArea.bottom, rectDataArea.right, rectDataArea.bottom, m_point.x, Float.MAX_VALUE, m_point.x, m_point.y, tempExtPoint);
		canvas.drawLine(m_point.x, m_point.y, tempExtPoint[0], tempExtPoint[1], paint);
		
		// The label is shown if the setting asks for it, while editing, or while the body is being
		// dragged. It sits 3 scaled units right of the line and 3 above the data area's height.
		if(m_setting.showValue || m_editing || mode == TOUCH_AREA.BODY){
			paint.setColor(color);
			paint.setTextSize(GlobalDeviceData.getScaled2(8));
			paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(
					m_refArea.m_refChartDataManager.GetFormattedDateTime(m_setting.endDateTime.date, m_setting.endDateTime.time), 
					m_point.x + GlobalDeviceData.getScaled2(3), 
					m_refArea.GetDataAreaBounds().getHeight() - GlobalDeviceData.getScaled2(3), paint);
		}
		
		// Drawn last so the edit control sits over the line and label.
		DrawEditControl(canvas, rectDataArea);
	}

}
