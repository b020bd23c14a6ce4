/*
 * A ScrollView that fills its viewport, draws its scrollbar inside the content and asks its parent
 * not to intercept its touches. It passes intercepted touch events and scroll positions to
 * listeners set through its two setters.
 */
package com.lanrilix.dxplatform.control;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class CustomScroll extends ScrollView
{
	protected IOnScroll				m_scrollListener;
	protected View.OnTouchListener	m_touchListener;

	public CustomScroll( Context context )
	{
		super( context );

		setFillViewport( true );

		setScrollbarFadingEnabled( true );
		setHorizontalScrollBarEnabled( true );
		setVerticalFadingEdgeEnabled( false );
		// 스크롤바가 스크롤 영역 안쪽에 그려진다.
		setScrollBarStyle( SCROLLBARS_INSIDE_OVERLAY );
		// 부모 뷰가 이 뷰의 터치 이벤트를 가로채지 않도록 한다.
		requestDisallowInterceptTouchEvent( true );
	}

	@Override
	protected void onLayout( boolean changed, int l, int t, int r, int b )
	{
		// Any exception thrown during layout is printed and swallowed, so a failing child layout
		// does not end the layout pass.
		try
		{
			super.onLayout( changed, l, t, r, b );
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}

	@Override
	public boolean onInterceptTouchEvent( MotionEvent event )
	{
		// The listener sees every event before interception is decided, but its return value is
		// ignored; only ScrollView decides whether to intercept.
		if( m_touchListener != null )
		{
			m_touchListener.onTouch( this, event );
		}

		return super.onInterceptTouchEvent( event );
	}

	public void SetOnInterceptTouchEvent( View.OnTouchListener touchListener )
	{
		m_touchListener = touchListener;
	}

	public void SetOnScrollListener( IOnScroll scrollListener )
	{
		m_scrollListener = scrollListener;
	}

	@Override
	protected void onScrollChanged( int l, int t, int oldl, int oldt )
	{
		// The listener receives only the new left and top scroll offsets, not the old ones.
		if( m_scrollListener != null )
		{
			m_scrollListener.OnScroll( l, t );
		}
	}
}
