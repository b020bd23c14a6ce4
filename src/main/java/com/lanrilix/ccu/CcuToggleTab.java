/*
 * A horizontal strip of CcuToggleTabButton tabs that marks one tab selected and reports clicks to
 * a CcuToggleTabClickListener. Tabs sit in m_arBtns in insertion order, and m_mapIndex maps each
 * caller-facing id to its position there; getToggleTabButton resolves an id through both. A click
 * goes through ButtonClickListener, which moves the selection and then posts a message to
 * mHandler, so the listener is called afterwards with m_nSelectedId. The mode and border flag are
 * read when each button is created, and setToggleMode also pushes a new mode to existing buttons.
 */
package com.lanrilix.ccu;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zalmeno.trademaster.R;
import com.lanrilix.gdata.GlobalStaticData;

import java.util.ArrayList;
import java.util.HashMap;

public class CcuToggleTab extends LinearLayout
{	
	private LinearLayout 	   m_layout;

	private ButtonClickListener		   m_BtnListener;

	public enum ToggleModeEnum
	{
		TT_NORAML( 0 ),
		TT_HORIZONTAL( 1 ),
		TT_MULTILINE( 2 );

		private final int m_nData;
		private ToggleModeEnum( int id )
		{
			m_nData = id;
		}
		public int getData() { return m_nData; }
	}

	/**
	 * Drives both the strip height in setViewHeight and the mode given to each new button.
	 */
	private ToggleModeEnum m_eMode = ToggleModeEnum.TT_NORAML;
	public enum ToggleBtnEnum
	{
		TT_LEFT( 0 ),
		TT_CENTER( 1 ),
		TT_RIGHT( 2 );

		private final int m_nData;
		private ToggleBtnEnum( int id )
		{
			m_nData = id;
		}
		public int getData() { return m_nData; }
	}

	private CcuToggleTabClickListener m_ClickListener = null;

	/**
	 * Holds a tab id, not a list position. It starts at 0, so the first setActiveTab or click
	 * deselects whatever tab has id 0.
	 */
	private int m_nSelectedId = 0; 

	/**
	 * The overloads without an id use the position itself, so the third tab added that way gets id
	 * 2 at position 2. The id-taking overloads can map any id, and reusing an id overwrites the
	 * earlier mapping.
	 */
	private HashMap<Integer, Integer> m_mapIndex = new HashMap<Integer, Integer>();
	public ArrayList<MyItem> m_arBtns;

	private boolean m_bTabBtnBorder = false;

	public void setTrLogSkip(boolean bSkip) {
		m_bTrLogSkip = bSkip;
	}

	/**
	 * When true, a click does not clear the previously selected tab, so the old and new tabs can
	 * both show as selected.
	 */
	private boolean m_bTrLogSkip = false;

	public class MyItem
	{
		MyItem( CcuToggleTabButton btn, int id ){
			this.btn = btn;
			this.id = id;
		}
		public CcuToggleTabButton btn;
		public int id;
	}

	public CcuToggleTab(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initialize();
	}
	
	public void setTabBtnBorder( boolean bBorder ) {
		m_bTabBtnBorder = bBorder;
	}

	private void initialize()
	{                    
		LayoutInflater infService = ( LayoutInflater )	getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		infService.inflate( R.layout.ccu_toggletab, this, true );
		m_layout				= (LinearLayout)		findViewById(R.id.ccu_toggletab_layout);
		GlobalStaticData.getInstance().setGlobalFont( getContext(), m_layout );

		m_BtnListener = new ButtonClickListener();
		m_arBtns = new ArrayList<CcuToggleTab.MyItem>();

		setViewHeight();
	}

	public void setViewHeight()
	{
		int leayoutHeight = 0;
		if( m_eMode == ToggleModeEnum.TT_NORAML ) {
			leayoutHeight = ( int )getResources().getDimension( R.dimen.ccu_toggletab_height );
		}
		else if( m_eMode == ToggleModeEnum.TT_MULTILINE ) {
			leayoutHeight = ( int )getResources().getDimension( R.dimen.ccu_toggletab_multiline_height );
		}
		else if( m_eMode == ToggleModeEnum.TT_HORIZONTAL ) {
			leayoutHeight = ( int )getResources().getDimension( R.dimen.ccu_toggletab_horizontal_height );
		}

		// Copies the existing params so that width and margins from the inflated layout are kept
		// and only the height changes.
		LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(m_layout.getLayoutParams());
		Params.height = leayoutHeight;
		m_layout.setLayoutParams( Params );
	}
	
	/**
	 * Sets a raw pixel height; the next change of mode replaces it with that mode's dimension.
	 */
	public void setViewHeight(int sizeHeight) {
		LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(m_layout.getLayoutParams());
		Params.height = sizeHeight;
		m_layout.setLayoutParams( Params );
	}

	public void setClickListener( CcuToggleTabClickListener listner ) {
		m_ClickListener = listner;
	}

	public ToggleModeEnum getToggleMode() {
		return m_eMode;
	}

