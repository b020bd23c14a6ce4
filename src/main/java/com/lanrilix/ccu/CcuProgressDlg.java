/*
 * Runs a full-screen, non-cancelable dialog for the application update download. It has two
 * panels, a progress panel with a bar and messages and an alert panel with a message and buttons,
 * and setIsForeground decides which one is visible. The static helpers keep at most one instance
 * per activity in activity.pdb: they create it, update progress, switch to a failure message and
 * dismiss it. The positive button either resumes the download or, once failProgress has set the
 * failed flag, tears down the script activity and frame controller, finishes the root observer and
 * kills the process.
 */
package com.lanrilix.ccu;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmeno.trademaster.R;
import com.lanrilix.common.BaseActivity;
import com.lanrilix.dxplatform.DXFrameController;
import com.lanrilix.dxplatform.DXScriptActivity;
import com.lanrilix.dxplatform.downloader.MDDownloader;
import com.lanrilix.gdata.GlobalStaticData;
import com.lanrilix.observer.ObserverManager;
import com.lanrilix.util.LoadingDlg;

@SuppressWarnings("all")
public class CcuProgressDlg extends Dialog 
{
	protected   RelativeLayout  mainLayout;
	
	protected   LinearLayout    m_progressRootLayout;
	protected   TextView        m_backText;
	protected   TextView        m_messageText;
	protected   ProgressBar     m_Statusbar;
	
	protected   LinearLayout    m_alertRootLayout;
	protected   TextView        m_alertTitleText;
	protected   TextView        m_alertTitleline;
	protected   TextView        m_alertMessageTextView;
	protected   Button          m_alertPositiveButton;

	protected   Button          m_alertNegativeButton;
	
	protected   int             m_nShowBtnCnt   = 0;
		
	/**
	 * Used both as the bar's maximum and as the denominator in the status text.
	 */
	protected   int             m_nTotalSize    = 0;	

	/**
	 * Set only by failProgress. It chooses which branch the positive button takes.
	 */
	protected   boolean         m_bDownloadFailed;
	
