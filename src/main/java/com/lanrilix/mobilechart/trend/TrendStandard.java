/*
 * Draws full-width horizontal reference lines at price levels taken from today's and the previous
 * day's open, high, low and close, from pivot and demark formulas on the previous day, and from
 * user-set custom values. Each level is drawn only if m_data holds a setting under its id
 * constant, and that setting supplies the colour and width. Draw computes every level and hands it
 * to DrawLine, which skips a zero value and maps the price to a y position through the chart area.
 */
package com.lanrilix.mobilechart.trend;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.SparseArray;

import com.lanrilix.mobilechart.area.ChartArea;
import com.lanrilix.mobilechart.painter.BrushBuilder;
import com.lanrilix.mobilechart.setting.ChartColorPickerDlg;

public class TrendStandard
{
	/**
	 * Per-line style: colorIndex picks from the chart colour list, lineWidth goes through
	 * BrushBuilder, and customValue is the level used only for the custom ids.
	 */
	public class TrendStandardSetting
	{
		public int	 id;
		public int   colorIndex = 0;
		public int 	 lineWidth = 1;
		public double customValue = 0;		// custom data
	}

	// 추세선 설정 리스트
	SparseArray<TrendStandardSetting> m_data;

	/**
	 * These are keys into m_data. The ids jump from 18 to 21, and the custom loop relies on
	 * CUSTOM_1 to CUSTOM_15 being the contiguous range 21 to 35.
	 */
	protected final int TODAY_OPEN 		= 1;
	protected final int TODAY_HIGH 		= 2;
	protected final int TODAY_LOW  		= 3;
	protected final int TODAY_CLOSE     = 4;
	protected final int TODAY_MID 		= 5;

	protected final int YESTERDAY_OPEN 	= 6;
	protected final int YESTERDAY_HIGH 	= 7;
	protected final int YESTERDAY_LOW  	= 8;
	protected final int YESTERDAY_CLOSE = 9;
	protected final int YESTERDAY_MID 	= 10;

	protected final int PIVOT_P2		= 11;
	protected final int PIVOT_P1 		= 12;
	protected final int PIVOT_BASE 		= 13;
	protected final int PIVOT_N1		= 14;
	protected final int PIVOT_N2		= 15;

	protected final int DEMARK_HIGH		= 16;
	protected final int DEMARK_BASE 	= 17;
	protected final int DEMARK_LOW 		= 18;

	protected final int CUSTOM_1 		= 21;
	protected final int CUSTOM_2 		= 22;
	protected final int CUSTOM_3 		= 23;
	protected final int CUSTOM_4 		= 24;
	protected final int CUSTOM_5 		= 25;
	protected final int CUSTOM_6 		= 26;
	protected final int CUSTOM_7 		= 27;
	protected final int CUSTOM_8 		= 28;
	protected final int CUSTOM_9 		= 29;
	protected final int CUSTOM_10 		= 30;
	protected final int CUSTOM_11 		= 31;
	protected final int CUSTOM_12 		= 32;
	protected final int CUSTOM_13 		= 33;
	protected final int CUSTOM_14 		= 34;
	protected final int CUSTOM_15 		= 35;

	public TrendStandard()
	{
		m_data = new SparseArray<TrendStandardSetting>();
	}


