/*
 * A WebView in which the Back key steps back through page history while any exists, and otherwise
 * falls to the default key handling.
 */
package com.lanrilix.dxplatform.control;

import android.content.Context;
import android.view.KeyEvent;
import android.webkit.WebView;

public class DXExtendWebView extends WebView
{

	public DXExtendWebView(Context context)
	{
		super(context);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && this.canGoBack())
		{
			this.goBack();
			
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}

}
