/*
 * A Button used as one segment of a toggle tab, choosing its background from its position (left,
 * center or right) and two border flags, and its text color from its selection state. setModeType,
 * setBtnType and setBorderBtnType each reapply the background through ChangeBtnType, while
 * setBorder only stores its flag until one of them runs. Construction sets the text size,
 * centering, padding and unselected color, and applies the center background.
 */
package com.lanrilix.ccu;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;

import com.zalmeno.trademaster.R;
import com.lanrilix.ccu.CcuToggleTab.ToggleBtnEnum;
import com.lanrilix.ccu.CcuToggleTab.ToggleModeEnum;
import com.lanrilix.util.UiHelper;

public class CcuToggleTabButton extends Button
{
	private ToggleModeEnum m_eMode = ToggleModeEnum.TT_NORAML;
	private ToggleBtnEnum m_eBtnType = ToggleBtnEnum.TT_CENTER;  

	public CcuToggleTabButton( Context _context )
	{
		super( _context );
		init();
	}

	public CcuToggleTabButton( Context _context, ToggleModeEnum m_eMode )
	{
		super( _context );
		this.m_eMode = m_eMode;
		init();
	}
	/**
	 * Runs from both constructors. Padding comes from getHeight() at that moment: a height of 60
	 * with a scaled 14 of 28 gives (60-28)/2 = 16, so the top is 21 and the bottom 16.
	 */
	private final void init()
	{
		setTextSize( TypedValue.COMPLEX_UNIT_SP, 14 );
		setGravity( Gravity.CENTER );
		
		int calHeight = ( getHeight() - UiHelper.getScaled( 14 ) ) / 2;
		setPadding( 0, calHeight + 5, 0, calHeight );
		
		setBtnSelect( false );
		setLineSpacing( UiHelper.getScaled( 2 ), 1 );
		setBtnType( m_eBtnType );
	}

	/**
	 * Checked first in ChangeBtnType, so when true it overrides both the border-type flag and the
	 * position.
	 */
	private boolean m_bBorder = false;
	public void setBorder( boolean bBorder ) {
		m_bBorder = bBorder;
	}
	
	/**
	 * setSelected updates the selected state used by any state-list background, while the text
	 * color is set explicitly for each state.
	 */
	public void setBtnSelect( boolean bSelect )
	{
		setSelected( bSelect );

		if( bSelect ) {
			setTextColor( getResources().getColor( R.color.Color11 ) );
		} else {
			setTextColor( getResources().getColor( R.color.Color05 ) );
		}
	}

	public ToggleModeEnum getModeType() {
		return m_eMode;
	}

	public void setModeType( ToggleModeEnum _mode )
	{
		// Returns early when the mode is unchanged, skipping the background redraw.
		if( m_eMode == _mode ) {
			return;
		}

		m_eMode = _mode;
		
		// 타입이 변경되었으니 타입에 따른 background 가 변경되어야 한다.
		ChangeBtnType();
	}

	public ToggleBtnEnum getBtnType() {
		return m_eBtnType;
	}

	public void setBtnType( ToggleBtnEnum type )
	{
		m_eBtnType = type;
		ChangeBtnType();
	}
	private boolean m_bBorderBtnType = false;
	public void setBorderBtnType( boolean bBorder ) {
		m_bBorderBtnType = bBorder;
		
		ChangeBtnType();
	}
	
	public void setEnable( boolean _bEnable ) {
		setEnabled( _bEnable );
	}

	/**
	 * Precedence is m_bBorder, then m_bBorderBtnType, then the plain position drawables. m_eMode
	 * is not read here.
	 */
	private void ChangeBtnType()
	{
		if( m_bBorder ) {
			setBackgroundResource( R.drawable.ccu_toggletab_type_d );
		} else if( m_bBorderBtnType ) {
			switch( m_eBtnType )
			{
				case TT_LEFT:
					setBackgroundResource( R.drawable.ccu_toggletab_border_left );
					break;
				case TT_CENTER:
					setBackgroundResource( R.drawable.ccu_toggletab_border_right );
					break;
				case TT_RIGHT:
					setBackgroundResource( R.drawable.ccu_toggletab_border_right );
					break;
			}
		} else {
			switch( m_eBtnType )
			{
				case TT_LEFT:
					setBackgroundResource( R.drawable.ccu_toggletab_left );
					break;
				case TT_CENTER:
					setBackgroundResource( R.drawable.ccu_toggletab_center );
					break;
				case TT_RIGHT:
					setBackgroundResource( R.drawable.ccu_toggletab_right );
					break;
			}
		}
	}
}
