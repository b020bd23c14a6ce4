/*
 * Abstract base for chart trend drawings that each keep a TrendSetting and a reference ChartArea,
 * convert between stored settings and screen coordinates, and react to touches. TouchDown asks the
 * subclass's CheckTouch which part of the drawing the touch rectangle hits, then records the touch
 * point and that area in mode, which subclasses' TouchMove read to compute drag deltas.
 * DrawEditButton is a shared helper that paints an edit and a delete button beside a point and
 * stores their rectangles in static fields of TrendController.
 */
package com.lanrilix.mobilechart.trend;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.zalmeno.trademaster.R;
import com.lanrilix.gdata.GlobalDeviceData;
import com.lanrilix.mobilechart.area.ChartArea;
import com.lanrilix.mobilechart.series.GridLabelSeries;
import com.lanrilix.observer.ObserverManager;
import com.lanrilix.util.DrawHelper;

public abstract class TrendBase {
	public TrendSetting m_setting = new TrendSetting();
	public abstract void Draw(Canvas canvas,RectF chartRc);
	protected static Rect m_textBound = new Rect(); 
	public ChartArea m_refArea;
	public boolean m_isVisible = false;
	/**
	 * Both start at -1; subclasses fill them from the setting's dates and treat -1 as not found on
	 * the chart.
	 */
	int strDateIndex = -1;	// 계산용 시작날짜 index
	int endDateIndex = -1;	// 계산용 끝날짜 index
	/**
	 * 바 넓이, 간격 이 변경되었거나, FirstShowIndex가 변경된 경우 계산용 state를 새로 만듬  
	 * @param firstIndex
	 * @param barWidth
	 * @param space
	 */
	public abstract void SettingToDraw(int firstIndex, double barWidth,double space);
	public abstract void DrawToSetting();
	protected abstract boolean UpdateDrawIndex();
	public abstract TOUCH_AREA CheckTouch(RectF chartRc);
	
	/**
	 * Stays NONE until TouchDown finds a hit; subclasses switch on it in TouchMove.
	 */
	public TOUCH_AREA mode = TOUCH_AREA.NONE;
	float touchDownX;
	float touchDownY;
	public boolean m_editing = false;
	
	public abstract void TouchMove(float x,float y);
	public abstract void TouchDownAdd(float x,float y);
	/**
	 * The touch rectangle, not the point, is tested; on a miss it returns false and leaves the
	 * previous mode and touch point unchanged.
	 */
	public boolean TouchDown(float x,float y,RectF clipRect)
	{
		TOUCH_AREA area = CheckTouch(clipRect);
		if(area == TOUCH_AREA.NONE)
			return false;
		
		touchDownX = x;
		touchDownY = y;
		mode = area;
		return true;
	}
	/**
	 * Places the edit button left of centerx and the delete button right of it, each width wide
	 * with a gap of between from the center; centerx is pushed inward so both fit between the
	 * scroll position and the Y-axis label strip, e.g. with scale 1, left 0, width 23, between 5,
	 * a centerx of 10 becomes 28.
	 */
	protected static void DrawEditButton(Canvas canvas,float centerx,float centery,TrendBase trend)
	{
		float left = trend.m_refArea.GetScrollPosX();
		float right = trend.m_refArea.getRight()-GlobalDeviceData.getScaled2(GridLabelSeries.AXIS_LABELY_WIDTH);
		float maxHeight = trend.m_refArea.GetDataAreaBounds().getHeight();
		
		// Both bitmaps are decoded again on every call.
		Bitmap m_editBitmap = BitmapFactory.decodeResource(trend.m_refArea.getContext().getResources(), R.drawable.icon_chart_03);
		Bitmap m_deleteBitmap = BitmapFactory.decodeResource(trend.m_refArea.getContext().getResources(), R.drawable.icon_chart_13);
		
		int between = GlobalDeviceData.getScaled2(5);
		int width = GlobalDeviceData.getScaled2(23);
		int height = GlobalDeviceData.getScaled2(23);
		if(centerx-width-between < left)
			centerx = left+width+between;
		if(centerx +width+between > right)
			centerx = right-width-between;
		// Keeps the buttons' top edge at or below 0 and their bottom edge at or above the data
		// area height.
		if(centery < 0)
			centery = 0;
		if(centery+height > maxHeight)
			centery = maxHeight-height;
		
		if(m_textBound == null)
			m_textBound = new Rect();
		
		// The shared alpha brush is filled with the chart background at alpha 125 so the buttons
		// show as translucent boxes behind the icons.
		Paint paint = DrawTool.GetInstance().GetAlphaBrush();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(ObserverManager.getObserverRoot().getResources().getColor(R.color.chart_bg));
		paint.setAlpha(125);
				
		TrendController.m_editButtonRect.set((int)(centerx-width-between), (int)centery, (int)(centerx-between), (int)(centery+height));
		canvas.drawRect(TrendController.m_editButtonRect, paint);
			
		TrendController.m_deleteButtonRect.set((int)(centerx+between), (int)centery, (int)(centerx+width+between), (int)(centery+height));
		canvas.drawRect(TrendController.m_deleteButtonRect, paint);
			
		// Restores full opacity on the shared brush; the bitmaps themselves are drawn with a null
		// paint.
		paint.setAlpha(255);
		canvas.drawBitmap(m_editBitmap, null, TrendController.m_editButtonRect, null);
		canvas.drawBitmap(m_deleteBitmap, null, TrendController.m_deleteButtonRect, null);
		DrawHelper.drawCenterVerticalText(trend.m_refArea.getContext(), canvas, "Edit", Paint.Align.CENTER, 8, Color.WHITE, TrendController.m_editButtonRect);
		DrawHelper.drawCenterVerticalText(trend.m_refArea.getContext(), canvas, "Del", Paint.Align.CENTER, 8, Color.WHITE, TrendController.m_deleteButtonRect);
		
	}

	
	/**
	 * The base implementation returns 0 for every index and type.
	 */
	protected double GetIndexValue(int index, int type)
	{
		return 0;
	}
}
