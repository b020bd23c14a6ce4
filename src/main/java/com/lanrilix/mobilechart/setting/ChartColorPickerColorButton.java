/*
 * A button that paints itself as a colour swatch. Unselected, the swatch fills the whole button.
 * Selected, the button is filled with STROKE_COLOR and the swatch is drawn INNER_PADDING pixels in
 * from each edge, which leaves a border. The button's own content is drawn afterwards, on top.
 */
package com.lanrilix.mobilechart.setting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Button;

public class ChartColorPickerColorButton extends Button
{
	/**
	 * Raw pixels, not density-scaled, so the border looks thinner on denser screens.
	 */
	final int INNER_PADDING = 5;
	
	final int STROKE_COLOR = Color.rgb(88, 88, 90);			// 선택이 되엇을때 보더 색 
	int m_myColor;
	
	public ChartColorPickerColorButton(Context context)
	{
		super(context);
		m_myColor = Color.BLACK;
	}

	public ChartColorPickerColorButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		m_myColor = Color.BLACK;
	}
	
	/**
	 * Does not call invalidate, so the new colour appears at the next redraw.
	 */
	public void SetButtonColor(int nColor)
	{
		m_myColor = nColor;
	}
	
	@Override
	protected void onDraw(Canvas canvas) 
	{
		Paint paint = new Paint();
		paint.setColor(m_myColor);
		
		if( !isSelected() )//컬러박스 색이고 빈공간은 버튼컬러인것의 경우 
			canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
		else					// 선택된 콘테이너 배경색은 STROKE색이고 컬러박스 색은 배경색보다 작은경우
		{
			paint.setColor(STROKE_COLOR);
			canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
			
			paint.setColor(m_myColor);
			canvas.drawRect(INNER_PADDING, INNER_PADDING, getWidth()-INNER_PADDING, getHeight()-INNER_PADDING, paint);
		}
		
		// Called last so the button's own text and drawables appear over the swatch.
		super.onDraw(canvas);
	};
	
	public int GetButtonColor()
	{
		return m_myColor;
	}
	
}
