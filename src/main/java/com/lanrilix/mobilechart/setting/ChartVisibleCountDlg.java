/*
 * A full-height dialog for editing a visible item count, with an edit box and a seek bar kept in
 * step. Callers register an ISettingButtonClick with setCallback, seed both controls with
 * setVisibleCount, and read the result back as text with getTextCount. Three paths notify the
 * listener through OnConfirm: the OK text, the keyboard Done action and every seek bar change. The
 * OK and Done paths also hide the keypad through the root activity and dismiss the dialog.
 */
package com.lanrilix.mobilechart.setting;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmeno.trademaster.R;
import com.lanrilix.ccu.CcuSeekBar;
import com.lanrilix.common.BaseActivity;
import com.lanrilix.gdata.GlobalStaticData;
import com.lanrilix.observer.ObserverManager;

public class ChartVisibleCountDlg extends Dialog implements View.OnClickListener, CcuSeekBar.CcuSeekBarListener, TextView.OnEditorActionListener
{
	private TextView m_titleTextView; // 타이틀
	private EditText m_EditView;
	private TextView m_okTextView;
	private CcuSeekBar m_ccuSeekBar;
	/**
	 * Stays null until setCallback is called; the OK and Done paths check for null before calling
	 * OnConfirm.
	 */
	private ISettingButtonClick m_listener;
	
	public ChartVisibleCountDlg(Context context, int theme)
	{
		super(context, theme);
		// The views are built inside the constructor, so setVisibleCount and getTextCount can be
		// called as soon as the dialog exists.
		BuildInitUI();
	}

 	public void BuildInitUI() 
 	{
 		setContentView(R.layout.chartsetting_visible_count);
 		
 		WindowManager.LayoutParams params = getWindow().getAttributes();
 		// Stretches the dialog window to the full height of its parent instead of wrapping its
 		// content.
 		params.height=WindowManager.LayoutParams.MATCH_PARENT;
 		getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);
 		
 		this.m_titleTextView = (TextView)this.findViewById(R.id.title);
 		GlobalStaticData.SetFontLanrilixWithServiceCheck(this.m_titleTextView ,getContext());
 		
 		this.m_EditView = (EditText)this.findViewById(R.id.countEditText);
 		GlobalStaticData.SetFontLanrilixWithServiceCheck(this.m_EditView ,getContext());
 		m_EditView.setOnEditorActionListener(this);
 		
 		this.m_okTextView = (TextView)this.findViewById(R.id.ok_text);
 		GlobalStaticData.SetFontLanrilixWithServiceCheck(this.m_okTextView ,getContext());
 		// The toast and OnConfirm run only when a listener is set, but the keypad is hidden and
 		// the dialog dismissed either way.
 		m_okTextView.setOnClickListener(new View.OnClickListener()
 		{
			public void onClick(View v) 
			{
				if(m_listener != null)
				{
					Toast.makeText(getContext(), "Show Data = " + m_EditView.getText().toString(), Toast.LENGTH_SHORT).show();
					m_listener.OnConfirm();
				}
				BaseActivity observerManager = ObserverManager.getObserverRoot();
				observerManager.keyPadHide(m_EditView);
				ChartVisibleCountDlg.this.dismiss();
			}
		});
        
 		this.m_ccuSeekBar =  (CcuSeekBar)this.findViewById(R.id.ccuseekbar);
		this.m_ccuSeekBar.setListener(this);
 	}
 	
	public void setCallback(ISettingButtonClick listener)
	{
		m_listener = listener;
	}
	
	/**
	 * Closes the dialog without calling the listener.
	 */
	public void onClick(View v) 
	{
		dismiss();
	}
	
	public void setVisibleCount(int nCount)
	{
		// Formats the count as plain decimal text, so 120 becomes "120" in both the edit box and
		// the seek bar's configuration.
		String strCount = String.format("%d", nCount);
		m_EditView.setText(strCount);
		m_ccuSeekBar.setConfig("10", "1000", "10", strCount, "", false, 0);
		// DoInit runs after setConfig so the seek bar starts from the new settings.
		m_ccuSeekBar.DoInit();
	}

	@Override
	public void onCcuProgressChanged(SeekBar seekBar, int progress,	boolean fromUser, String value) 
	{
		// Each seek bar step copies its string value into the edit box and confirms at once, so
		// the listener sees every step, not only the last.
		m_EditView.setText(value);
		m_listener.OnConfirm();
	}

	@Override
	public void onCcuStartTrackingTouch(SeekBar seekBar)
	{
		
	}

	@Override
	public void onCcuStopTrackingTouch(SeekBar seekBar) 
	{
		
	}
	
	public String getTextCount()
	{
		// Returns the raw text without parsing, so callers must handle empty or non-numeric input.
		return m_EditView.getText().toString();
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		if(v.getId() == R.id.countEditText)
		{
			if (actionId == EditorInfo.IME_ACTION_DONE)
			{
				if(m_listener != null)
	 			{
	 				Toast.makeText(getContext(), "Show Data = " + m_EditView.getText().toString(), Toast.LENGTH_SHORT).show();
	 				m_listener.OnConfirm();
	 			}
				
 				BaseActivity observerManager = ObserverManager.getObserverRoot();
				observerManager.keyPadHide(m_EditView);
				dismiss();
			}
		}
		// Returning false leaves the action unconsumed after the same confirm, hide and dismiss
		// steps as the OK button.
		return false;
	}
}
