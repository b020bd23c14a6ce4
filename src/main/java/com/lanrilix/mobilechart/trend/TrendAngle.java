package com.lanrilix.mobilechart.trend;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.lanrilix.gdata.GlobalDeviceData;
import com.lanrilix.mobilechart.painter.BrushBuilder;

//각도선 : 시작점과 화면상의 각도로 그린다
public class TrendAngle extends TrendBaseLine
{
	/**
	 * This holds the point where the line reaches the right edge. Draw fills it, and CheckTouch
	 * uses the value from the last draw.
	 */
	float[] m_endExtPoint = new float[2];

	public TOUCH_AREA CheckTouch(RectF area) {
		if( area.contains(m_line.strX, m_line.strY) ) return TOUCH_AREA.START;
		if( area.contains(m_line.endX, m_line.endY) ) return TOUCH_AREA.END;

		float x2 = m_line.endX;
		float y2 = m_line.endY;
		if( Line2d.Intersect(area, m_line.strX, m_line.strY, x2, y2) ) return TOUCH_AREA.BODY;
		// With extRight set, the line extended to the right edge also counts as the body.
		if( m_setting.extRight ) {
			x2 = m_endExtPoint[0];
			y2 = m_endExtPoint[1];
		}
		if( Line2d.Intersect(area, m_line.strX, m_line.strY, x2, y2) ) return TOUCH_AREA.BODY;

		return TOUCH_AREA.NONE;
	}

	//화면상의 각도(도). 위쪽이 +
	protected double GetScreenAngle() {
		// Screen y grows downward, so strY - endY makes upward angles positive. A start of (0,100)
		// and an end of (100,0) gives atan2(100,100) = 45°.
		return Math.toDegrees(Math.atan2(m_line.strY - m_line.endY, m_line.endX - m_line.strX));
	}

	@Override
	public void DrawToSetting()
	{
		super.DrawToSetting();
		m_setting.angle = GetScreenAngle();
	}

	@Override
	public void SettingToDraw(int firstIndex, double barWidth, double space)
	{
		// While editing, the points follow the finger and are not rebuilt from the saved angle.
		if(m_editing)
			return;
		super.SettingToDraw(firstIndex, barWidth, space);
		if(!m_isVisible)
			return;
		//저장된 각도로 끝점의 높이를 정한다
		double dx = m_line.endX - m_line.strX;
		// For dx=100 and an angle of 45°, endY = strY - 100. Near ±90° the tangent grows without
		// bound.
		m_line.endY = (float)(m_line.strY - dx * Math.tan(Math.toRadians(m_setting.angle)));
	}

	public void Draw(Canvas canvas, RectF area)
	{
		DrawTool drawTool = DrawTool.GetInstance();
		Paint brush = drawTool.GetBrush();

		int color = drawTool.GetColor(m_setting.lineColor);
		brush.setColor(color);
		brush.setStrokeWidth(BrushBuilder.GetLineDrawWidth(m_setting.lineWidth));

		canvas.drawLine(m_line.strX, m_line.strY, m_line.endX, m_line.endY, brush);

		if( m_setting.extRight ) {
			// The extension is drawn only when the extended line meets the right edge of the area.
			if( Line2d.IntersectExtends(area.right, area.top, area.right, area.bottom, m_line, m_endExtPoint) )
				canvas.drawLine(m_line.strX, m_line.strY, m_endExtPoint[0], m_endExtPoint[1], brush);
		}

		//기준 수평선과 각도
		brush.setStrokeWidth(BrushBuilder.GetLineDrawWidth(1));
		brush.setPathEffect(drawTool.GetDashEffect());
		// This is a dashed horizontal line at the start height, running to the end x.
		canvas.drawLine(m_line.strX, m_line.strY, m_line.endX, m_line.strY, brush);
		brush.setPathEffect(null);

		// While editing, the live angle from the points is shown; otherwise the saved angle is
		// shown.
		double angle = m_editing ? GetScreenAngle() : m_setting.angle;
		float textY = m_line.strY + GlobalDeviceData.getScaled2(10);
		// The label is aligned toward the side the line runs to.
		drawTool.DrawText(canvas, String.format("%.2f°", angle), 8, color, m_line.strX, textY,
				m_line.endX >= m_line.strX ? Paint.Align.LEFT : Paint.Align.RIGHT);

		if( m_setting.showValue || m_editing || mode == TOUCH_AREA.BODY ) {
			double strValue = m_refArea.GetValueByYPos(m_line.strY);
			double endValue = m_refArea.GetValueByYPos(m_line.endY);
			String msg_s = m_refArea.m_refChartDataManager.GetFormattedPriceValue(strValue, m_setting.isPriceIndicator);
			String msg = m_refArea.m_refChartDataManager.GetFormattedPriceValue(endValue, m_setting.isPriceIndicator);

			drawTool.DrawCenterText(canvas, msg_s, 8, color, (int)m_line.strX, (int)(m_line.strY-drawTool.GetSelectedRectHalf() - GlobalDeviceData.getScaled2(3)));
			drawTool.DrawCenterText(canvas, msg, 8, color, (int)m_line.endX, (int)(m_line.endY-drawTool.GetSelectedRectHalf() - GlobalDeviceData.getScaled2(3)));
		}

		DrawEditControl(canvas, area);
	}
}
