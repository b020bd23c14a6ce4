/*
 * Compound view that inflates its own layout and exposes the label's text and text size.
 */
package com.lanrilix.ccu;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmeno.trademaster.R;

public class CcuRadioBtn extends LinearLayout 
{
	private TextView m_radioText;
	
	public CcuRadioBtn(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		init();
	}
	
	public void init() 
	{
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.ccu_radiobtn, this, true);
		
		m_radioText = (TextView)findViewById(R.id.txt_radiobtn);
	}
	
	public void setText(String text)
	{
		m_radioText.setText(text);
	}
	
	public void setTextSize(float size)
	{
		// size is taken in scaled pixels (sp), so it follows the user's font scale.
		m_radioText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}
}
