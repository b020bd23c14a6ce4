/*
 * Calls an optional ON_KEY_PAD listener when the back key is released, before the input method
 * handles it, and then passes the event on to normal key dispatch.
 */
package com.lanrilix.dxplatform.control;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.EditText;

public class DXKeyControlEditText extends EditText{

	public ON_KEY_PAD m_callback;
	
	public DXKeyControlEditText(Context context) {
		super(context);
	}
	
	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		if((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)){
			if(m_callback !=null){
				m_callback.OnKeyPadClose();
			}
		}
		
		
		return super.dispatchKeyEvent(event);
	}
	
	public interface ON_KEY_PAD{
		public void OnKeyPadClose();
	}
	
}
