/*
 * Draws a filled, outlined rectangle spanned by the trend line's two end points and reports which
 * part a touch hits. CheckTouch tests against m_rect as computed by the last Draw, so it reflects
 * the previous frame.
 */
package com.lanrilix.mobilechart.trend;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.lanrilix.gdata.GlobalDeviceData;

public class TrendRect extends TrendBaseLine
{
	RectF m_rect = new RectF();

	public TOUCH_AREA CheckTouch(RectF area) {
		if( area.contains(m_line.strX, m_line.strY) ) return TOUCH_AREA.START;
		if( area.contains(m_line.endX, m_line.endY) ) return TOUCH_AREA.END;
		// Corner hits take priority, and the body counts only when the touch centre lies inside
		// the drawn rectangle.
		if( m_rect.contains(area.centerX(), area.centerY()) ) return TOUCH_AREA.BODY;
		return TOUCH_AREA.NONE;
	}

	public void Draw(Canvas canvas, RectF area)
	{
		DrawTool drawTool = DrawTool.GetInstance();
		Paint brush = drawTool.GetBrush();

		brush.setStrokeWidth(GlobalDeviceData.getScaled2(1));
		
		drawTool.SetForwardRect(m_rect, m_line.strX, m_line.strY, m_line.endX, m_line.endY);
		brush.setColor(drawTool.GetColor(m_setting.colorArea));
		brush.setAlpha(drawTool.GetAlpha(m_setting.alphaArea));
		brush.setStyle(Paint.Style.FILL);
		canvas.drawRect(m_rect, brush);

		brush.setColor(drawTool.GetColor(m_setting.colorLine));
		brush.setAlpha(drawTool.GetAlpha(m_setting.alphaLine));
		brush.setStyle(Paint.Style.STROKE);

		canvas.drawRect(m_rect, brush);

		brush.setStyle(Paint.Style.FILL);
		brush.setAlpha(0);
		
		if( m_editing ) {
			brush.setPathEffect(drawTool.GetDashEffect());
			canvas.drawLine(m_line.strX, m_line.strY, m_line.endX, m_line.endY, brush);
			// Cleared so that the shared brush does not keep the dash for later drawing.
			brush.setPathEffect(null);
		}

		DrawEditControl(canvas, area);
	}
}
