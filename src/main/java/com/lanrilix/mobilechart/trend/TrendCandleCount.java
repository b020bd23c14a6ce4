/*
 * Draws a candle-count trend: a line between two bars, vertical connectors from each end to that
 * bar's high or low, an arrow at the end, a label with the candle count and date range, and a
 * price-change label. The setting stores a start date, end date, values and candleCount;
 * SettingToDraw calls UpdateDrawIndex to find the start index from the date, derive the end index
 * from the count and direction, and then set pixel positions. DrawToSetting goes the other way
 * after an edit. TouchMove drags the whole line or its end, and a moved end also sets the start's
 * Y.
 */
package com.lanrilix.mobilechart.trend;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.lanrilix.gdata.GlobalDeviceData;
import com.lanrilix.mobilechart.data.DateTime;
import com.lanrilix.mobilechart.painter.BrushBuilder;

public class TrendCandleCount extends TrendBaseLine {
	Path m_arrowPath = new Path();
	
	DateTime m_refDate = new DateTime();
	StringBuffer m_sb = new StringBuffer();
	/**
	 * +1 when the end date is not before the start date, -1 otherwise; it multiplies the candle
	 * offset from the start index.
	 */
	protected int m_direction = 1;
	/**
	 * The end point is tested first, so a touch near it returns END even if it also crosses the
	 * line; the two connectors count as BODY. No START area is ever returned, so only the end can
	 * be dragged on its own.
	 */
	@Override
	public TOUCH_AREA CheckTouch(RectF rect) {
		if(rect.contains(m_line.endX, m_line.endY))
			return TOUCH_AREA.END;
		if(Line2d.Intersect(rect, m_line.strX, m_line.strY, m_line.endX,m_line.endY))
			return TOUCH_AREA.BODY;
		
		if(Line2d.Intersect(rect, m_line.strX, m_line.strY, m_line.strX,m_priceStrY))
			return TOUCH_AREA.BODY;
		if(Line2d.Intersect(rect, m_line.endX, m_line.endY, m_line.endX,m_priceEndY))
			return TOUCH_AREA.BODY;
				
		return TOUCH_AREA.NONE;
	}
	
	/**
	 * Set by DrawClosePriceLine during Draw, so CheckTouch uses the connector ends from the last
	 * draw.
	 */
	float m_priceStrY;
	float m_priceEndY;
	/**
	 * Builds a small triangle whose tip sits at (x, price) and whose base lies on the side away
	 * from the tip, so the arrow points away from y.
	 */
	protected void DrawArrow(float x, float y,float price,Canvas canvas)
	{
		m_arrowPath.reset();
		m_arrowPath.moveTo(x, price);
		float size = GlobalDeviceData.getScaled2(2);
		
		if(price < y) {
			m_arrowPath.lineTo(x-size, price+size);
			m_arrowPath.lineTo(x+size, price+size);
			m_arrowPath.lineTo(x, price);
		}
		else {
			m_arrowPath.lineTo(x-size, price-size);
			m_arrowPath.lineTo(x+size, price-size);
			m_arrowPath.lineTo(x, price);
		}
		
		m_arrowPath.close();
		canvas.drawPath(m_arrowPath, DrawTool.GetInstance().GetBrush());
	}
	
