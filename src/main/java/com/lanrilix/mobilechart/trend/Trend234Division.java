package com.lanrilix.mobilechart.trend;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.lanrilix.gdata.GlobalDeviceData;
import com.lanrilix.mobilechart.painter.BrushBuilder;

//2,3,4 분할선 : 시작값과 끝값 사이를 같은 간격의 가로선으로 나눈다
public class Trend234Division extends TrendBaseLine
{
	float m_leftX, m_rightX;
	float[] m_divY = new float[5];

	//"2divisionline" -> 2
	protected int GetDivisionCount() {
		return m_setting.id.charAt(0) - '0';
	}

	@Override
	public TOUCH_AREA CheckTouch(RectF area) {
		if( area.contains(m_line.strX, m_line.strY) ) return TOUCH_AREA.START;
		if( area.contains(m_line.endX, m_line.endY) ) return TOUCH_AREA.END;
		if( Line2d.Intersect(area, m_line.strX, m_line.strY, m_line.endX, m_line.endY) ) return TOUCH_AREA.BODY;

		int count = GetDivisionCount();
		for( int i = 0; i <= count; i++ ) {
			if( Line2d.Intersect(area, m_leftX, m_divY[i], m_rightX, m_divY[i]) ) return TOUCH_AREA.BODY;
		}
		return TOUCH_AREA.NONE;
	}

	@Override
	public void Draw(Canvas canvas, RectF area) {
		DrawTool dt = DrawTool.GetInstance();
		Paint brush = dt.GetBrush();
		int color = dt.GetColor(m_setting.lineColor);
		brush.setColor(color);
		brush.setStrokeWidth(BrushBuilder.GetLineDrawWidth(m_setting.lineWidth));

		m_leftX = Math.min(m_line.strX, m_line.endX);
		m_rightX = Math.max(m_line.strX, m_line.endX);
		if( m_setting.extLeft ) m_leftX = m_refArea.GetScrollPosX();
		if( m_setting.extRight ) m_rightX = m_refArea.GetScrollPosX() + m_refArea.GetDataAreaBounds().getWidth();

		canvas.drawLine(m_line.strX, m_line.strY, m_line.endX, m_line.endY, brush);

		int count = GetDivisionCount();
		for( int i = 0; i <= count; i++ ) {
			m_divY[i] = m_line.strY + (m_line.endY - m_line.strY) * i / count;
			//시작, 끝 가로선은 실선, 분할선은 점선
			brush.setPathEffect((i == 0 || i == count) ? null : dt.GetDashEffect());
			canvas.drawLine(m_leftX, m_divY[i], m_rightX, m_divY[i], brush);
		}
		brush.setPathEffect(null);

		if( m_setting.showValue || m_editing || mode == TOUCH_AREA.BODY ) {
			float rightOffset = (int)m_rightX - GlobalDeviceData.getScaled2(3) - dt.GetSelectedRectHalf();
			if( m_setting.extRight ) rightOffset = m_rightX;
			for( int i = 0; i <= count; i++ ) {
				double value = m_refArea.GetValueByYPos(m_divY[i]);
				String msg = m_refArea.m_refChartDataManager.GetFormattedPriceValue(value, m_setting.isPriceIndicator);
				dt.DrawText(canvas, msg, 8, color, rightOffset, m_divY[i], Paint.Align.RIGHT);
			}
		}

		DrawEditControl(canvas, area);
	}
}
