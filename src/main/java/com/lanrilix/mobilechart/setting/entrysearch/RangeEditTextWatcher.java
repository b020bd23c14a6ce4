/*
 * A TextWatcher that keeps an integer field within 1 and a limit. The limit is 375 for MIN_LIMIT
 * and 240 for TICK_LIMIT and SEC_LIMIT. For example, 500 typed into a MIN_LIMIT field becomes 375,
 * and 0 becomes 1.
 */
package com.lanrilix.mobilechart.setting.entrysearch;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class RangeEditTextWatcher implements TextWatcher {
	
	public enum LIMIT_TYPE {MIN_LIMIT, TICK_LIMIT, SEC_LIMIT};
	EditText m_refView;
	LIMIT_TYPE m_limitType;
	
	public RangeEditTextWatcher(EditText refView, LIMIT_TYPE limitType){
		m_refView = refView;
		m_limitType = limitType;
	}

	@Override
	public void afterTextChanged(Editable s) {
		String value = s.toString();
		if (value.equals("")) return;
		// Text that is not a plain integer, or one beyond int range, makes parseInt throw here.
		int iVal = Integer.parseInt(value);
		int limitVal = 240;
		switch (m_limitType) {
			case TICK_LIMIT :
				break;
			case SEC_LIMIT :
				break;
			case MIN_LIMIT :
			default : 
				limitVal = 375;
		}
		if (iVal > limitVal){
			// If this watcher is attached to m_refView, setText re-enters this method with an
			// in-range value, which then changes nothing.
			m_refView.setText(String.valueOf(limitVal));
		}else if (iVal < 1){
			m_refView.setText(String.valueOf(1));
		}		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

}
