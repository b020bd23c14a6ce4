/*
 * A FrameLayout that can draw a DXBorder around its full area after its own drawing, once
 * SetBorder has been called.
 */
package com.lanrilix.dxplatform.control;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DXFrameLayout extends FrameLayout
{
	protected DXBorder m_border = null;
	public DXFrameLayout(Context context)
	{
		super(context);
	}

	public DXFrameLayout(
			Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void SetBorder(int nLeft, int nTop, int nRight, int nBottom, int nColor)
	{
		if(m_border==null)
		{
			m_border = new DXBorder();
		}
		m_border.SetBorder(nLeft, nTop, nRight, nBottom, nColor);
		// ViewGroups skip onDraw by default, so without this the border would never be drawn.
		setWillNotDraw(false);
		invalidate();
	}
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if(m_border!=null)
		{
			m_border.DrawBorder(canvas, 0, 0, getWidth(), getHeight());
		}
	}

}
