/*
 * A DXTView subclass that creates its view as an auto-sizing DXButtonChild, which is always
 * clickable but never focusable. After every width or height change it re-adjusts that child.
 */
package com.lanrilix.dxplatform.control;

import android.os.Build;

import com.lanrilix.dxengine.LuaState;
import com.lanrilix.util.LogLanrilix;

public class DXButton extends DXTView
{

	public DXButton( DXLayout aParentLayout )
	{
		super( aParentLayout );
	}

	/**
	 * Reads the spec table at the stack top. It returns 0 with nothing pushed when parsing fails,
	 * and otherwise pushes the button with runtime method table 7 and returns 1.
	 */
	public static int newButton( LuaState state )
	{
		DXSpecTable tSpecTable = ParseControlDefineTable( state, -1 );
		if( tSpecTable == null )
		{
			LogLanrilix.w( true, "[인자 속성이 올바르지 않습니다.] new Button" );
			return 0;
		}
		DXLayout parentLayout = tSpecTable.pid;

		DXButton tButton = new DXButton( parentLayout );
		tButton.InitWithSpecTable( tSpecTable, state );

		state.PushJavaObjectAndRuntimeMethods( tButton, 7 );

		return 1;
	}

	@Override
	protected void BuildControlObject()
	{
		// The view is built only once; later calls keep the existing view.
		if( m_View == null )
		{
			m_View = new DXButtonChild( m_parentLayout.GetObject().getContext() );

			m_View.setClickable( true ); // 버튼은 무조건 터치 받아야 함.
			m_View.setFocusable( false );
			m_View.setFocusableInTouchMode( false );
			((DXButtonChild)m_View).setAutoSize( true );
			// On API 21 and above, removing the state list animator disables the default press
			// elevation animation.
			if( Build.VERSION.SDK_INT >= 21 )
				m_View.setStateListAnimator( null );

			setTypeFace( 0 );
		}
	}

	@Override
	public void setWidth( float value )
	{
		super.setWidth( value );

		// 버튼은 한 번 더 호출해야 함.
		((DXButtonChild)m_View).reAdjust();
	}

	@Override
	public void setHeight( float value )
	{
		super.setHeight( value );

		// 버튼은 한 번 더 호출해야 함.
		((DXButtonChild)m_View).reAdjust();
	}
}
