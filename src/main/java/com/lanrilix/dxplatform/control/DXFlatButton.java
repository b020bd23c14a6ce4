/*
 * Draws a button with white text and a one-pixel black vertical line at its right edge. onMeasure
 * caches the size from the measure specs, onDraw draws the line from that cached size, and
 * setSelected forces a redraw.
 */
package com.lanrilix.dxplatform.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.Button;

public class DXFlatButton extends Button
{
	private int m_nWidth = 0;
	private int m_nHeight = 0;
	private Rect m_rcMain;
	private boolean m_bSelected = false;
	
	public DXFlatButton(Context context)
	{
		super(context);
		this.setTextColor(Color.WHITE);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// The sizes are taken from the specs whatever their mode, and onDraw uses them later.
		m_nWidth = MeasureSpec.getSize(widthMeasureSpec);
		m_nHeight = MeasureSpec.getSize(heightMeasureSpec);
		
		m_rcMain = new Rect(0, 0, m_nWidth, m_nHeight);
		
		setMeasuredDimension(m_nWidth, m_nHeight);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	public void setSelected(boolean selected)
	{
		m_bSelected = selected;
		
		super.setSelected(selected);
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
		// Nothing extra is drawn until a measure pass has given a nonzero width and height.
		if (m_nWidth <= 0 || m_nHeight <= 0)
			return;
		
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle( Paint.Style.STROKE );
		paint.setStrokeWidth(1f);
		paint.setColor( Color.BLACK );
		
		int x = m_nWidth;
		int y = m_nHeight;

		canvas.drawLine(x, 0, x, y, paint);
	}
}