	public void setToggleMode(ToggleModeEnum _mode )
	{
		if( m_eMode == _mode ) {
			return;
		}

		m_eMode = _mode;

		setViewHeight();
		changeModeType();
	}

	public void changeModeType()
	{
		int size = m_arBtns.size();
		if( size <= 0 ) {
			return;
		}

		for( int i=0; i<size; i++ )
		{
			CcuToggleTabButton btn = m_arBtns.get( i ).btn;
			ToggleModeEnum type = btn.getModeType();

			if( type != m_eMode ) 
			{
				btn.setModeType( m_eMode );
			}
		}
	}

	public void addTab( String text )
	{
		CcuToggleTabButton btn = CreateBtn();
		btn.setText( text );
		btn.setBtnType( ToggleBtnEnum.TT_CENTER );
		btn.setOnClickListener( m_BtnListener );
		// Only this overload applies m_bEnable, so setToggleDisable affects only tabs added
		// afterwards through addTab(String).
		btn.setEnable( m_bEnable );
		
		int id = m_arBtns.size();
		m_mapIndex.put( id, id );
		m_layout.addView( btn );
		m_arBtns.add( new MyItem( btn, id ) );
		
		// Re-labels every tab by position. For example, adding a third tab turns the previous
		// RIGHT tab into CENTER and makes the new one RIGHT.
		changeBtnType();
	}
	
	public void addTab( String text, int weight )
	{
		CcuToggleTabButton btn = CreateBtn();
		btn.setText( text );
		btn.setBtnType( ToggleBtnEnum.TT_CENTER );
		btn.setOnClickListener( m_BtnListener );
		
		int id = m_arBtns.size();
		m_mapIndex.put( id, id );
		// Replaces the equal weight of 1 set in CreateBtn, so a larger weight gives this tab a
		// larger share of the width.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams( 0, LinearLayout.LayoutParams.MATCH_PARENT, weight );
		m_layout.addView( btn, param );
		m_arBtns.add( new MyItem( btn, id ) );
		
		changeBtnType();
	}

	public void addTab( String text, int id, ToggleBtnEnum type )
	{
		CcuToggleTabButton btn = CreateBtn();
		btn.setText( text );
		btn.setBtnType( type );
		btn.setOnClickListener( m_BtnListener );

		// Position in m_arBtns, stored under the caller's id. changeBtnType is not run, so the
		// caller's type is kept.
		int _id = m_arBtns.size();
		m_mapIndex.put( id, _id );
		m_layout.addView( btn );
		m_arBtns.add( new MyItem( btn, id ) );
	}
	
	public void addTabBorder( String text, int id, ToggleBtnEnum type )
	{
		CcuToggleTabButton btn = CreateBtn();
		btn.setText( text );
		btn.setBtnType( type );
		btn.setOnClickListener( m_BtnListener );
		btn.setBorderBtnType( true );

		int _id = m_arBtns.size();
		m_mapIndex.put( id, _id );
		m_layout.addView( btn );
		m_arBtns.add( new MyItem( btn, id ) );
	}
	public void addTabImage( String text, int id, ToggleBtnEnum type )
	{
		CcuToggleTabButton btn = CreateBtn();
		btn.setText( text );
		btn.setGravity( Gravity.RIGHT | Gravity.CENTER_VERTICAL );
		btn.setBtnType( type );
		btn.setOnClickListener( m_BtnListener );
		btn.setBorderBtnType( true );

		int _id = m_arBtns.size();
		m_mapIndex.put( id, _id );
		m_layout.addView( btn );
		m_arBtns.add( new MyItem( btn, id ) );
	}

	public void addTab( String text, int id, ToggleBtnEnum type, int _weight )
	{
		CcuToggleTabButton btn = CreateBtn();
		btn.setText( text );
		btn.setBtnType( type );
		btn.setOnClickListener( m_BtnListener );

		int _id = m_arBtns.size();
		m_mapIndex.put( id, _id );
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams( 0, LinearLayout.LayoutParams.MATCH_PARENT, _weight );
		m_layout.addView( btn, param );
		m_arBtns.add( new MyItem( btn, id ) );
	}

	public void addTabs( ArrayList<String> texts ) 
	{
		int size = texts.size();
		if( size <= 0 ) {
			return;
		}
		// A single text becomes one CENTER tab with id 0. Otherwise, for example, three texts
		// become LEFT id 0, CENTER id 1 and RIGHT id 2.
		if( size == 1 )
		{
			addTab( texts.get( 0 ), 0,  ToggleBtnEnum.TT_CENTER );
		}
		else
		{
			ToggleBtnEnum beforeType = ToggleBtnEnum.TT_CENTER;
			for( int i=0; i<size; i++ )
			{
				ToggleBtnEnum type;
				if( i == 0 ) {
					type = ToggleBtnEnum.TT_LEFT;
				} else if( i == size -1 ) {
					type = ToggleBtnEnum.TT_RIGHT;
				} else {
					type = ToggleBtnEnum.TT_CENTER;
				}

				addTab( texts.get( i ), i, type );
			}
		} 
	}

