/*
 * Base ActivityGroup that loads a native library once per class load and hides the window title
 * when created. Each resume sets or clears keep-screen-on from SettingInfo. Subclasses get
 * title-button hooks and soft-keyboard helpers, plus two statics: a check for whether this app
 * owns the top activity, and an exit routine that tears down the script activity and frame
 * controller before killing the process.
 */
package com.lanrilix.common;

import android.app.ActivityGroup;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lanrilix.ccu.CcuProgressDlg;
import com.lanrilix.dxplatform.DXFrameController;
import com.lanrilix.dxplatform.DXScriptActivity;
import com.lanrilix.dxplatform.SettingInfo;
import com.lanrilix.gdata.GlobalDefine;
import com.lanrilix.observer.ObserverManager;

public class BaseActivity extends ActivityGroup {
	public CcuProgressDlg pdb = null;
	private EditText m_EditText = null;
	public static Dialog dlg = null;
	 static {
			if ( GlobalDefine.DEBUG_MODE) {
				System.loadLibrary("dxplatform");
			} else {
				System.loadLibrary("dxplatformr");
			}
	 }


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before content is added, so subclasses must call this
		// onCreate before setting their layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * goBack is empty here, so this does nothing unless a subclass overrides goBack.
	 */
	public void onTitleBack() {
		this.goBack();
	}

	public void onTitleFuncBtn() {
		
	}
	
	public void onTitleRightBtn() {
		
	}
	
	public void goBack() {
	}
	    
    /**
     * Calls ActivityGroup's onCreate directly, so the no-title window request is not made.
     */
    public void onSimpleCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);          
    }
    
    /**
     * Returns the top activity's class name from the most recent task only when its package equals
     * this app's package, else null. get(0) expects getRunningTasks to return at least one entry.
     */
    public static String CheckIsMyAppIsTop(Context con){
		String result = null;
		ActivityManager am = (ActivityManager) con.getSystemService(Context.ACTIVITY_SERVICE);
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		String currentPackageName = cn.getPackageName();
		String MyPackageName = con.getApplicationContext().getPackageName();
	 
		if (currentPackageName != null && currentPackageName.equals(MyPackageName))         
			result = cn.getClassName();
	        
		return result;
   }
    
    /**
     * Frees the active script activity's resources and destroys the frame controller before
     * finishing activities. The process is killed last so this cleanup runs first.
     * DXScriptActivity.ACTIVE_ACTIVITY must be non-null.
     */
    public void appExit() {
    	DXScriptActivity.ACTIVE_ACTIVITY.removeResource();
		DXFrameController.destroyInstance();
        DXScriptActivity.ACTIVE_ACTIVITY.finish();
        ObserverManager.getObserverMain().finish();
        android.os.Process.killProcess(android.os.Process.myPid());    // 프로세스 킬 
    }

    public void UpdateScreenOn() {
    	if (SettingInfo.GetInstance().IsAlwaysScreen())
    		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    	else
    		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

	@Override
	protected void onResume() {
		super.onResume();
		UpdateScreenOn();
	}

	public void keyPadHide(View evt) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(evt.getWindowToken(), 0);
	}

	/**
	 * The view must be an EditText or the cast throws. The runnable reads the field when it runs
	 * 100 ms later, so a second call within that delay redirects both pending requests to the
	 * newer field.
	 */
	public void keyPadShow(View evt) {
		m_EditText = (EditText) evt;
		m_EditText.postDelayed(new Runnable() {
			public void run() {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(m_EditText, InputMethodManager.SHOW_IMPLICIT);
			}
		}, 100);
	}
}