	public void Draw(Canvas canvas, RectF area, ChartArea refArea)
	{
		Paint brush = DrawTool.GetInstance().GetBrush();

		double tOpen = 0;
		double tHigh = 0;
		double tLow = 0;
		double tClose = 0;
		// Entries 2 to 5 are read as today's open, high, low and close. With fewer than six
		// entries these stay 0, and DrawLine skips every today line.
		if( refArea.m_refChartDataManager.m_currentPrice.length > 5 ) {
			tOpen = refArea.m_refChartDataManager.m_currentPrice[2];
			tHigh = refArea.m_refChartDataManager.m_currentPrice[3];
			tLow  = refArea.m_refChartDataManager.m_currentPrice[4];
			tClose = refArea.m_refChartDataManager.m_currentPrice[5];
		}
		
		double yOpen = refArea.m_refChartDataManager.m_prevOpen;
		double yHigh = refArea.m_refChartDataManager.m_prevHigh;
		double yLow  = refArea.m_refChartDataManager.m_prevLow;
		double yClose = refArea.m_refChartDataManager.m_prevClose;

		double pivot;
		double value;

		// today O H L C
		TrendStandardSetting data = m_data.get(TODAY_OPEN);
		if( data != null )
			DrawLine(canvas, area, refArea, brush, tOpen, data);

		data = m_data.get(TODAY_HIGH);
		if( data != null )
			DrawLine(canvas, area, refArea, brush, tHigh, data);

		data = m_data.get(TODAY_LOW);
		if( data != null )
			DrawLine(canvas, area, refArea, brush, tLow, data);

		data = m_data.get(TODAY_CLOSE);
		if( data != null )
			DrawLine(canvas, area, refArea, brush, tClose, data);

		data = m_data.get(TODAY_MID);
		if( data != null )
			DrawLine(canvas, area, refArea, brush, (tHigh + tLow) / 2.0, data);

		// yesterday O H L C
		data = m_data.get(YESTERDAY_OPEN);
		if( data != null )
			DrawLine(canvas, area, refArea, brush, yOpen, data);

		data = m_data.get(YESTERDAY_HIGH);
		if( data != null )
			DrawLine(canvas, area, refArea, brush, yHigh, data);

		data = m_data.get(YESTERDAY_LOW);
		if( data != null )
			DrawLine(canvas, area, refArea, brush, yLow, data);

		data = m_data.get(YESTERDAY_CLOSE);
		if( data != null )
			DrawLine(canvas, area, refArea, brush, yClose, data);

		data = m_data.get(YESTERDAY_MID);
		if( data != null )
			DrawLine(canvas, area, refArea, brush, (yHigh + yLow) / 2.0, data);

		// pivot
		if( m_data.get(PIVOT_P2) != null ||
			m_data.get(PIVOT_P1) != null ||
			m_data.get(PIVOT_BASE) != null ||
			m_data.get(PIVOT_N1) != null ||
			m_data.get(PIVOT_N2) != null )
		{
			// Floor pivot from the previous day, computed only when some pivot line is configured.
			// For example, H=110, L=90, C=100 gives P=100, P2=120, P1=110, N1=90 and N2=80.
			pivot = (yHigh + yLow + yClose) / 3.0;
			data = m_data.get(PIVOT_P2);
			if( data != null )
				DrawLine(canvas, area, refArea, brush, pivot + yHigh - yLow, data);

			data = m_data.get(PIVOT_P1);
			if( data != null )
				DrawLine(canvas, area, refArea, brush, pivot * 2.0 - yLow, data);

			data = m_data.get(PIVOT_BASE);
			if( data != null )
				DrawLine(canvas, area, refArea, brush, pivot, data);

			data = m_data.get(PIVOT_N1);
			if( data != null )
				DrawLine(canvas, area, refArea, brush, pivot * 2.0 - yHigh, data);

			data = m_data.get(PIVOT_N2);
			if( data != null )
				DrawLine(canvas, area, refArea, brush, pivot - yHigh + yLow, data);
		}

		// demark
		if( m_data.get(DEMARK_BASE) != null ||
			m_data.get(DEMARK_HIGH) != null ||
			m_data.get(DEMARK_LOW) != null )
		{
			// X = H+L+C plus the low on a down day, the high on an up day, or the close when flat;
			// pivot holds X/2, so the base is X/4. For example, O=95, H=110, L=90, C=100 gives
			// X=410, base 102.5, high 205-90=115 and low 205-110=95.
			if( yOpen > yClose )
				pivot = yHigh + yLow + yClose + yLow;
			else if( yOpen < yClose )
				pivot = yHigh + yLow + yClose + yHigh;
			else
				pivot = yHigh + yLow + yClose + yClose;

			pivot = pivot / 2.0;

			data = m_data.get(DEMARK_BASE);
			if( data != null )
				DrawLine(canvas, area, refArea, brush, pivot / 2.0, data);

			data = m_data.get(DEMARK_HIGH);
			if( data != null )
				DrawLine(canvas, area, refArea, brush, pivot - yLow, data);

			data = m_data.get(DEMARK_LOW);
			if( data != null )
				DrawLine(canvas, area, refArea, brush, pivot - yHigh, data);
		}

		// custom
		for( int i = CUSTOM_1; i <= CUSTOM_15; i++ ) {
			data = m_data.get(i);
			if( data != null ) {
				value = data.customValue;
				DrawLine(canvas, area, refArea, brush, value, data);
			}
		}
	}

	protected void DrawLine(Canvas canvas, RectF area, ChartArea refArea, Paint brush, double value, TrendStandardSetting data)
	{
		// Zero is skipped, which hides levels whose inputs stayed 0 and also any level that is
		// genuinely 0.
		if( value == 0.0 ) return;

		brush.setColor((Integer)ChartColorPickerDlg.GetChartColors().get(data.colorIndex));
		
		brush.setStrokeWidth(BrushBuilder.GetLineDrawWidth(data.lineWidth));
		// The line spans the whole width of area at the y that the chart area assigns to this
		// price.
		float y = refArea.GetYPosByValue(value);

		canvas.drawLine(area.left, y, area.right, y, brush);
	}
}
