/*
 * Holds a single-point tool. Touch edits m_point in pixels, and DrawToSetting turns it into the
 * end date-time and value in m_setting. SettingToDraw places the point back from m_setting once
 * UpdateDrawIndex has resolved that date-time to a bar.
 */
package com.lanrilix.mobilechart.trend;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;

import com.lanrilix.gdata.GlobalDeviceData;

public abstract class TrendBasePoint extends TrendBase {
	PointF m_point = new PointF();
	protected void DrawEditControl(Canvas canvas,RectF rect)
	{
		DrawTool tool =DrawTool.GetInstance(); 
		
		// START and END both mean the point itself is grabbed and draw the active handle, while
		// BODY adds the edit button just below it.
		switch(mode)
		{
		case START:
		case END:
			tool.DrawSelectedRect(canvas, m_point.x, m_point.y,true);
			break;
		case BODY:
			tool.DrawSelectedRect(canvas, m_point.x, m_point.y,false);
			float centery = m_point.y+tool.GetSelectedRectHalf()+GlobalDeviceData.getScaled2(3);
			DrawEditButton(canvas,m_point.x,centery,this);
			break;
		}
	}
	@Override
	public void TouchMove(float x,float y)
	{
		float curX = x;
		float curY = y;
		
		float xplus = curX-touchDownX;
		float yplus = curY-touchDownY;
		
		// A point has no separate ends, so every touch area moves it by the same per-event delta.
		switch(mode)
		{
		case START:
		case END:
		case BODY:
			m_point.x += xplus;
			m_point.y += yplus;
			break;
		}
		
		touchDownX = curX;
		touchDownY = curY;
	}
	@Override
	public void TouchDownAdd(float x, float y) {
		m_point.x = touchDownX = x;
		m_point.y = touchDownY = y;
		mode = TOUCH_AREA.END;
	}
	@Override
	public void DrawToSetting()
	{
		int endDateIndex =m_refArea.GetStartNodeBaseXPosIndex((int)m_point.x);
		// Only the end fields are used. A value of -1 means the x lies on no bar, and the setting
		// is then kept as it was.
		if(endDateIndex == -1)
			return;
		m_refArea.m_refChartDataManager.GetDateTimeValue(endDateIndex,m_setting.endDateTime);
		m_setting.endValue = m_refArea.GetValueByYPos(m_point.y);
	}
	@Override
	protected boolean UpdateDrawIndex() {
		endDateIndex = m_refArea.m_refChartDataManager.GetDateTimeIndex(m_setting.endDateTime, m_setting.dateType);
		if(endDateIndex == -1)
			m_isVisible = false;
		else
			m_isVisible = true;
		return m_isVisible;
	}
	
	@Override
	public void SettingToDraw(int firstIndex, double barWidth,double space)
	{
		if(m_editing)
			return;
		if (UpdateDrawIndex() == false)
			return;
	
		m_point.x = (int)(m_refArea.GetScrollPosX() + barWidth/2.0 + (barWidth+space)*(endDateIndex-firstIndex));
		m_point.y = m_refArea.GetYPosByValue(m_setting.endValue);
		
		// With the price stick on, y is recomputed from the current price at the point's bar,
		// overriding the stored value.
		if(m_setting.autoPriceStick && m_setting.isPriceIndicator) {
			//그래프마다 다항목넣어봐야 정답입니다.
			//실시간으로 업데이트돼야된다.
			//endDateIndex : 바의 위치를 가져오는거니까 리얼데이터와 무관 하므로 
			double realTimeValue = (float)m_refArea.m_refChartDataManager.GetIndexPriceValue(endDateIndex, m_setting.priceStickType);
			m_point.y = m_refArea.GetYPosByValue(realTimeValue);
		}
	}
	
}