	public CcuToggleTabButton CreateBtn()
	{
		// Zero width with weight 1 gives every tab an equal share of the strip's width, unless
		// addView is passed other params.
		android.widget.LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams( 0, LinearLayout.LayoutParams.MATCH_PARENT );
		Params.weight = 1;
		CcuToggleTabButton btn = new CcuToggleTabButton( getContext(), m_eMode );
		// Border and mode are read now, so setTabBtnBorder must be called before the tabs are
		// added.
		btn.setBorder( m_bTabBtnBorder );
		btn.setLayoutParams( Params );
		btn.setTypeface( GlobalStaticData.getInstance().getTypefaceLanrilix( getContext() ) );

		return btn;
	}

	public void changeBtnType()
	{
		int size = m_arBtns.size();
		if( size <= 1 ) {
			return;
		}

		ToggleBtnEnum beforeType = ToggleBtnEnum.TT_CENTER;
		for( int i=0; i<size; i++ )
		{
			ToggleBtnEnum type;
			if( i == 0 ) {
				type = ToggleBtnEnum.TT_LEFT;
			} else if( i == size -1 ) {
				type = ToggleBtnEnum.TT_RIGHT;
			} else {
				type = ToggleBtnEnum.TT_CENTER;
			}

			CcuToggleTabButton btn = m_arBtns.get( i ).btn;
			ToggleBtnEnum curType = btn.getBtnType();

			if( curType != type ) {
				btn.setBtnType( type );
			}
		}
	}
	
	public int getActiveTab() {
		return m_nSelectedId;
	}

	/**
	 * Changes the selection without notifying the listener. If nTabId has no mapping, the old tab
	 * is still cleared and none is selected, yet m_nSelectedId takes the unknown id.
	 */
	public void setActiveTab( int nTabId )
	{
		if( m_nSelectedId >= 0 )
		{
			CcuToggleTabButton tempBtn = getToggleTabButton( m_nSelectedId );
			if( tempBtn != null ) {
				tempBtn.setBtnSelect( false );
			}
		}

		m_nSelectedId = nTabId;

		CcuToggleTabButton btn = getToggleTabButton( m_nSelectedId );
		if( btn != null ) {
			btn.setBtnSelect( true );
		}
	}

	/**
	 * Takes a position in m_arBtns, not an id. performClick runs ButtonClickListener, so the
	 * listener is notified. ArrayList.get throws when the position is outside 0 to size minus one.
	 */
	public void setActiveTabAndCallback( int ntabIndex )
	{		
		if( m_arBtns.get( ntabIndex ) != null ) {
			m_arBtns.get( ntabIndex ).btn.performClick();
		}
	}
	
	public CcuToggleTabButton getToggleTabButton( int id )
	{	
		if( !m_mapIndex.containsKey( id ) ) {
			return null; 
		}

		int nIndex = m_mapIndex.get( id );
		int size = m_arBtns.size();	
		if ( size <= 0 || size <= nIndex ) {
			return null;
		}

		return m_arBtns.get( nIndex ).btn;
	}

	/**
	 * Matches by reference and returns null for a view that is not one of these tabs.
	 */
	public MyItem getItem( View v )
	{
		int nIndex = -1;
		int size = m_arBtns.size();	
		for( int i=0; i<size; i++ )
		{
			CcuToggleTabButton btn = m_arBtns.get( i ).btn;
			if( btn == v ) {
				nIndex = i;
				break;
			}
		}

		if( nIndex < 0 ) {
			return null;
		}

		return m_arBtns.get( nIndex );
	}
	
	public void deselectAll() {
		for( int i = 0; i < m_arBtns.size(); i++ ) {
			m_arBtns.get( i ).btn.setBtnSelect( false );
		}
	}
	
	/**
	 * Created without a looper argument, so it is bound to the looper of the thread constructing
	 * this view. The callback arrives after onClick returns and reads m_nSelectedId at that
	 * moment, so a selection change made in between is what gets reported.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage( Message msg )
		{
			switch( msg.what )
			{
				case 0:
					if( m_ClickListener != null )
						m_ClickListener.onToggleTabClicked( m_nSelectedId );

					break;
			}
		}
	};

	private boolean m_bEnable = true;
	
	public void setToggleDisable() {
		m_bEnable = false;
	}
	
	class ButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick( View v )
		{
			if( !m_bTrLogSkip ) {
				if( m_nSelectedId >= 0 )
				{
					CcuToggleTabButton tempBtn = getToggleTabButton( m_nSelectedId );
					if( tempBtn != null ) {
						tempBtn.setBtnSelect( false );
					}
				}
			}

			MyItem item = getItem( v );
			// Clicks from unknown views stop here, after the old tab may already have been
			// deselected.
			if( item == null )
			{
				return;
			}

			m_nSelectedId = item.id;

			CcuToggleTabButton btn = getToggleTabButton( m_nSelectedId );
			if( btn != null ) {
				btn.setBtnSelect( true );
			}
			
			mHandler.sendEmptyMessage( 0 );

		}
	}
}
