/*
 * A two-state toggle view that shows m_enString when on and m_disString when off, and swaps its
 * title's left and right padding between the two states. Clicking the inner layout flips the state
 * and reports it, with m_nID, to the CcuToggleButtonListener. If m_preClickListenr is set, that
 * listener takes the click instead. SetState changes the state without notifying anyone.
 */
package com.lanrilix.ccu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmeno.trademaster.R;
import com.lanrilix.gdata.GlobalStaticData;

public class CcuToggleButton extends RelativeLayout
{
	private RelativeLayout m_layoutAll;
	private TextView m_tvTitle;
	private RelativeLayout m_layoutFont;
	private CcuToggleButtonListener m_Listeener = null;

	public int m_nID = 0;

	public enum emTGState
	{
		TOGGLE_ON,
		TOGGLE_OFF
	}

	/**
	 * Starts on, so a freshly inflated button is drawn selected and shows m_enString.
	 */
	private emTGState m_eState = emTGState.TOGGLE_ON;

	private int						m_ToggleImageId = 0;

	public CcuToggleButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Skipped in the layout editor preview, so the child views and the click handler exist
		// only at run time.
		if( !isInEditMode() ) {
			initialize();
		}
	}

	private void initialize()
	{                    
		LayoutInflater infService = ( LayoutInflater )	getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		infService.inflate( R.layout.ccu_togglebutton, this, true );
		m_layoutAll				= (RelativeLayout) findViewById(R.id.togglebutton);
		GlobalStaticData.getInstance().setGlobalFont( getContext(), m_layoutAll );
		m_tvTitle				= (TextView) findViewById(R.id.togglebutton_text);

		SetButtonState( m_eState );

		m_layoutAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				// With a pre-click listener set, the state is left unchanged and m_Listeener is
				// not called from here.
				if( m_preClickListenr == null )
				{
					if( emTGState.TOGGLE_ON == m_eState )
					{
						SetStateWithCallback( emTGState.TOGGLE_OFF );
					}
					else
					{
						SetStateWithCallback( emTGState.TOGGLE_ON );
					}
				}
				else {
					m_preClickListenr.onClick( v );
				}
			}
		});
	}

	public void SetListener( CcuToggleButtonListener listener, int id ) {
		m_Listeener = listener;
		m_nID = id;
	}

	private void SetButtonState( emTGState eState )
	{
		// Branches on the field m_eState, not on eState, so the field must already hold the new
		// state; SetState assigns it first. Off puts the small padding on the left and the width
		// padding on the right; on swaps the two.
		if( emTGState.TOGGLE_OFF == m_eState )
		{
			m_layoutAll.setSelected( false );
			m_tvTitle.setGravity( Gravity.CENTER );
			float dimension_width = getResources().getDimension( R.dimen.ccu_togglebutton_padding_width );
			float dimension_padding = getResources().getDimension( R.dimen.ccu_togglebutton_padding );
			m_tvTitle.setPadding( 
					( int )dimension_padding,  
					0, 
					( int )( dimension_width ),  0 );
		}
		else
		{
			m_layoutAll.setSelected( true );     
			m_tvTitle.setGravity( Gravity.CENTER );   
			float dimension_width = getResources().getDimension( R.dimen.ccu_togglebutton_padding_width );
			float dimension_padding = getResources().getDimension( R.dimen.ccu_togglebutton_padding );
			m_tvTitle.setPadding( 
					( int )dimension_width,  
					0, 
					( int )dimension_padding,  0 );
		}
		UpdateText();
	}

	public void SetText(String text_false) {
	    // Both strings become the same, so the text stays unchanged when the state flips.
	    m_enString = m_disString = text_false;
	    UpdateText();
	}

	String m_disString, m_enString;

	public void SetTexts( String text_true, String text_false )
	{				
		m_enString = text_true; m_disString = text_false;
		UpdateText();
	}

	protected void UpdateText()
	{         
		if( m_eState == emTGState.TOGGLE_ON )
			m_tvTitle.setText( m_enString );
		else
			m_tvTitle.setText( m_disString );
	}

	public emTGState 	GetState() {
		return m_eState;
	}

	public void 		SetState( emTGState eState ) {
		m_eState = eState;
		SetButtonState( eState );
	}

	public void 		SetState( boolean _on ) {
		if( _on )
			SetState( emTGState.TOGGLE_ON );
		else
			SetState( emTGState.TOGGLE_OFF );
	}

	/**
	 * Unlike SetState, reports the resulting state, and it does so even when the new state equals
	 * the old one.
	 */
	public void SetStateWithCallback( emTGState state )
	{
		SetState( state );

		if( m_Listeener != null )
		{			
			if( m_eState == emTGState.TOGGLE_ON )
				m_Listeener.onToggleButtonClicked( true, m_nID );
			else
				m_Listeener.onToggleButtonClicked( false, m_nID );
		}
	}
	public View.OnClickListener m_preClickListenr = null;


	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Forwards the flag to the inner layout, because that is the view carrying the click
		// listener.
		m_layoutAll.setEnabled(enabled);
	}
}
