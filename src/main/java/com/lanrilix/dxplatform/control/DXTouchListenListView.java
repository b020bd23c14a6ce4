/*
 * A ListView that tells an optional callback about each touch event before the normal list
 * handling runs.
 */
package com.lanrilix.dxplatform.control;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ListView;

public class DXTouchListenListView extends ListView{

	public interface TOUCH_CALLBACK{
		public void OnTouch();
	};
	public TOUCH_CALLBACK m_callback;
	public DXTouchListenListView(Context context ) {
		super(context);
	}
	public boolean onTouchEvent(MotionEvent ev){
		if( m_callback != null ){
			m_callback.OnTouch();
		}
		// The callback cannot consume the event, because ListView's own handling decides the
		// return value.
		return super.onTouchEvent(ev);
	}
}
