/*
 * Shows a short message in a dialog that closes itself after a delay, and offers a static helper
 * that shows the same layout through a system Toast. Callers construct it, which inflates the
 * layout and binds the views. They then set title, text, cancel visibility, delay and listener,
 * and call Show last. Show starts a Timer whose task switches to the observer root activity's UI
 * thread to notify the listener and dismiss. The cancel button and the timer both dismiss, each
 * reporting through its own listener callback.
 */
package com.lanrilix.ccu;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmeno.trademaster.R;
import com.lanrilix.gdata.GlobalStaticData;
import com.lanrilix.observer.ObserverManager;
import com.lanrilix.util.UiHelper;

import java.util.Timer;
import java.util.TimerTask;

public class CcuToast extends Dialog {

	Context mContext;
	View m_Main;
	TextView m_Title, m_Content;
	TextView m_Cancel;	

	/**
	 * Auto-close delay in milliseconds; setTimerTime overwrites it from seconds, so 3 becomes
	 * 3000.
	 */
	int m_TimerTime = 2000;

	public CcuToast( Context context ) {
		super( context, R.style.Dialog2 );
		mContext = context;
		init(); 
	} 

	/**
	 * Window attributes are changed after setContentView, making the dialog span the full width
	 * and sit offset by a scaled 40 units.
	 */
	public void init() {  
		setContentView( R.layout.ccu_toast );
		LinearLayout	layout	= ( LinearLayout )findViewById( R.id.fullScreenLayout );
		GlobalStaticData.getInstance().setGlobalFont( getContext(), layout );
		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
		attrs.gravity		= 81;
		attrs.y = UiHelper.getScaled( 40 );
		getWindow().setAttributes(attrs);

		m_Title		= ( TextView )findViewById( R.id.toast_title );
		m_Content	= ( TextView )findViewById( R.id.toast_content );
		m_Cancel	= ( TextView )findViewById( R.id.toast_cancel );

		m_Cancel.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				// The listener is optional; cancel still dismisses without one.
				if( m_toastListener != null ) {
					m_toastListener.clickCancel();
				}

				dismiss();
			}
		});
	}  

	public void setTitle( String title ) {
		m_Title.setVisibility( View.VISIBLE );
		m_Title.setText( title );			
	}

	public void setTitleTextColor( int color ) {
		m_Title.setTextColor( color );	
	}

	public void setText( String text ) {
		m_Content.setText( text );
	}

	public void setModalLess() {
		getWindow().setFlags(  0x00000020,   0x00000020); 
	}

	/**
	 * Takes seconds, unlike the millisecond default, and only affects a Show call made afterwards.
	 */
	public void setTimerTime( int sec ) {
		m_TimerTime = sec * 1000;
	}	

	/**
	 * The content is left-aligned only when the button is shown; hiding it later keeps that
	 * alignment.
	 */
	public void showCancel( boolean _show ) {
		if( _show ) {
			m_Content.setGravity( Gravity.LEFT | Gravity.CENTER_VERTICAL );
			m_Cancel.setVisibility( View.VISIBLE );
		} else {
			m_Cancel.setVisibility( View.GONE );
		}
	}

	/**
	 * The delay is read when Show runs. The TimerTask runs on a background thread, so the close is
	 * posted through runOnUiThread before it touches the dialog.
	 */
	public void Show() {
		this.show();

		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				ObserverManager.getObserverRoot().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if( m_toastListener != null )
							m_toastListener.toastClose();
						dismiss();
					}
				});
			}
		}, m_TimerTime );
	}

	private ToastListener m_toastListener;

	public interface ToastListener {
		void								toastClose();
		void								clickCancel();
	}

	public void			setToastListener(ToastListener m_toastListener) {
		this.m_toastListener = m_toastListener;
	}

	/**
	 * Works without a CcuToast instance and returns silently when there is no observer root. The
	 * time goes straight to Toast.setDuration, so it takes Toast duration constants, not
	 * milliseconds like m_TimerTime.
	 */
	public static void ShowCustomToast( String msg, int time ) {
		if( ObserverManager.getObserverRoot() == null ) {
			return;
		}

		Context context = ObserverManager.getObserverRoot().getApplicationContext();

		View layout = ObserverManager.getObserverRoot().getLayoutInflater().inflate(R.layout.ccu_toast, null);

		TextView text = (TextView) layout.findViewById(R.id.toast_content);
		text.setText(msg);
		text.setTypeface( GlobalStaticData.getInstance().getTypefaceLanrilix( context ) );

		Toast toast = new Toast(context);
		toast.setView(layout);
		toast.setDuration( time );
		toast.show();
	}
}