	public CcuProgressDlg(Context context)
	{
		super(context, R.style.Dialog);
		setContentView(R.layout.ccu_progress_dialog);
		
		m_bDownloadFailed = false;
		mainLayout = (RelativeLayout) findViewById(R.id.fullScreenLayout);
		GlobalStaticData.getInstance().setGlobalFont(getContext(), mainLayout);
		
		
		//다운로딩
		m_backText = (TextView) findViewById(R.id.downloadmsg);
		
		m_progressRootLayout  = (LinearLayout) findViewById(R.id.progressDialogMainLayout);
		m_messageText         = (TextView) findViewById(R.id.progressMessageTextView);
		
		m_Statusbar = (ProgressBar)findViewById(R.id.progress_load);
		m_Statusbar.setProgress(0);
		
		//종료
		m_alertRootLayout        = (LinearLayout) findViewById(R.id.alertDialogMainLayout);
		m_alertMessageTextView   = (TextView) findViewById(R.id.alertMessageTextView);
		m_alertPositiveButton    = (Button) findViewById(R.id.alertPositiveButton);
		m_alertNegativeButton    = (Button) findViewById(R.id.alertNegativeButton);

		m_backText.setText("TradeMaster Service Update.\n Change Application Information.");
		m_alertMessageTextView.setText("TradeMaster Service Update.\n If you choose the OK button,\n the screen will be re-run after the update process.");
		
		m_alertPositiveButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Resources are released and the activities finished before the process is killed,
				// in the order shown.
				if( m_bDownloadFailed )
				{
					if( DXScriptActivity.ACTIVE_ACTIVITY != null )
						DXScriptActivity.ACTIVE_ACTIVITY.removeResource();
					
					DXFrameController.destroyInstance();
					
					if( DXScriptActivity.ACTIVE_ACTIVITY != null )
						DXScriptActivity.ACTIVE_ACTIVITY.finish();
					
					ObserverManager.getObserverMain().finish();
					
					android.os.Process.killProcess(android.os.Process.myPid());
				}
				else
				{
					// The confirmation path switches to the progress panel, shows a transparent
					// loading dialog on the root observer and resumes the download.
					m_alertRootLayout.setVisibility(View.INVISIBLE);
					m_progressRootLayout.setVisibility(View.VISIBLE);
					
					LoadingDlg.GetInstance().SetTransParentBG(true);
					LoadingDlg.GetInstance().ShowDlg(ObserverManager.getObserverRoot(), 3000000);
					
					MDDownloader.GetInstance().continueDownload();
				}
			}
		});
		
		// Starts on the progress panel; setIsForeground may switch it right after construction.
		m_progressRootLayout.setVisibility(View.VISIBLE);
		m_alertRootLayout.setVisibility(View.INVISIBLE);
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Returns false for back without calling super, so the Dialog's own back handling never
		// runs and the dialog stays open.
		if(keyCode == KeyEvent.KEYCODE_BACK)
			return false;
		else 
			return super.onKeyDown(keyCode, event);
	}

	public void setTotalSize(int nTotalSize)
	{
		// Call this before incrementProgress. With a total of 0, a first progress value of 0 goes
		// straight to downloadfinish.
		m_nTotalSize = nTotalSize;		
		m_Statusbar.setMax(m_nTotalSize);
	}
	
	public void setIsForeground(boolean bForeground)
	{
		// true shows the alert panel and hides the background text; false shows the progress panel
		// and the text.
		if(bForeground == true)
		{
			m_backText.setVisibility(View.GONE);
			
			m_progressRootLayout.setVisibility(View.INVISIBLE);
			m_alertRootLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			m_backText.setVisibility(View.VISIBLE);
			
			m_progressRootLayout.setVisibility(View.VISIBLE);
			m_alertRootLayout.setVisibility(View.INVISIBLE);
		}
	}
	
	public void incrementProgress(final int nTotalProgressValue)
	{
		// The value is the running total, not a step. E.g. with a total of 200, 150 shows
		// "Updating... (150/200)", and 200 calls downloadfinish, which shows "Updated. (200/200)".
		// A value that jumps past the total without ever equaling it does not call downloadfinish.
		m_Statusbar.setProgress(nTotalProgressValue);		
		
		String sTextMsg = String.format("Updating... (%d/%d)", nTotalProgressValue, m_nTotalSize);
		m_messageText.setText(sTextMsg);
	
		if( m_nTotalSize == nTotalProgressValue ) downloadfinish();
	}
	
	public void downloadfinish()
	{
		m_Statusbar.setProgress(m_nTotalSize);
		
		String sTextMsg = String.format("Updated. (%d/%d)", m_nTotalSize, m_nTotalSize);
		m_messageText.setText(sTextMsg);
	}

	public void failProgress(final String sMessage)
	{		
		// The flag makes the positive button shut the app down instead of resuming.
		m_bDownloadFailed = true;
		m_alertMessageTextView.setText(sMessage);
		setIsForeground(true);
	}

	public void setEnableRetryBtn(boolean bEnable , View.OnClickListener listener)
	{
		// When disabled, the button is GONE and listener is ignored.
		if(bEnable == true)
		{
			m_alertNegativeButton.setVisibility(View.VISIBLE);
			m_alertNegativeButton.setOnClickListener(listener);
		}
		else
		{
			m_alertNegativeButton.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 프로그레스 다이얼로그을 보여준다
	 */
	public static void showProgressDlg(BaseActivity activity, int nTotalSize, boolean bForeground)
	{
		// Any existing dialog is dismissed first, so an activity has only one.
		if( activity.pdb != null ) activity.pdb.dismiss();
		activity.pdb = null;
		activity.pdb = new CcuProgressDlg(activity);
		activity.pdb.setTotalSize(nTotalSize);
		activity.pdb.setIsForeground(bForeground);
		activity.pdb.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		activity.pdb.show();
	}

	/**
	 * 프로그레스 다이얼로그를 알림 화면으로 전환한다
	 */
	public static void downloadFailed(BaseActivity activity)
	{
		// Only switches panels and does not set the failed flag, so the positive button still
		// resumes the download.
		if( activity.pdb == null ) return;
		activity.pdb.setIsForeground(true);
	}

	/**
	 * 프로그레스 다이얼로그을 수정한다
	 */
	public static void incProgressDlg(BaseActivity activity, int nCurrentProgressValue)
	{
		// Does nothing when no dialog is open.
		if( activity.pdb == null ) return;
		activity.pdb.incrementProgress(nCurrentProgressValue);
	}

	/**
	 * 프로그레스 다이얼로그을 닫 는다
	 */
	public static void closeProgressDlg(BaseActivity activity)
	{
		// Clearing pdb lets the next showProgressDlg or fail call create a fresh instance.
		if( activity.pdb == null ) return;
		if( activity.pdb.isShowing() ) activity.pdb.dismiss();
		activity.pdb = null;
	}
	
	/**
	 * 프로그레스 다이얼로그에 오류문구를 보여준다
	 */
	public static void failProgressDlg(BaseActivity activity, String sMessage)
	{
		// A dialog created here skips setTotalSize and the full-screen layout call and goes
		// straight to the failure alert. An existing dialog is switched to the alert in place. In
		// both cases the retry button is hidden.
		if( activity.pdb == null )
		{
			activity.pdb = new CcuProgressDlg(activity);
			activity.pdb.failProgress(sMessage);
			activity.pdb.setEnableRetryBtn(false, null);
			activity.pdb.show();
		}
		else
		{
			activity.pdb.failProgress(sMessage);
			activity.pdb.setEnableRetryBtn(false, null);
		}
	}
	
	/**
	 * 프로그레스 다이얼로그에 오류문구를 보여준다
	 */
	public static void failProgressRetryDlg(BaseActivity activity, String sMessage, View.OnClickListener listener)
	{
		// Same as failProgressDlg, except that the retry button is shown and calls listener.
		if( activity.pdb == null )
		{
			activity.pdb = new CcuProgressDlg(activity);
			activity.pdb.failProgress(sMessage);
			activity.pdb.setEnableRetryBtn(true, listener);
			activity.pdb.show();
		}
		else
		{
			activity.pdb.failProgress(sMessage);
			activity.pdb.setEnableRetryBtn(true, listener);
		}
	}
	
	/**
	 * 최상위 BaseActivity를 반환한다
	 */
	public static BaseActivity getTopMostBaseActivity()
	{
		return ObserverManager.getObserverRoot();
	}
}
