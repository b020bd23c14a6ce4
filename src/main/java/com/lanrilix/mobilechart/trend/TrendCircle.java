/*
 * Draws an ellipse fitted to the box spanned by the two line ends, filled and outlined, with a
 * dashed diagonal while it is being edited.
 */
package com.lanrilix.mobilechart.trend;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.lanrilix.gdata.GlobalDeviceData;

public class TrendCircle extends TrendBaseLine {
	
	RectF m_overRect = new RectF();
		
	/**
	 * Handles take priority over the body. The body test uses m_overRect from the last Draw, which
	 * is an all-zero rectangle before the first draw.
	 */
	@Override
	public TOUCH_AREA CheckTouch(RectF rect) {
		if(rect.contains(m_line.strX, m_line.strY))
			return TOUCH_AREA.START;
		if(rect.contains(m_line.endX, m_line.endY))
			return TOUCH_AREA.END;
		if(m_overRect.contains(rect.centerX(), rect.centerY()))
			return TOUCH_AREA.BODY;
		return TOUCH_AREA.NONE;
	}
	
	@Override
	public void Draw(Canvas canvas, RectF chartRc) {
		DrawTool tool = DrawTool.GetInstance();
		Paint paint = tool.GetBrush();
		paint.setStrokeWidth(GlobalDeviceData.getScaled2(1));
		// The oval is painted twice: first filled with the area colour and alpha, then outlined
		// with the line colour and alpha.
		tool.SetForwardRect(m_overRect, m_line.strX, m_line.strY, m_line.endX, m_line.endY);
		paint.setColor(tool.GetColor(m_setting.colorArea));
		paint.setAlpha(tool.GetAlpha(m_setting.alphaArea));
		paint.setStyle(Paint.Style.FILL);
		canvas.drawOval(m_overRect, paint);
		
		paint.setColor(tool.GetColor(m_setting.colorLine));
		paint.setAlpha(tool.GetAlpha(m_setting.alphaLine));
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawOval(m_overRect, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setAlpha(0);
		if(m_editing)
		{	
			paint.setPathEffect(tool.GetDashEffect());
			canvas.drawLine(m_line.strX, m_line.strY, m_line.endX, m_line.endY,paint);
			paint.setPathEffect(null);
		}
		DrawEditControl(canvas, chartRc);
	}


}