	@Override
	public void Draw(Canvas canvas, RectF chartRc) {
		DrawTool tool = DrawTool.GetInstance();
		Paint paint = tool.GetBrush();
		int color = tool.GetColor(m_setting.lineColor);
		paint.setColor(color);
		paint.setStrokeWidth(BrushBuilder.GetLineDrawWidth(m_setting.lineWidth));
		canvas.drawLine(m_line.strX, m_line.strY, m_line.endX, m_line.endY, paint);
		
		// Maps each pixel x back to a bar index; both labels and connectors use these indices.
		int start = m_refArea.GetStartNodeBaseXPosIndex(m_line.strX);
		int end = m_refArea.GetStartNodeBaseXPosIndex(m_line.endX);
		
		DrawClosePriceLine(start,m_line.strX,m_line.strY,false,canvas);
		DrawClosePriceLine(end,m_line.endX,m_line.endY,true,canvas);
		
		// Builds a label such as "5(start~end)", where each date comes from the bar at that index.
		m_sb.setLength(0);
		m_sb.append(m_setting.candleCount);
		m_sb.append("(");
		m_refArea.m_refChartDataManager.GetDateTimeValue(start, m_refDate);
		m_sb.append(m_refArea.m_refChartDataManager.GetFormattedDateTime(m_refDate.date,m_refDate.time));
		m_sb.append("~");
		m_refArea.m_refChartDataManager.GetDateTimeValue(end, m_refDate);
		m_sb.append(m_refArea.m_refChartDataManager.GetFormattedDateTime(m_refDate.date,m_refDate.time));
		m_sb.append(")");
		
		tool.DrawCenterText(canvas, m_sb.toString(), 8,	color, (m_line.strX+m_line.endX)/2.0f, m_line.endY-GlobalDeviceData.getScaled2(4));
		
		{
			m_sb.setLength(0);
			// Example: closes of 100 at start and 105 at end give diff 5 and rate 5.00, shown as
			// ▲, the formatted 5 and "(5.00%)".
			double endPrice = m_refArea.m_refChartDataManager.GetIndexPriceValue(end,4);//CHART_VALUE.CHART_VALUE_CUR_PRICE  cur
			double startPrice= m_refArea.m_refChartDataManager.GetIndexPriceValue(start, 4);//CHART_VALUE.CHART_VALUE_CUR_PRICE
			double diff = endPrice-startPrice;
			double diffRate = 100.0*diff / startPrice;
			
			int diffcolor = tool.GetPriceTextColor(startPrice,endPrice);
			String value = m_refArea.m_refChartDataManager.GetFormattedPriceValue(diff, m_setting.isPriceIndicator);
			// No sign symbol is added when the prices are equal.
			if(diff > 0)
				m_sb.append("▲");
			else if(diff < 0)
				m_sb.append("▼");
			m_sb.append(value);
			m_sb.append("(");
			m_sb.append(String.format("%.2f", diffRate));
			m_sb.append("%)");
			
			tool.DrawCenterText(canvas, m_sb.toString(),8,diffcolor,(m_line.strX+m_line.endX)/2.0f,m_line.endY+GlobalDeviceData.getScaled2(8));
		}
		DrawEditControl(canvas,chartRc);
	}
	
	/**
	 * Screen Y grows downward, so y above high means the line runs over the bar; the connector
	 * then goes to the high, below the low it goes to the low, and inside the range price stays y
	 * and no connector is drawn. The connector always starts at the start point's Y.
	 */
	protected void DrawClosePriceLine(int start, float x, float y, boolean isEnd,Canvas canvas)
	{
		double value = m_refArea.m_refChartDataManager.GetIndexPriceValue(start, 2); //CHART_VALUE_HIGH 
		float high = m_refArea.GetYPosByValue(value);
		value = m_refArea.m_refChartDataManager.GetIndexPriceValue(start, 3);  //CHART_VALUE_LOW
		float low = m_refArea.GetYPosByValue(value);
		float price = y;
		if(y < high) {
			price = high;
			canvas.drawLine(x, m_line.strY, x, price, DrawTool.GetInstance().GetBrush());
		}
		else if(y > low) { //작을때 y = 50 , high = 10
			price = low;
			canvas.drawLine(x, m_line.strY, x, price, DrawTool.GetInstance().GetBrush());
		}
		
		
		// Only the end gets an arrow; the clamped Y is kept for hit testing.
		if(isEnd) {
			DrawArrow(x, y, price, canvas);
			m_priceEndY = price;
		}
		else {
			m_priceStrY = price;
		}
	}

