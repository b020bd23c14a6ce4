/*
 * Keeps a two-ended line tool in sync between screen pixels and chart data. Touch handlers edit
 * m_line directly in pixels. DrawToSetting turns those pixels back into bar date-times and values
 * in m_setting, and SettingToDraw rebuilds the pixels from m_setting. SettingToDraw relies on
 * UpdateDrawIndex to resolve the stored date-times to bar indexes and to set visibility.
 */
package com.lanrilix.mobilechart.trend;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.lanrilix.gdata.GlobalDeviceData;

public abstract class TrendBaseLine extends TrendBase {
	public Line2d m_line = new Line2d();
	
	/**
	 * A new line starts collapsed at the touch point, and mode END makes the following drag
	 * stretch only the end.
	 */
	@Override
	public void TouchDownAdd(float x, float y) {
		m_line.strX = m_line.endX = touchDownX = x;
		m_line.strY = m_line.endY = touchDownY = y;
		mode = TOUCH_AREA.END;
	}

	@Override
	public void TouchMove(float x, float y) {
		float curX = x;
		float curY = y;
		
		float xplus = curX-touchDownX;
		float yplus = curY-touchDownY;
		
		switch(mode)
		{
		case BODY:
			m_line.strX = m_line.strX + xplus;
			m_line.strY = m_line.strY + yplus;
			m_line.endX = m_line.endX + xplus;
			m_line.endY = m_line.endY + yplus;
			break;
		case START:
			m_line.strX = m_line.strX + xplus;
			m_line.strY = m_line.strY + yplus;
			break;
		case END:
			m_line.endX = m_line.endX + xplus;
			m_line.endY = m_line.endY + yplus;
			break;
		}
		// Resetting the reference keeps xplus and yplus per event: down at x=100, then moves to
		// 110 and 115 add 10 and then 5.
		touchDownX = curX;
		touchDownY = curY;
	}
	protected void DrawEditControl(Canvas canvas,RectF rect)
	{
		DrawTool tool =DrawTool.GetInstance(); 
		
		// The dragged handle gets the true flag. In BODY mode neither handle does, and the edit
		// button sits below the midpoint by the handle half size plus 3 scaled units.
		switch(mode)
		{
		case START:
			tool.DrawSelectedRect(canvas, m_line.strX, m_line.strY,true);
			tool.DrawSelectedRect(canvas, m_line.endX, m_line.endY,false);
			break;
		case END:
			tool.DrawSelectedRect(canvas, m_line.endX, m_line.endY,true);
			tool.DrawSelectedRect(canvas, m_line.strX, m_line.strY,false);
			break;
		case BODY:
			tool.DrawSelectedRect(canvas, m_line.strX, m_line.strY,false);
			tool.DrawSelectedRect(canvas, m_line.endX, m_line.endY,false);
			
			float startx = (float)(m_line.strX+m_line.endX) / 2.0f;		// 가로 중앙 
			float starty = (float)(m_line.strY+m_line.endY) /2.0f;		// 세로 중앙 
			float centery = starty+tool.GetSelectedRectHalf()+GlobalDeviceData.getScaled2(3);
			DrawEditButton(canvas,startx,centery,this);
			break;
		}
	}
	@Override
	public void DrawToSetting()
	{
		int strDateIndex =m_refArea.GetStartNodeBaseXPosIndex((int)m_line.strX);
		int endDateIndex =m_refArea.GetStartNodeBaseXPosIndex((int)m_line.endX);
		// A pixel on no bar gives -1, and the setting is left untouched rather than partly
		// updated.
		if(strDateIndex == -1 || endDateIndex == -1)
			return;
		m_refArea.m_refChartDataManager.GetDateTimeValue(strDateIndex, m_setting.strDateTime);
		m_refArea.m_refChartDataManager.GetDateTimeValue(endDateIndex,m_setting.endDateTime);
		m_setting.strValue = m_refArea.GetValueByYPos(m_line.strY);
		m_setting.endValue = m_refArea.GetValueByYPos(m_line.endY);
	}
	@Override
	protected boolean UpdateDrawIndex() {
		strDateIndex = m_refArea.m_refChartDataManager.GetDateTimeIndex(m_setting.strDateTime, m_setting.dateType);
		endDateIndex = m_refArea.m_refChartDataManager.GetDateTimeIndex(m_setting.endDateTime, m_setting.dateType);
		if(strDateIndex == -1 || endDateIndex == -1)
			m_isVisible = false;
		else
			m_isVisible = true;
		return m_isVisible;
	}
	
	@Override
	public void SettingToDraw(int firstIndex, double barWidth,double space)
	{
		// While editing, m_line holds the user's drag, which this would snap back.
		if(m_editing)
			return;
		if (UpdateDrawIndex() == false)
			return;
	
		// Places each end at its bar's centre: with scroll 0, barWidth 10, space 2, index 5 and
		// firstIndex 3, the result is 0 + 5 + 12*2 = 29, truncated to whole pixels.
		m_line.strX = (int)(m_refArea.GetScrollPosX()+barWidth/2.0 + (barWidth+space)*(strDateIndex-firstIndex));
		m_line.endX = (int)(m_refArea.GetScrollPosX()+barWidth/2.0+ (barWidth+space)*(endDateIndex-firstIndex));
		//결과적으로 m_line.strY와 여기서 쓰이는 value는 같다. 
		//priceStick 일때 Y값은 위 로직대로 하고, value 값만 변경해준다
		double strValue = m_setting.strValue;
		double endValue = m_setting.endValue; 
		// With the price stick on, the stored values give way to each end bar's price, so the ends
		// follow the data.
		if(m_setting.autoPriceStick && m_setting.isPriceIndicator) {
			//그래프마다 다항목넣어봐야 정답입니다.
			strValue = m_refArea.m_refChartDataManager.GetIndexPriceValue(strDateIndex, m_setting.priceStickType);
			endValue = m_refArea.m_refChartDataManager.GetIndexPriceValue(endDateIndex, m_setting.priceStickType);
		}
		m_line.strY = m_refArea.GetYPosByValue(strValue);
		m_line.endY = m_refArea.GetYPosByValue(endValue);
		
	}

	@Override
	public void Draw(Canvas canvas, RectF chartRc) {
	}

}
