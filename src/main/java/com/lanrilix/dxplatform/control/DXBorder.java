/*
 * Stores per-side border widths in pixels and a colour, and draws each non-zero side as a filled
 * strip along the inside edge of a given rectangle. SetBorder lazily allocates a Rect for each
 * non-zero side, and DrawBorder reuses those Rects on every draw.
 */
package com.lanrilix.dxplatform.control;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class DXBorder
{
	protected Rect	m_rectLeft;
	protected Rect	m_rectTop;
	protected Rect	m_rectRight;
	protected Rect	m_rectBottom;

	protected int	m_pxLeft, m_pxTop, m_pxRight, m_pxBottom;
	protected int	m_color	= 0xffffffff;

	/**
	 * A Rect is created only for sides that are non-zero and is never freed; a width of 0 hides
	 * that side.
	 */
	public void SetBorder( int aLeft, int aTop, int aRight, int aBottom, int aColor )
	{
		m_color = aColor;
		m_pxLeft = aLeft;
		m_pxTop = aTop;
		m_pxRight = aRight;
		m_pxBottom = aBottom;

		if( m_pxLeft != 0 )
		{
			if( m_rectLeft == null )
				m_rectLeft = new Rect();
		}
		if( m_pxTop != 0 )
		{
			if( m_rectTop == null )
				m_rectTop = new Rect();
		}
		if( m_pxRight != 0 )
		{
			if( m_rectRight == null )
				m_rectRight = new Rect();
		}
		if( m_pxBottom != 0 )
		{
			if( m_rectBottom == null )
				m_rectBottom = new Rect();
		}
	}

	/**
	 * One Paint is shared by every border, so its colour is set again on each draw.
	 */
	public static Paint	m_painter;

	public void DrawBorder( Canvas aCanvas, int aX, int aY, int aX2, int aY2 )
	{
		if( (m_pxLeft == 0) && (m_pxTop == 0) && (m_pxRight == 0) && (m_pxBottom == 0) )
		{
			return; // 더 렌더링할 게 없음.
		}

		if( m_painter == null )
			m_painter = new Paint();

		m_painter.setColor( m_color );

		// For left width 2 and a box from (10,10) to (110,60), the strip is (10,10) to (12,60).
		// Strips overlap at the corners.
		if( m_pxLeft != 0 )
		{
			// 왼쪽 선을 그린다.
			m_rectLeft.set( aX, aY, aX + m_pxLeft, aY2 );
			aCanvas.drawRect( m_rectLeft, m_painter );
		}
		if( m_pxTop != 0 )
		{
			// 위쪽을 그린다.
			m_rectTop.set( aX, aY, aX2, aY + m_pxTop );
			aCanvas.drawRect( m_rectTop, m_painter );
		}
		if( m_pxRight != 0 )
		{
			// 오른쪽을 그린다.
			m_rectRight.set( aX2 - m_pxRight, aY, aX2, aY2 );
			aCanvas.drawRect( m_rectRight, m_painter );
		}
		if( m_pxBottom != 0 )
		{
			// 아래쪽을 그린다.
			m_rectBottom.set( aX, aY2 - m_pxBottom, aX2, aY2 );
			aCanvas.drawRect( m_rectBottom, m_painter );
		}
	}
}