	/**
	 * Applies the movement since the last event, then stores the current point so the next move
	 * adds only its own delta.
	 */
	@Override
	public void TouchMove(float x,float y)
	{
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
			break;
		// For example, dragging the end down by 10 moves endY by 10 and copies it to strY, keeping
		// the line level.
		case END:			
			m_line.endX = m_line.endX+xplus;
			m_line.endY = m_line.endY+yplus;
			m_line.strY = m_line.endY;
			
			break;
		}
		touchDownX = curX;
		touchDownY = curY;
	}
	
	/**
	 * The local indices shadow the fields; if either end is off the bars the setting is left
	 * unchanged. The count includes both ends, so indices 10 and 14 give 5.
	 */
	@Override
	public void DrawToSetting()
	{
		int strDateIndex =m_refArea.GetStartNodeBaseXPosIndex(m_line.strX);
		int endDateIndex =m_refArea.GetStartNodeBaseXPosIndex(m_line.endX);
		
		if(strDateIndex == -1 || endDateIndex == -1)
			return;
		
		m_refArea.m_refChartDataManager.GetDateTimeValue(strDateIndex, m_setting.strDateTime);
		m_refArea.m_refChartDataManager.GetDateTimeValue(endDateIndex,m_setting.endDateTime);
		m_setting.strValue = m_refArea.GetValueByYPos(m_line.strY);
		m_setting.endValue = m_refArea.GetValueByYPos(m_line.endY);
		m_setting.candleCount = Math.abs(endDateIndex-strDateIndex)+1;
	}
	
	/**
	 * Compares date first and time only on equal dates; identical date and time give +1.
	 */
	protected void UpdateDirection(DateTime str, DateTime end) {
		if(str.date > end.date)
			m_direction = -1;
		else if(str.date == end.date) {
			if(str.time > end.time)
				m_direction = -1;
			else
				m_direction = 1;
		}
		else
			m_direction = 1;
	}
	
	/**
	 * Example: start index 20, count 5, direction -1 gives an end index of 16. Past the last bar
	 * the end is pulled back and the count shrinks: start 98, count 5, 100 bars gives 102, clamped
	 * to 99 with count 2.
	 */
	@Override
	protected boolean UpdateDrawIndex() {
		strDateIndex = m_refArea.m_refChartDataManager.GetDateTimeIndex(m_setting.strDateTime, m_setting.dateType);
		UpdateDirection(m_setting.strDateTime, m_setting.endDateTime);
		endDateIndex = strDateIndex + (m_setting.candleCount-1)*m_direction;
		if(endDateIndex >= m_refArea.m_refChartDataManager.GetChartDataSize()) {
			endDateIndex = m_refArea.m_refChartDataManager.GetChartDataSize()-1;
			m_setting.candleCount = Math.abs(endDateIndex-strDateIndex)+1;
		}
			
		if(strDateIndex == -1 || endDateIndex == -1)
			m_isVisible = false;
		else
			m_isVisible = true;
		return m_isVisible;
	}
	
	/**
	 * Skipped while editing so positions set by dragging are not overwritten from the setting.
	 */
	@Override
	public void SettingToDraw(int firstIndex, double barWidth,double space)
	{
		if(m_editing)
			return;
		if (UpdateDrawIndex() == false)
			return;
	
		// Centre of a bar: scroll X plus half a bar plus one bar-and-gap step per index after
		// firstIndex, e.g. width 8, space 2, three bars later gives scroll X + 34.
		m_line.strX = (int)(m_refArea.GetScrollPosX()+barWidth/2.0 + (barWidth+space)*(strDateIndex-firstIndex));
		endDateIndex = strDateIndex + (m_setting.candleCount-1)*m_direction;
		
		if(strDateIndex < 0) {
			m_isVisible = false;
			return;
		}
		else {
			m_isVisible = true;
		}
		
		m_line.endX = (int)(m_refArea.GetScrollPosX()+barWidth/2.0+ (barWidth+space)*(endDateIndex-firstIndex));
		
		double strValue = m_setting.strValue;
		double endValue = m_setting.endValue; 
		// With auto price stick on a price chart, each end's Y follows that bar's priceStickType
		// value instead of the stored values.
		if(m_setting.autoPriceStick && m_setting.isPriceIndicator) {
			//그래프마다 다항목넣어봐야 정답입니다.
			strValue = m_refArea.m_refChartDataManager.GetIndexPriceValue(strDateIndex, m_setting.priceStickType);
			endValue = m_refArea.m_refChartDataManager.GetIndexPriceValue(endDateIndex, m_setting.priceStickType);
		}
		
		m_line.strY = m_refArea.GetYPosByValue(strValue);
		m_line.endY = m_refArea.GetYPosByValue(endValue);
	}
}
