/*
 * Button that fills its whole area with a chosen solid colour and then lets the normal button
 * drawing run on top of it.
 */
package com.lanrilix.mobilechart.setting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Button;

import com.zalmeno.trademaster.R;

public class ChartColorSelectButton extends Button
{
	private Paint        	m_rectPaint = null;
	/**
	 * Opaque black until SetButtonColor is called.
	 */
	private int         	m_myColor = 0xFF000000;
	
	public ChartColorSelectButton(Context context) {
		super(context);
		m_rectPaint = new Paint();
	}
	
	public ChartColorSelectButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only the constructor used for XML inflation applies this background; the code-only
		// constructor keeps the default background.
		this.setBackgroundResource(R.drawable.ccu_btn_white);
		m_rectPaint = new Paint();
	}
	
	public void SetButtonColor(int color)
	{
	
		m_myColor = color;
		
		//invalidate call.
		invalidate();
	}
	
	
	public int GetButtonColor()
	{
	
		return m_myColor;
	}
	

	
	
	/* (non-Javadoc)
	 * @see android.view.View#onDraw(android.graphics.Canvas)
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		
		m_rectPaint.setColor(m_myColor);
		// Drawn before super.onDraw so that the button's own text and state drawing stays visible
		// above the fill.
		canvas.drawRect(0, 0, getWidth(), getHeight(), m_rectPaint);
		
		super.onDraw(canvas);
	}
	
}
