/*
 * A singleton thread that runs its own Looper and shows or closes one progress dialog through
 * messages posted to its handler. ShowDlg stores the message text and requesting context, posts a
 * show request and a delayed timeout. CloseDlg cancels the pending timeout and posts a close. On
 * timeout it toasts on the root activity, sets isTimeOutFinished, closes the dialog and calls the
 * callback once. The dialog state is shared through static fields written by caller threads and
 * read on the looper thread.
 */
package com.lanrilix.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.lanrilix.observer.ObserverManager;

public class LoadingDlg extends Thread {
	public static final String DEFAULT_LOADING_MSG = "";
	// 유저가 지정한 메시지
	protected static String m_currentUserMsg = DEFAULT_LOADING_MSG;
	
	protected static Context m_dlgAsignedContext; // new 할당될될시
	protected static Context m_orderContext; // 호출지정 컨텍스트시
	
	public static final int SHOW_DLG_MSG = 1231;
	public static final int CLOSE_DLG_MSG = 12324;
	public static final int CLOSE_DLG_MSG_TIMEOUT = 12325;
	
	public static final int ACTIVITY_CHANGE_MSG = 32131;
	
	/**
	 * In milliseconds when passed as the timeout argument: 120000 ms is two minutes.
	 */
	public static final int DEFAULT_TIME_OUT = 120000;
	/**
	 * Set on timeout and never reset within this class.
	 */
	public static boolean isTimeOutFinished = false;
	private static WaitDlgFinishCallback m_callback;

	static LoadingDlg m_instance;

	ProgressDialog mProgress;
	boolean isTransParent = false;
	static class DlgHandler extends Handler {
	}
	/**
	 * The first call creates and starts the thread. m_dlgHandler is assigned only once run has
	 * prepared the looper, so Show and Close calls that arrive before that return without effect.
	 */
	public static LoadingDlg GetInstance() {
		if (null == m_instance) {
			m_instance = new LoadingDlg();
			m_instance.start();
		}
		return m_instance;
	}
	
	public void SetCallback(WaitDlgFinishCallback callback){
		m_callback = callback;
	}
	/**
	 * callbck interface
	 *
	 */
	public interface WaitDlgFinishCallback{
		public void OnTimeout();
	}
	DlgHandler m_dlgHandler;

	@Override
	public void run() {
		// prepare must come before the handler is created so the handler binds to this thread's
		// queue; loop then processes messages for the rest of the thread's life.
		Looper.prepare();
		m_dlgHandler = new DlgHandler() {
			@Override
			public void handleMessage(Message msg) {
				
				switch (msg.what) {
				case ACTIVITY_CHANGE_MSG:
					if (null != mProgress) {
						if(mProgress.isShowing()){
							mProgress.dismiss();
						}
						mProgress = null;
						m_dlgAsignedContext = null;
					}
					break;
					
				case SHOW_DLG_MSG:
					// A new dialog is built only when none exists and a requesting context is
					// known. Otherwise the existing one gets the new text and is reshown if
					// hidden.
					if(null == mProgress && m_orderContext != null){
						m_dlgAsignedContext = m_orderContext; // 컨텍스트 지정(바인딩)
						mProgress = CustomProgressDialog.ctor(m_dlgAsignedContext);
						mProgress.show();
						mProgress.setMessage(m_currentUserMsg + "");
					}else {
						mProgress.setMessage(m_currentUserMsg + "");
						if(mProgress.isShowing() == false)
							mProgress.show();
					}
					break;
				case CLOSE_DLG_MSG_TIMEOUT:
					if(ObserverManager.getObserverRoot() != null)
						Toast.makeText(ObserverManager.getObserverRoot(), "Request Time Out!", Toast.LENGTH_LONG).show();
					isTimeOutFinished = true;
					CloseDialog();
					if(null != m_callback){
						m_callback.OnTimeout();
						m_callback = null;
					}
					break;
				case CLOSE_DLG_MSG:
					CloseDialog();
					break;
				}
			}
		};
		Looper.loop();
	}
	
	/**
	 * Called from the handler and also directly from ProcessShowDlg on the caller's thread.
	 */
	protected void CloseDialog(){
		if (null != mProgress) {
			if(mProgress.isShowing())
				mProgress.dismiss();
			mProgress = null;
			m_dlgAsignedContext = null;
		}
	}

	public boolean GetWaitDlgStatus() {
		return mProgress != null ? mProgress.isShowing() : false;
	}
		
	public void SetUserMsg(String msg) {
		m_currentUserMsg = msg;
	}
	
	protected void ProcessShowDlg(Context ownerCtx, int timeout){
		if(m_dlgHandler == null) return;
		
		LogLanrilix.d("DLG", "ONONONONONON        OPEN DLG");
		
		// A dialog bound to a context other than the last requester's is closed first.
		// SHOW_DLG_MSG then builds a fresh one on the new context.
		if(null != m_dlgAsignedContext && m_dlgAsignedContext != m_orderContext){
			CloseDialog();
		}

		m_orderContext = ownerCtx; // 대화상자 요구한 컨텍스트
		if(m_orderContext == null) return;
		
		// Removing the pending timeout restarts the countdown. Two ShowDlg calls 10 s apart with
		// 120000 ms time out 120 s after the second call.
		m_dlgHandler.removeMessages(CLOSE_DLG_MSG_TIMEOUT);
		m_dlgHandler.sendEmptyMessage(SHOW_DLG_MSG);
		m_dlgHandler.sendEmptyMessageDelayed(CLOSE_DLG_MSG_TIMEOUT, timeout);
	}
	public void SetTransParentBG(boolean value){
		CustomProgressDialog.TRANS_BG = value;
	}
	
	public void ShowDlg(Context ownerCtx, String Msg, int timeout) {
		m_currentUserMsg = Msg;
		ProcessShowDlg(ownerCtx, timeout);		
	}
	
	public void ShowDlg(Context context, int timeout) {
		m_currentUserMsg = DEFAULT_LOADING_MSG;
		ProcessShowDlg(context, timeout);
	}

	/**
	 * Also records from as the requesting context. Dropping the callback keeps OnTimeout from
	 * firing for a request that was closed normally.
	 */
	public void CloseDlg(Context from) {
		if(m_dlgHandler == null) return;
		
		LogLanrilix.d("DLG", "OFFFFFFFFFF        CLOSE DLG");
		
		m_orderContext = from ;
		m_dlgHandler.removeMessages(CLOSE_DLG_MSG_TIMEOUT);
		if(null != m_callback){
			m_callback = null;
		}
        m_dlgHandler.sendEmptyMessage(CLOSE_DLG_MSG);
	}
	
}
