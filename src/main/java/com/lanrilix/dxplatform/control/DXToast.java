/*
 * Shows timed, toast-style dialogs whose text and timing come from a Lua stack, using a dedicated
 * looper thread to dismiss them. Constructing a DXToast tears down any previous timer thread and
 * dialog, starts a new thread, and blocks until that thread's handler exists. It must therefore
 * run before showToast or showToastEx, which post the timeout through the static handler. Those
 * entry points fill static arrays of messages and colors; then createToast builds a vertical list
 * of TextViews in a TYPE_TOAST window and schedules TOAST_TIMEOUT. On timeout the handler
 * dismisses the dialog and quits its own looper, ending the thread.
 */
package com.lanrilix.dxplatform.control;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.concurrent.CountDownLatch;

import com.lanrilix.dxengine.LuaState;
import com.lanrilix.dxplatform.engine.DXLuaEngine;
import com.lanrilix.gdata.FontManager;
import com.lanrilix.observer.ObserverManager;

public class DXToast extends Thread {
  /**
   * Drops any pending timeout and quits the handler's looper so its thread leaves Looper.loop and
   * ends; clearing the static reference keeps later calls from reaching the finished thread.
   */
  protected void ClearThread() {
	  if( m_toastHandler != null ) {
		  m_toastHandler.removeMessages( TOAST_TIMEOUT );
		Looper looper = m_toastHandler.getLooper();
		  if( looper != null ) {
			  looper.quit();
		  }
      m_toastHandler = null;
	  }
  }
	static class ToastHandler extends Handler{
	}
	/**
	 * Written on the worker thread and read from others, hence volatile.
	 */
	static volatile ToastHandler m_toastHandler = null;
	private final CountDownLatch m_handlerReady = new CountDownLatch(1);
	public static final int TOAST_TIMEOUT = 12325;
	private static Dialog m_Toast;

    private static LinearLayout m_View;
    private static DXColor[] m_Colors;
    private static TextView m_textView[];
    private static String m_strMsg[];
    private static int m_nLineCnt;
    private static int m_nTerm;

    public DXToast() {
    	ClearThread();
    	if( m_Toast != null ) {
    		m_Toast.dismiss();
    		m_Toast = null;
    	}

        start();
        try {
			// Blocks the caller until run has published m_toastHandler; if interrupted, the
			// constructor returns and the handler may still be unset.
			m_handlerReady.await();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
    }

    public void run() {
        // The handler is created after Looper.prepare so it binds to this thread's message queue.
        Looper.prepare();
        m_toastHandler = new ToastHandler() {
        	public void handleMessage(Message msg) {
        		switch( msg.what ) {
        		case TOAST_TIMEOUT:
					if( m_Toast != null ) {
						m_Toast.dismiss();
						m_Toast = null;
						ClearThread();
					}
					break;
				}
        	}
        };
        m_handlerReady.countDown();
        Looper.loop();
    }
    
	static public void showToastEx(LuaState lua_State) {

		// Expects the line table on top of the stack, with the line count below it at -2 and the
		// duration in seconds at -3.
		if( !lua_State.isTable( lua_State.getTop() ) ) { return; }
		int nCount = lua_State.objLen( -1 );
		
		m_strMsg = new String[nCount];
		m_textView = new TextView[nCount];
		m_Colors = new DXColor[nCount];
		
		for( int nIdx=0;nIdx<nCount;nIdx++ ) {
			// Each pass pushes the entry, then its msg and color fields, and pops each one, so the
			// table is back at -1 when the pass ends.
			lua_State.rawGetI( -1, nIdx + 1 );
			lua_State.getField( -1,  "msg" );
			m_strMsg[nIdx] = lua_State.toString( -1 );
			lua_State.pop(1);
			DXColor color = new DXColor();
			
			lua_State.getField( -1, "color" );
			color.m_red = DXLuaEngine.GetIntField(lua_State, -1, "red");
			color.m_green = DXLuaEngine.GetIntField(lua_State, -1, "green");
			color.m_blue = DXLuaEngine.GetIntField(lua_State, -1, "blue");
			lua_State.pop(1);
			
			m_Colors[nIdx] = color;
			lua_State.pop(1);
		}
		
		m_nLineCnt = lua_State.toInteger( -2 );
		m_nTerm = lua_State.toInteger( -3 );

		createToast();
		for( int nIdx=0;nIdx<m_nLineCnt;nIdx++ ) {
			// Colors are applied after createToast has built the TextViews.
			m_textView[nIdx].setTextColor( m_Colors[nIdx].getColor() );
		}
    }

    static public void showToast(LuaState lua_State) {
    	lua_State.getTop();
        m_nLineCnt = 1;
        // The duration in seconds is on top of the stack and the message is just below it.
        m_nTerm = lua_State.toInteger( -1 );
        
        m_strMsg = new String[1];
        m_textView = new TextView[1];

    	m_strMsg[0] = lua_State.toString( -2 );
        createToast();
    }

	static public void createToast(  ) {

		m_Toast = new Dialog(ObserverManager.getObserverRoot());

		m_Toast.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);

		m_Toast.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// Title removal is requested before setContentView, as Window requires.
		m_Toast.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		m_View = new LinearLayout(m_Toast.getContext());
		m_View.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		m_View.setOrientation(LinearLayout.VERTICAL);
		m_View.setBackgroundColor( Color.BLACK );
		m_View.setPadding(20, 10, 20, 10);
		
		for( int nIdx=0;nIdx<m_nLineCnt;nIdx++ ) {
			m_textView[nIdx] = new TextView(m_Toast.getContext());
			m_textView[nIdx].setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			m_textView[nIdx].setText(m_strMsg[nIdx]);
			m_textView[nIdx].setTypeface( FontManager.GetInstance().GetTypeface( 1 ) );
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			param.topMargin = 5;

			m_textView[nIdx].setLayoutParams(param);

			m_View.addView(m_textView[nIdx]);
		}

		m_Toast.setContentView(m_View);
		m_Toast.show();
		// The delay is in milliseconds, so a term of 3 dismisses after 3000 ms on the worker
		// thread started by the constructor.
		m_toastHandler.sendEmptyMessageDelayed( TOAST_TIMEOUT, (m_nTerm * 1000) );
	}
}
