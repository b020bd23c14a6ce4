/*
 * Calls a caller-supplied callback when the garbage collector finalizes this layout.
 */
package com.lanrilix.dxplatform.control;

import android.content.Context;
import android.widget.FrameLayout;

public class DXRemoveCallbackFrameLayout extends FrameLayout {
	public interface CALL_BACK {
		public void OnFinalized();
	}
	
	CALL_BACK m_callback = null;
	
	public DXRemoveCallbackFrameLayout(Context context) {
		super( context );
	}
	
	public void SetCallback( CALL_BACK cb ) {
		m_callback = cb;
	}
	
	@Override
	protected void finalize() throws Throwable {
		// The callback runs before the superclass finalize; with no callback set, nothing extra
		// happens.
		if( m_callback != null ) m_callback.OnFinalized();
		super.finalize();
	}
}
