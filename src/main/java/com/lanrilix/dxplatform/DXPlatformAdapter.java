/*
 * Gives the scripting layer static access to app services: typeface, application context,
 * dp-to-pixel scaling, the waiting dialog, and an exit prompt. Most helpers act on
 * ObserverManager's root activity. The rest act on DXScriptActivity.ACTIVE_ACTIVITY and need a
 * script activity to be active when they are called.
 */
package com.lanrilix.dxplatform;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import com.lanrilix.ccu.CcuAlertDlg;
import com.lanrilix.dxengine.LuaState;
import com.lanrilix.dxplatform.control.DXLayout;
import com.lanrilix.gdata.GlobalDeviceData;
import com.lanrilix.gdata.GlobalStaticData;
import com.lanrilix.observer.ObserverManager;
import com.lanrilix.util.LoadingDlg;

public class DXPlatformAdapter
{
	protected static DXPlatformAdapter m_adapter = null;
	public static  DXPlatformAdapter    GetInstance(){
		if(m_adapter == null) m_adapter = new DXPlatformAdapter();
		return m_adapter;
	}

	public static Typeface GetLanrilixTypeface(){
		return GlobalStaticData.getInstance().getTypefaceLanrilix(ObserverManager.getObserverRoot());
	}

	public static Context GetApplicationContext(){
		// 현재 활성화된 스크립트 액티비티의 application context
		return DXScriptActivity.ACTIVE_ACTIVITY.getApplicationContext();
	}

	/**
	 * Multiplies by the device density and truncates; 10dp at density 2.75 gives 27.5, which
	 * becomes 27.
	 */
	public static int getScaled(float fDp){
		return (int)(fDp * GlobalDeviceData.getInstance().getRealDensity());
	}


	public static void ClearWaitingDlg()
	{
		LoadingDlg.GetInstance().CloseDlg(ObserverManager.getObserverRoot());
	}

	public static void ShowWaitingDlg(String message)
	{
		LoadingDlg.GetInstance().ShowDlg(ObserverManager.getObserverRoot(), message, LoadingDlg.DEFAULT_TIME_OUT);
	}

	/**
	 * Takes seconds and passes milliseconds, so 3 becomes 3000, and switches the dialog to a
	 * transparent background first.
	 */
	public static void ShowWaitingDlg(int sec)
	{
		LoadingDlg.GetInstance().SetTransParentBG(true);
		LoadingDlg.GetInstance().ShowDlg(ObserverManager.getObserverRoot(), sec * 1000);
	}

	public DXLayout NewRootLayout()
	{
		return DXScriptActivity.ACTIVE_ACTIVITY.GetRootLayout();
	}

	public LuaState GetDownloadCallbackLuaState()
	{
		// Reaches the Lua state of the top frame in the active script activity's frame stack.
		return DXScriptActivity.ACTIVE_ACTIVITY.GetFrameManager().GetTopFrame().GetLuaState();
	}

	public static void setUserPw(String userpw){

	}

	public static void setAccountPw(String accountpw){

	}

	public static void setUserSignPw(String usersignpw){

	}

	public static void ShowExitDialog(String str)
	{
		CcuAlertDlg dlg = new CcuAlertDlg(ObserverManager.getObserverRoot());
		dlg.setMessage(str);
		// Not cancelable, so only the OK button closes it, and that button exits the app.
		dlg.setCancelable(false);
		dlg.setPositiveButton("OK", new View.OnClickListener() {
			public void onClick(View v) {
				appExit();
			}
		});
		dlg.show();
	}

	public static void appExit()
	{
		ObserverManager.getObserverRoot().appExit();
	}

}
