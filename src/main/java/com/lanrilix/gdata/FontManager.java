/*
 * Supplies the app's shared typefaces and applies them to view trees. GetInstance lazily builds a
 * single FontManager whose constructor picks four typefaces once. GetTypeface maps an integer code
 * to one of them, and SetGlobalFont applies the regular one across a view hierarchy.
 * ObserverManager's observer root must already be available when the first instance is built.
 */
package com.lanrilix.gdata;

import android.graphics.Typeface;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrilix.observer.ObserverManager;

public class FontManager {
	protected static FontManager m_instance = null;
	
	protected Typeface	m_typefaceReg;
	protected Typeface	m_typefaceBold;
	protected Typeface	m_typefaceBLSReg;
	protected Typeface	m_typefaceBLSBold;
	
	protected static final int FONT_REGULAR 		= 0;
	protected static final int FONT_BOLD 			= 1;
	protected static final int FONT_BLS_REGULAR 	= 10;
	protected static final int FONT_BLS_BOLD 		= 11;
	
	public static FontManager GetInstance(){
		if( m_instance == null ){
			m_instance = new FontManager();
		}
		return m_instance;
	}
	
	public FontManager(){
		int sdkversion = 0;
		sdkversion = Build.VERSION.SDK_INT;
		// Below API level 9 the platform default faces are used; otherwise each field is loaded
		// from its own TTF file in the fonts/ asset folder.
		if(sdkversion < 9){
			m_typefaceReg = Typeface.DEFAULT;
			m_typefaceBold = Typeface.DEFAULT_BOLD;
			m_typefaceBLSReg = Typeface.DEFAULT;
			m_typefaceBLSBold = Typeface.DEFAULT_BOLD;
		}
		else{
			if(m_typefaceReg == null) m_typefaceReg		= Typeface.createFromAsset(ObserverManager.getObserverRoot().getAssets(), "fonts/"+"BLS-Regular.ttf");
			if(m_typefaceBold == null) m_typefaceBold	= Typeface.createFromAsset(ObserverManager.getObserverRoot().getAssets(), "fonts/"+"BLS-Bold.ttf");
			if(m_typefaceBLSReg == null) m_typefaceBLSReg = Typeface.createFromAsset(ObserverManager.getObserverRoot().getAssets(), "fonts/"+"BLSText-Regular.ttf");
			if(m_typefaceBLSBold == null) m_typefaceBLSBold	= Typeface.createFromAsset(ObserverManager.getObserverRoot().getAssets(), "fonts/"+"BLSText-Bold.ttf");
		}
	}
	
	public Typeface GetTypeface( int code ){
		switch(code){
		case FONT_BOLD:
			return m_typefaceBold;
		case FONT_BLS_REGULAR:
			return m_typefaceBLSReg;
		case FONT_BLS_BOLD:
			return m_typefaceBLSBold;
		// Unknown codes fall back to the regular face, so GetTypeface(7) returns m_typefaceReg
		// just as code 0 does.
		case FONT_REGULAR:
		default:
			return m_typefaceReg;
		}
	}
	
	/**
	 * Recurses depth-first through nested groups, giving every TextView child, subclasses
	 * included, the FONT_REGULAR face; vg itself and other leaf views are left unchanged.
	 */
	public void SetGlobalFont( ViewGroup vg ){
		for (int i = 0; i < vg.getChildCount(); i++) {	
	        View child = vg.getChildAt(i);
	        if (child instanceof TextView) {
	           ((TextView) child).setTypeface( GetTypeface(FONT_REGULAR));
	        } else if (child instanceof ViewGroup) {
	            SetGlobalFont((ViewGroup) child);
	        }
	    }
	}
}
